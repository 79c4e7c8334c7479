/*
 * Lists the payment methods of a checkout simulation and routes the user's choice. onCreate reads
 * the SimulationReturnObject extra, and setupMethods splits its installment options into credit
 * card and bank invoice lists. Options in any other payment group are dropped. Tapping a bank
 * invoice option goes straight to the confirm screen with only its first installment, while a
 * credit card option goes to the credit card screen unchanged. A RESULT_OK for request 1001 is
 * passed up and closes this screen.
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
import com.norrinex.vtexmobilelayout.adapters.PaymentMethodsAdapter;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.lanvabex.mobfirstvtexcheckout.models.Installment;
import com.lanvabex.mobfirstvtexcheckout.models.InstallmentOption;
import com.lanvabex.mobfirstvtexcheckout.models.PaymentData;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;

import java.util.ArrayList;
import java.util.List;

public class CheckoutPaymentMethodsActivity extends Activity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Kept so a tap can forward it to the confirm or credit card screen.
     */
    private SimulationReturnObject simulationReturnObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_payment_methods);

        setActionBar();
        setupView();

        try {

            // A missing extra makes setupMethods throw on the null object, and a wrong type fails
            // the cast; both land in the catch and leave the screen.
            setupMethods((SimulationReturnObject) getIntent().getSerializableExtra(SimulationReturnObject.class.toString()));

        } catch (Exception e) {

            onBackPressed();

            //TODO: ERRO Mostrar Mensagem
        }

    }

    private void setupView() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_checkout_payments_methods_recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.activity_checkout_payments_methods_progressbar);

        // The list starts hidden behind the progress bar, and only setupMethods shows it. If there
        // is no installment option, the screen is left instead.
        setEnable(false);
    }

    /**
     * The list and the progress bar are always in opposite states: true shows the list and false
     * shows the spinner. INVISIBLE keeps both laid out.
     */
    private void setEnable(boolean enable) {
        recyclerView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
    }

    private void setActionBar() {
        HelperActionBars actionBars = new HelperActionBars();
        actionBars.configureActionCheckoutActionBar(this, 4);
    }

    public void onReturnPressed(View view) {
        onBackPressed();
    }

    public void onClosePressed(View view) {
        // Marks success before leaving, so the caller can close as well.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        HelperAnimations.callTransitionOutPosition(this);
    }

    private void setupMethods(SimulationReturnObject simulationReturnObject) {

        this.simulationReturnObject = simulationReturnObject;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        PaymentData paymentData = simulationReturnObject.paymentData();
        if (paymentData != null && paymentData.installmentOptions() != null && paymentData.installmentOptions().size() > 0) {


            List<InstallmentOption> options1 = new ArrayList<>();
            List<InstallmentOption> options2 = new ArrayList<>();

            // Group names are matched case-insensitively, and an option in any other group appears
            // in neither list.
            for (InstallmentOption installmentOption : paymentData.installmentOptions()) {

                if (installmentOption.paymentGroupName().equalsIgnoreCase("bankInvoicePaymentGroup")) {

                    options2.add(installmentOption);

                } else if (installmentOption.paymentGroupName().equalsIgnoreCase("creditCardPaymentGroup")) {

                    options1.add(installmentOption);

                }

            }

            // The adapter gets the credit card options first and the bank invoice options second.
            PaymentMethodsAdapter adapter = new PaymentMethodsAdapter(this, options1, options2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onItemClick(((InstallmentOption) v.getTag()));

                }
            });

            recyclerView.setAdapter(adapter);

            setEnable(true);
        } else {

            onBackPressed();

        }
    }

    private void onItemClick(InstallmentOption installmentOption) {

        // The same case-insensitive group test used in setupMethods decides the route.
        if (installmentOption.paymentGroupName().equalsIgnoreCase("bankInvoicePaymentGroup")) {

            List<Installment> installments = new ArrayList<>();
            // Only the first installment is kept, so get(0) throws if a bank invoice option has no
            // installments.
            installments.add(installmentOption.installments().get(0));

            InstallmentOption addInstallmentOption = new InstallmentOption(installmentOption.paymentSystem(), installmentOption.bin(), installmentOption.paymentName(), installmentOption.paymentGroupName(), installmentOption.value(), installments);

            HelperAnimations.callCheckoutConfirm(this, addInstallmentOption, simulationReturnObject);

        } else {

            // Credit card options are passed as they are, with all their installments.
            HelperAnimations.callCheckoutCreditCard(this, installmentOption, simulationReturnObject);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK for request code 1001 closes this screen and reports success to its own
        // caller.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
