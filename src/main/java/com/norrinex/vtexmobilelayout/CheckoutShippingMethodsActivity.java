/*
 * Shows the shipping options from a checkout simulation passed in the launching Intent, and sends
 * the shopper to the next checkout step for the option tapped. onCreate hides the list behind a
 * progress bar. setupMethods then splits the simulation's SLAs into pickup-store entries and
 * delivery entries, merging delivery entries that share an id, and hands both lists to
 * ShippingMethodsAdapter. The adapter's click listener reads the Sla from the tapped view's tag
 * and opens the pickup store list, a delivery window choice or payments. The close button, or a
 * RESULT_OK for request code 1001, sets RESULT_OK here and leaves, passing that result on to
 * whatever started this screen.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.ShippingMethodsAdapter;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.lanvabex.mobfirstvtexcheckout.models.LogisticsInfo;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.Sla;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckoutShippingMethodsActivity extends Activity {

    //Views
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    //Objects
    private SimulationReturnObject simulationReturnObject;
    /**
     * Pickup-store SLAs collected by setupMethods. They are created there as an ArrayList, which
     * the click handler relies on when it casts them to ArrayList<Sla>. The field stays null when
     * the simulation has no logistics info.
     */
    private List<Sla> pickupStoreSlas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_shippings_methods);

        setActionBar();

        setupView();
        // The simulation is read under its class name key. A missing extra arrives as null and
        // then fails inside setupMethods; that exception, like a failed cast, sends the shopper
        // back instead of crashing.
        try {
            setupMethods((SimulationReturnObject)getIntent().getSerializableExtra(SimulationReturnObject.class.toString()));
        } catch (Exception e){
            onBackPressed();
        }

    }

    private void setActionBar() {
        HelperActionBars helperActionBars = new HelperActionBars();
        helperActionBars.configureActionCheckoutActionBar(this, 3);
    }

    public void onReturnPressed(View view) {
        onBackPressed();
    }

    public void onClosePressed(View view) {
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    /**
     * Replaces the default back behaviour with HelperAnimations.callTransitionOutPosition, and
     * super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        HelperAnimations.callTransitionOutPosition(this);
    }

    private void setupView() {
        recyclerView = findViewById(R.id.activity_checkout_shipping_methods_recycler_view);
        progressBar = findViewById(R.id.activity_checkout_shipping_methods_progressbar);
        setEnable(false);
    }

    /**
     * The list and the progress bar are always in opposite states: true shows the list and false
     * shows the spinner. INVISIBLE keeps both views in the layout.
     */
    private void setEnable(boolean enable){
        recyclerView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
    }

    private void setupMethods(SimulationReturnObject simulationReturnObject) {
        this.simulationReturnObject = simulationReturnObject;

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // With no logistics info the list is shown without an adapter, so the screen stays empty
        // and pickupStoreSlas remains null.
        if (simulationReturnObject.logisticsInfo() == null || simulationReturnObject.logisticsInfo().size() <= 0) {
            setEnable(true);
            return;
        }

        List<Sla> slas = new ArrayList<>();
        pickupStoreSlas = new ArrayList<>();

        for (LogisticsInfo logisticsInfo : simulationReturnObject.logisticsInfo()){
            for (Sla sla : logisticsInfo.slas()){
                // SLAs whose name contains "retira", lower-cased in the device locale, are kept
                // one per store for the pickup screen and are never merged.
                if (sla.name().toLowerCase(Locale.getDefault()).contains("retira")) {
                    pickupStoreSlas.add(sla);
                } else {
                    boolean hasSlaName = false;
                    // Delivery SLAs with the same id, compared case-insensitively, collapse into
                    // the first one seen, whose price and listPrice accumulate the others. For
                    // example, id "normal" at 500 in one logistics item and 700 in another gives
                    // one entry priced 1200.
                    for (Sla slaTest : slas){
                        if (sla.id().equalsIgnoreCase(slaTest.id())){
                            hasSlaName = true;

                            slaTest.setPrice(slaTest.price() + sla.price());
                            slaTest.listPrice(slaTest.listPrice() + sla.listPrice());
                        }
                    }

                    if (!hasSlaName){
                        slas.add(sla);
                    }
                }
            }
        }

        ShippingMethodsAdapter shippingMethodsAdapter = new ShippingMethodsAdapter(CheckoutShippingMethodsActivity.this, slas, pickupStoreSlas, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sla sla = (Sla)v.getTag();

                // The saved delivery window index is reset to -1 on every selection, before
                // branching.
                Storage.saveDeliveryWindowsIndex(CheckoutShippingMethodsActivity.this, -1);

                // An id containing "retirar" opens the pickup store list with every pickup SLA
                // collected above. Any other id is stored as the chosen SLA.
                if (sla.id().toLowerCase(Locale.getDefault()).contains("retirar")){
                    HelperAnimations.callCheckoutShippingPickupStoreMethods(CheckoutShippingMethodsActivity.this, (ArrayList<Sla>)pickupStoreSlas, CheckoutShippingMethodsActivity.this.simulationReturnObject);
                } else {
                    OneClickCheckoutStorage.setSlaId(CheckoutShippingMethodsActivity.this, sla.id());
                    // More than one available delivery window leads to the window choice screen. A
                    // null list, or one with zero or one window, goes straight to payments.
                    if (sla.availableDeliveryWindow() != null && sla.availableDeliveryWindow().size() > 1) {
                        HelperAnimations.callCheckoutShippingDataChoiceMethods(CheckoutShippingMethodsActivity.this, sla, CheckoutShippingMethodsActivity.this.simulationReturnObject);
                    } else {
                        HelperAnimations.callCheckoutPaymentsMethods(CheckoutShippingMethodsActivity.this, CheckoutShippingMethodsActivity.this.simulationReturnObject);
                    }
                }
            }
        });

        recyclerView.setAdapter(shippingMethodsAdapter);

        setEnable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 with RESULT_OK means a later step finished, so this screen forwards
        // RESULT_OK and leaves too. Any other result leaves it open.
        if (requestCode == 1001){
            if (resultCode == RESULT_OK){
                setResult(RESULT_OK);
                onBackPressed();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
