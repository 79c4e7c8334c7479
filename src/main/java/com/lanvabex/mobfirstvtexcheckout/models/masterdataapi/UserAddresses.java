/*
 * Wraps a list of UserAddress parsed from a top-level JSON array, handing the text of each element
 * to the UserAddress string constructor.
 */
package com.lanvabex.mobfirstvtexcheckout.models.masterdataapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UserAddresses implements Serializable {
  private List<UserAddress> addresses;

  public UserAddresses(List<UserAddress> addresses) {
    this.addresses = addresses;
  }

  public UserAddresses(String jsonSTR) throws Exception {
    if (jsonSTR == null) {
      throw new Exception();
    }

    if (jsonSTR.equalsIgnoreCase("null")) {
      throw new Exception();
    }

    if (jsonSTR.equalsIgnoreCase("")) {
      throw new Exception();
    }

    List<UserAddress> rv = new ArrayList<UserAddress>();

    // An empty array "[]" yields an empty list; a non-object element makes getJSONObject throw,
    // and any failing element aborts the whole parse.
    JSONArray jsonArray = new JSONArray(jsonSTR);
    for (int i = 0; i < jsonArray.length(); i++) {
      UserAddress currentValue = new UserAddress(jsonArray.getJSONObject(i).toString());
      rv.add(currentValue);
    }

    this.addresses = rv;
  }

  public List<UserAddress> addresses() { return this.addresses; }
}
