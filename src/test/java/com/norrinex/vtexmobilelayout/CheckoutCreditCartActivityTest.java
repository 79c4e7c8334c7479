/*
 * Checks which cards CheckoutCreditCartActivity keeps in OneClickCheckoutStorage. A card without
 * the holder's CPF is refused with a toast, and the screen stays open. A fifteen-digit number with
 * a four-digit security code is stored, and the screen finishes.
 */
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

    /** The card screen after Maria Souza's card with this number, CPF and code, valid to 12/30, is submitted. */
    private static Activity submitted(String number, String document, String code) throws Exception {
        // An address is stored for the checkout before the card screen is built.
        CheckoutSteps.storedAddress();
        Activity card = Robolectric.buildActivity(CheckoutCreditCartActivity.class).setup().get();
        type(card, R.id.activity_checkout_credit_card_number, number);
        type(card, R.id.activity_checkout_credit_card_card_name, "Maria Souza");
        type(card, R.id.activity_checkout_credit_card_document, document);
        type(card, R.id.activity_checkout_credit_card_code, code);
        type(card, R.id.activity_checkout_credit_card_validate, "1230");
        press(card, R.id.activity_checkout_credit_card_button);
        return card;
    }

    @Test
    public void aCardWithoutTheHoldersCpfIsNotKept() throws Exception {
        Activity card = submitted("4111111111111111", "", "123");

        assertEquals("Favor inserir o CPF do titular do cartão", ShadowToast.getTextOfLatestToast());
        // Refusal leaves nothing in storage and keeps the screen open.
        assertNull(OneClickCheckoutStorage.getCreditCard(card));
        assertFalse(card.isFinishing());
    }

    @Test
    public void aFifteenDigitCardWithAFourDigitCodeIsKept() throws Exception {
        // This number has 15 digits and the code four, the lengths the test name covers, and the
        // CPF is filled this time.
        Activity card = submitted("378282246310005", "52998224725", "1234");

        assertNotNull(OneClickCheckoutStorage.getCreditCard(card));
        assertTrue(card.isFinishing());
    }
}
