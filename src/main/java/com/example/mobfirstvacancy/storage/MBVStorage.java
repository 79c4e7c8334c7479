/*
 * Keeps a login token and the last applied customer's email, name and phone in one private
 * SharedPreferences file, through static helpers that each take a Context. Writes use commit, so
 * they finish before returning and report whether the write succeeded. A customer is read back
 * only when all three of its fields are stored.
 */
package com.example.mobfirstvacancy.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.mobfirstvacancy.model.MBVCustomerToApply;

public class MBVStorage
{
    //region :: Constants
    private static final String MBVStorageDataBase = "MBVStorageDataBase";
    //endregion

    //region :: Save Data
    public static boolean saveLoginToken(Context context, String token)
    {
        // Each call opens the same named preferences file, and changes stay in the editor until
        // commit.
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(MBVStorageDataBase, Context.MODE_PRIVATE).edit();

        sharedPreferences.putString("LoginToken", token);

        // commit writes synchronously and returns false if the write failed.
        return sharedPreferences.commit();
    }

    public static boolean saveCustomerApplied(Context context, MBVCustomerToApply customer)
    {
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(MBVStorageDataBase, Context.MODE_PRIVATE).edit();

        // customer must not be null; a null getter value removes the key, so a later
        // getCustomerApplied returns null.
        sharedPreferences.putString("CustomerAppliedEmail", customer.getEmail());
        sharedPreferences.putString("CustomerAppliedName", customer.getName());
        sharedPreferences.putString("CustomerAppliedPhone", customer.getPhone());

        return sharedPreferences.commit();
    }
    //endregion

    //region :: Get Data
    public static String getLoginToken(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MBVStorageDataBase, Context.MODE_PRIVATE);
        // Null when no token was ever saved.
        return sharedPreferences.getString("LoginToken", null);
    }

    public static MBVCustomerToApply getCustomerApplied(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MBVStorageDataBase, Context.MODE_PRIVATE);

        String email = sharedPreferences.getString("CustomerAppliedEmail", null);
        String name = sharedPreferences.getString("CustomerAppliedName", null);
        String phone = sharedPreferences.getString("CustomerAppliedPhone", null);

        // A partial record, such as email and name stored but phone missing, gives null rather
        // than a half-filled customer.
        if (email == null || name == null || phone == null)
        {
            return null;
        }

        MBVCustomerToApply customerToApply = new MBVCustomerToApply();

        customerToApply.setEmail(email);
        customerToApply.setName(name);
        customerToApply.setPhone(phone);

        return customerToApply;
    }
    //endregion
}
