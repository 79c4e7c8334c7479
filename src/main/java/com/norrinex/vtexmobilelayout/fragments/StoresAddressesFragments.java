/*
 * Lists the store's addresses and, when one is tapped, geocodes it in the background and opens a
 * map at the result. The adapter and onItemClick both read StoreConfig's store address list, so a
 * row position maps straight to an address. getGeoAddress builds a query, an AsyncTask resolves it
 * with Geocoder off the main thread, and onPostExecute hands the first match to OpenMap. OpenMap
 * builds a geo URI and starts it only if an activity can handle it.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.content.Intent;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Address;
import com.norrinex.vtexmobilelayout.adapters.AdapterStoreAddresses;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class StoresAddressesFragments extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.listView = (ListView) inflater.inflate(R.layout.view_store_information, container, false);
        this.listView.setAdapter(new AdapterStoreAddresses(getActivity(), StoreConfig.getStore(getActivity()).getAddresses()));
        this.listView.setOnItemClickListener(this);
        return this.listView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The address list is read again from StoreConfig rather than held in a field, so this
        // relies on the store giving the addresses in the same order the adapter got.
        getGeoAddress((Address) StoreConfig.getStore(getActivity()).getAddresses().get(position));
    }

    private void getGeoAddress(Address address) {
        // The query is "line1 number, city", so line "Rua A", number 100 and city Recife give "Rua
        // A 100, Recife".
        StringBuilder locationName = new StringBuilder();
        locationName.append(address.getAddressLine1());
        locationName.append(" ");
        locationName.append(address.getNumber());
        locationName.append(", ");
        locationName.append(address.getCity());
        new AsyncTask<String, Void, android.location.Address>() {
            protected android.location.Address doInBackground(String... locationName) {
                Geocoder coder = new Geocoder(StoresAddressesFragments.this.getActivity(), Locale.getDefault());
                try {
                    // At most one result is requested. An empty list and an IOException both
                    // return null, and a null result opens no map.
                    List<android.location.Address> list = coder.getFromLocationName(locationName[0], 1);
                    if (list.size() == 0) {
                        return null;
                    }
                    return (android.location.Address) list.get(0);
                } catch (IOException e) {
                    return null;
                }
            }

            protected void onPostExecute(android.location.Address location) {
                // The fragment may have lost its activity while geocoding ran, so the map opens
                // only if the activity is still there.
                if (location != null && StoresAddressesFragments.this.getActivity() != null) {
                    StoresAddressesFragments.this.OpenMap(location);
                }
            }
        }.execute(new String[]{locationName.toString()});
    }

    private void OpenMap(android.location.Address address) {
        // Builds "geo:lat,lng?q=" plus the encoded marker "lat,lng(store name)" and "&z=16". For
        // example -8.05,-34.9 and name Loja give "geo:-8.05,-34.9?q=-8.05%2C-34.9(Loja)&z=16".
        StringBuilder position = new StringBuilder();
        position.append("geo:");
        position.append(address.getLatitude());
        position.append(",");
        position.append(address.getLongitude());
        String geoUri = position.toString();
        StringBuilder google = new StringBuilder();
        google.append("?q=");
        StringBuilder marker = new StringBuilder();
        marker.append(address.getLatitude());
        marker.append(",");
        marker.append(address.getLongitude());
        marker.append("(");
        marker.append(StoreConfig.getStore(getActivity()).getName());
        marker.append(")");
        google.append(Uri.encode(marker.toString()));
        google.append("&z=16");
        geoUri = geoUri + google.toString();
        Intent intentNav = new Intent("android.intent.action.VIEW", Uri.parse(geoUri));
        // The map intent starts only when an activity resolves it.
        if (getActivity().getPackageManager().queryIntentActivities(intentNav, 0).size() > 0) {
            startActivity(intentNav);
        }
    }

    /**
     * Acts only on API level 11: it loads nextAnim when the superclass gave no animation, changes
     * the view's layer type while the animation runs and resets it to 0 at the end.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        if (Build.VERSION.SDK_INT == 11) {
            if (animation == null && nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }
            if (animation != null) {
                getView().setLayerType(2, null);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        StoresAddressesFragments.this.getView().setLayerType(0, null);
                    }
                });
            }
        }
        return animation;
    }
}
