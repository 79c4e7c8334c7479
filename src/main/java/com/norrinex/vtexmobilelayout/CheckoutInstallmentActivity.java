/*
 * Lets the user pick one installment plan for a payment option chosen earlier in checkout. The
 * InstallmentOption and the SimulationReturnObject both arrive as intent extras keyed by their
 * class names. A tap builds a new InstallmentOption with the same payment fields but only the
 * tapped installment, and passes it with the simulation to the confirm screen. A RESULT_OK for
 * request 1001 is passed up and closes this screen too.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.InstallmentMethodsAdapter;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.mobfirstvtexcheckout.models.Installment;
import com.lanvabex.mobfirstvtexcheckout.models.InstallmentOption;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;

import java.util.ArrayList;
import java.util.List;

public class CheckoutInstallmentActivity extends Activity {

    private TextView textViewTitle;
    private RecyclerView recyclerView;
    private InstallmentOption installmentOption;
    private SimulationReturnObject simulationReturnObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_installment);

        // Must be read before setupView, because the adapter is built from this option's
        // installments.
        installmentOption = (InstallmentOption) getIntent().getSerializableExtra(InstallmentOption.class.toString());

        setActionBar();
        setupView();

        try {
            // If this extra is not a SimulationReturnObject, the cast throws and the screen is
            // left.
            this.simulationReturnObject = (SimulationReturnObject) getIntent().getSerializableExtra(SimulationReturnObject.class.toString());
        } catch (Exception e) {
            onBackPressed();
            //TODO: ERROR Pude não ter essa classe!
        }

    }

    private void setActionBar() {
        HelperActionBars actionBars = new HelperActionBars();
        actionBars.configureActionBarWithViewReturn(this, false, null);
    }

    private void setupView() {

        recyclerView = (RecyclerView) findViewById(R.id.activity_checkout_installment_methods_recycler_view);

        textViewTitle = (TextView) findViewById(R.id.activity_checkout_installment_title);
        textViewTitle.setTypeface(HelperFonts.getAppCustomTypeFace(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        InstallmentMethodsAdapter adapter = new InstallmentMethodsAdapter(this, installmentOption.installments(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<Installment> installments = new ArrayList<>();
                // The tapped row's tag is cast to the Installment it shows, and that installment
                // becomes the only entry of the new list.
                installments.add(((Installment) v.getTag()));

                // The new option has the same payment system, bin, names and value as the incoming
                // one, with a one-element installment list.
                InstallmentOption selected = new InstallmentOption(installmentOption.paymentSystem(), installmentOption.bin(), installmentOption.paymentName(), installmentOption.paymentGroupName(), installmentOption.value(), installments);

                HelperAnimations.callCheckoutConfirm(CheckoutInstallmentActivity.this, selected, simulationReturnObject);

            }


        });

        recyclerView.setAdapter(adapter);
    }

    public void onReturnPressed(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        HelperAnimations.callTransitionOutPosition(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK for request code 1001 closes this screen; other results go straight to
        // the superclass.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
