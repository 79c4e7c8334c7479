/*
 * Lists the stores where the shopper can pick up an order, pairing the pickup SLAs passed in the
 * Intent with store addresses fetched through ServiceApiMapper's getStoresLocations. The stores
 * are ordered by distance from the device when a location is available. onCreate reads the SLAs
 * and the simulation, then requestLocation reads the last network location only if coarse location
 * permission is already granted, and continues to getAddresses in both cases.
 * orderAddressByNearStore pairs the fetched addresses with SLAs, sorts them and calls setupView to
 * build the list. Tapping a store saves its SLA id and opens payments, and a RESULT_OK for request
 * code 1001 closes this screen with RESULT_OK.
 */
package com.norrinex.vtexmobilelayout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.interfaces.ConvertListObjectListener;
import com.norrinex.vtex.integration.ServiceApiMapper;
import com.norrinex.vtex.integration.models.VtexAddress;
import com.norrinex.vtexmobilelayout.adapters.AdapterSlaAddresses;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.util.Utils;
import com.norrinex.vtexmobilelayout.models.SlaAddress;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.Sla;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class CheckoutShippingPickupStoreActivity extends Activity {

    /**
     * Request code that onRequestPermissionsResult answers to.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 1099;

    //Objects
    private ArrayList<Sla> slas;
    /**
     * Stores that matched a pickup SLA. The list is rebuilt on each successful address fetch and
     * shown by setupView.
     */
    private ArrayList<SlaAddress> addressesMatch;
    private SimulationReturnObject simulationReturnObject;

    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Last known network location. It is null when permission is missing, the provider has none or
     * reading it threw, and null leaves distances unset.
     */
    private Location currentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_shipping_pickup_store);

        setActionBar();

        try {
            // Both extras use the class name as key. A failed cast throws into the catch, which
            // leaves the screen.
            slas = (ArrayList<Sla>) getIntent().getSerializableExtra(Sla.class.toString());
            simulationReturnObject = (SimulationReturnObject) getIntent().getSerializableExtra(SimulationReturnObject.class.toString());
            requestLocation();
        } catch (Exception e) {
            onBackPressed();
        }
    }

    private void setActionBar() {
        HelperActionBars helperActionBars = new HelperActionBars();
        helperActionBars.configureActionCheckoutActionBar(this, 3);
    }

    private void requestLocation(){
        if (checkLocationPermission()) {

            // Any failure while getting the location is swallowed, so the store list still loads,
            // only without distances.
            try {
                locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e){

            }

            getAddresses();
        } else {
            getAddresses();
        }
    }

    public boolean checkLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void getAddresses() {
        // Both error callbacks call getAddresses again right away, so a failing request repeats
        // with no delay or limit until a conversion succeeds.
        ServiceApiMapper.getApi(this).getStoresLocations(new ConvertListObjectListener() {
            @Override
            public void onConversionSuccess(ArrayList<?> listObjects) {
                // Unchecked cast: the listener hands back an untyped list, which is read here as
                // VtexAddress items.
                orderAddressByNearStore((ArrayList<VtexAddress>)listObjects);
            }

            @Override
            public void onConversionError(String jsonObject) {
                getAddresses();
            }

            @Override
            public void onConnectionError(String errorMessage) {
                getAddresses();
            }
        });
    }

    private void orderAddressByNearStore(ArrayList<VtexAddress> addresses) {
        addressesMatch = new ArrayList<>();

        for (VtexAddress vtexAddress : addresses){
            // The store title with "Loja " removed is the text searched for in SLA names. For
            // example, the title "Loja Centro" gives "Centro", which matches an SLA named "Retira
            // Centro"; the row is then shown as "Retirar na Loja Centro".
            String sellerName = vtexAddress.getTitle().replace("Loja ", "");

            for (Sla sla : slas){
                // Only the first matching SLA is used for each address (see the break below), so
                // an address adds at most one entry. One SLA can still match several addresses.
                if (sla.name().toLowerCase(Locale.getDefault()).contains(sellerName.toLowerCase(Locale.getDefault()))){
                    SlaAddress slaAddress = new SlaAddress();
                    slaAddress.setSla(sla);
                    slaAddress.setName("Retirar na " + vtexAddress.getTitle());
                    slaAddress.setAddress(vtexAddress);
                    if (currentLocation != null) {
                        slaAddress.setDistance(Utils.convertGeoLocDistanceOnMeters(currentLocation.getLatitude(), currentLocation.getLongitude(), vtexAddress.getLatitude(), vtexAddress.getLongitude()));
                    }
                    addressesMatch.add(slaAddress);
                    break;
                }
            }
        }

        // Sorts by ascending distance, nearest first. Collections.sort is stable, so entries with
        // equal distances keep the order the API returned them in.
        Collections.sort(addressesMatch, new Comparator<SlaAddress>() {
            @Override
            public int compare(SlaAddress slaAddress1, SlaAddress slaAddress2) {
                if (slaAddress1.getDistance() > slaAddress2.getDistance()) {
                    return 1;
                }
                return slaAddress1.getDistance() < slaAddress2.getDistance() ? -1 : 0;
            }
        });

        setupView();
    }

    private void setupView() {
        RecyclerView recyclerView = findViewById(R.id.activity_checkout_shipping_methods_recycler_view);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // The tapped row's tag holds its SlaAddress, and that entry's SLA id becomes the one-click
        // checkout SLA before payments open.
        AdapterSlaAddresses adapter = new AdapterSlaAddresses(this, addressesMatch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlaAddress slaAddresses = (SlaAddress)v.getTag();

                OneClickCheckoutStorage.setSlaId(CheckoutShippingPickupStoreActivity.this, slaAddresses.getSla().id());

                HelperAnimations.callCheckoutPaymentsMethods(CheckoutShippingPickupStoreActivity.this, simulationReturnObject);
            }
        });

        recyclerView.setAdapter(adapter);

        // setupView runs only after a successful fetch, so the progress bar shows until then.
        findViewById(R.id.activity_checkout_shipping_methods_progressbar).setVisibility(View.GONE);
    }

    public void onReturnPressed(View view) {
        onBackPressed();
    }

    public void onClosePressed(View view) {
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        HelperAnimations.callTransitionOutPosition(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 with RESULT_OK forwards RESULT_OK and leaves this screen as well.
        if (requestCode == 1001){
            if (resultCode == RESULT_OK){
                setResult(RESULT_OK);
                onBackPressed();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                }
            }
        }
    }
}
