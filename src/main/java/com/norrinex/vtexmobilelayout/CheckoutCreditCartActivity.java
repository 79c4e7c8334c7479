/*
 * Collects credit card details for one-click checkout. The form is prefilled from any stored card
 * and checked field by field on the button click. On success, a card built from the fields plus
 * the stored address and the last logged user id is saved through OneClickCheckoutStorage, and the
 * screen transitions out. CheckoutConfirmActivity later reads that stored card when paying.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress;
import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.CreditCard;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;

public class CheckoutCreditCartActivity extends Activity {

    private EditText     editTextCardName;
    private EditText     editTextCardCode;
    private EditText     editTextCardDocument;
    private EditText     editTextCardNumber;
    private EditText     editTextCardValidate;
    private TextView     textViewButton;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout_credit_cart);
        setActionBar();
        setupView();
    }

    private void setActionBar()
    {
        new HelperActionBars().configureActionBarWithViewReturn(this, false, null);
    }

    private void setupView()
    {
        editTextCardName     = (EditText)findViewById(R.id.activity_checkout_credit_card_card_name);
        editTextCardCode     = (EditText)findViewById(R.id.activity_checkout_credit_card_code);
        editTextCardDocument = (EditText)findViewById(R.id.activity_checkout_credit_card_document);
        editTextCardNumber   = (EditText)findViewById(R.id.activity_checkout_credit_card_number);
        editTextCardValidate = (EditText)findViewById(R.id.activity_checkout_credit_card_validate);

        textViewButton       = (TextView)findViewById(R.id.activity_checkout_credit_card_button_title);
        progressBar          = (ProgressBar)findViewById(R.id.activity_checkout_credit_card_button_progressbar);

        editTextCardName.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        editTextCardCode.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        editTextCardDocument.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        editTextCardNumber.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        editTextCardValidate.setTypeface(HelperFonts.getAppCustomTypeFace(this));

        textViewButton.setTypeface(HelperFonts.getAppBoldTypeFace(this));

        findViewById(R.id.activity_checkout_credit_card_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {onClickButton();
            }
        });

        // Prefills every field from the stored card when one exists. With none, the fields keep
        // their layout contents.
        CreditCard creditCard = OneClickCheckoutStorage.getCreditCard(this);

        if (creditCard != null)
        {
            editTextCardName.setText(creditCard.holderName());
            editTextCardCode.setText(creditCard.validationConde());
            editTextCardDocument.setText(creditCard.document());
            editTextCardNumber.setText(creditCard.cardNumber());
            editTextCardValidate.setText(creditCard.dueDate());
        }

        // Starts enabled, with the title shown and the progress bar hidden.
        setEnable(true);
    }

    /**
     * Toggles all inputs and the button together, while the progress bar and the title swap
     * visibility.
     */
    private void setEnable(boolean enable)
    {
        editTextCardName.setEnabled(enable);
        editTextCardCode.setEnabled(enable);
        editTextCardDocument.setEnabled(enable);
        editTextCardNumber.setEnabled(enable);
        editTextCardValidate.setEnabled(enable);

        findViewById(R.id.activity_checkout_credit_card_button).setEnabled(enable);


        progressBar.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
        textViewButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    private void onClickButton()
    {
        // Invalid input stops here and leaves the stored card unchanged.
        if (!isInformationValid()) return;
        setCreditCard();
        // Uses the login transition helper, not the helper that onBackPressed calls.
        HelperAnimations.loginCallTransitionOutPosition(this);
    }

    private void setCreditCard()
    {
        UserAddress userAddress = OneClickCheckoutStorage.getUserAddress(this);
        // Field text is passed as typed, without trimming, in the order name, number, code,
        // expiry, document, then user id and address.
        CreditCard creditCard = new CreditCard(editTextCardName.getText().toString(), editTextCardNumber.getText().toString(),
                                               editTextCardCode.getText().toString(), editTextCardValidate.getText().toString(),
                                               editTextCardDocument.getText().toString(), LoginPreferenceStorage.GetLastLoggedUserId(this),
                                               userAddress, "");

        OneClickCheckoutStorage.setCreditCard(this, creditCard);
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast for it. Lengths count
     * characters, not digits, so "4111 1111 1111 1111" (19 characters) passes while a 20-character
     * entry fails.
     */
    private boolean isInformationValid()
    {
        if (editTextCardNumber.getText().toString().length() < 13 || editTextCardNumber.getText().toString().length() > 19)
        {
            Dialogs.showMessageToast("Favor inserir o N\u00famero do cart\u00e3o v\u00e1lido", this, null);
            return false;
        }

        if (!HelperText.isValidName(editTextCardName.getText().toString()))
        {
            Dialogs.showMessageToast("Favor inserir o Nome do titular do cart\u00e3o", this, null);
            return false;
        }

        // CPF is the Brazilian taxpayer number; the check itself is in HelperText.isValidCPF.
        if (!HelperText.isValidCPF(editTextCardDocument.getText().toString()))
        {
            Dialogs.showMessageToast("Favor inserir o CPF do titular do cart\u00e3o", this, null);
            return false;
        }

        // The security code accepts 3 or 4 characters.
        if (editTextCardCode.getText().toString().length() < 3 || editTextCardCode.getText().toString().length() > 4)
        {
            Dialogs.showMessageToast("Favor inserir o N\u00famero de Seguran\u00e7a do cart\u00e3o", this, null);
            return false;
        }

        // The expiry must be exactly 4 characters: 1226 passes, but 12/26 fails.
        if (editTextCardValidate.getText().toString().length() != 4)
        {
            Dialogs.showMessageToast("Data de validade do cart\u00e3o inv\u00e1lida", this, null);
            return false;
        }

        return true;
    }

    public void onReturnPressed(View view)
    {
        onBackPressed();
    }

    /**
     * Back navigation goes through the transition helper instead of the default Activity
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        HelperAnimations.callTransitionOutPosition(this);
    }
}
