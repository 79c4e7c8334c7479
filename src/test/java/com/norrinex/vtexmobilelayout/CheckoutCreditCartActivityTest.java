package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.CheckoutSteps.press;
import static com.norrinex.vtexmobilelayout.CheckoutSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.norrinex.ikesaki.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckoutCreditCartActivityTest {

    @Before
    public void setUp() throws Exception {
        CheckoutSteps.freshDevice();
    }

    @Test
    public void aCardWithoutTheHoldersCpfIsNotKept() throws Exception {
        CheckoutSteps.storedAddress();
        Activity card = Robolectric.buildActivity(CheckoutCreditCartActivity.class).setup().get();
        type(card, R.id.activity_checkout_credit_card_number, "4111111111111111");
        type(card, R.id.activity_checkout_credit_card_card_name, "Maria Souza");
        type(card, R.id.activity_checkout_credit_card_document, "");
        type(card, R.id.activity_checkout_credit_card_code, "123");
        type(card, R.id.activity_checkout_credit_card_validate, "1230");

        press(card, R.id.activity_checkout_credit_card_button);

        assertEquals("Favor inserir o CPF do titular do cartão", ShadowToast.getTextOfLatestToast());
        assertNull(OneClickCheckoutStorage.getCreditCard(card));
        assertFalse(card.isFinishing());
    }

    @Test
    public void aFifteenDigitCardWithAFourDigitCodeIsKept() throws Exception {
        CheckoutSteps.storedAddress();
        Activity card = Robolectric.buildActivity(CheckoutCreditCartActivity.class).setup().get();
        type(card, R.id.activity_checkout_credit_card_number, "378282246310005");
        type(card, R.id.activity_checkout_credit_card_card_name, "Maria Souza");
        type(card, R.id.activity_checkout_credit_card_document, "52998224725");
        type(card, R.id.activity_checkout_credit_card_code, "1234");
        type(card, R.id.activity_checkout_credit_card_validate, "1230");

        press(card, R.id.activity_checkout_credit_card_button);

        assertNotNull(OneClickCheckoutStorage.getCreditCard(card));
        assertTrue(card.isFinishing());
    }
}
