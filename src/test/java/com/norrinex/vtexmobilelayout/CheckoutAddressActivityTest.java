/*
 * Checks the address screen against the master data address records held in StandIn state, both
 * when editing and as a checkout step. Each test signs in and opens the screen with
 * HelperAnimations.callCheckoutAddress. Typing a postal code and calling AppRunner.follow makes it
 * fill the street and district before the number is typed. After saving, the test reads back the
 * client's AD documents.
 */
package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.LoginSteps.press;
import static com.norrinex.vtexmobilelayout.LoginSteps.text;
import static com.norrinex.vtexmobilelayout.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppRunner;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CheckoutAddressActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginSteps.freshDevice();
        LoginSteps.savedStore();
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> addresses(String clientId) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Address documents carry the client record's id in their userId field, so callers pass a
        // client document id rather than a user id. All matches are kept so tests can count them.
        for (String doc : ((Map<String, String>) StandIn.state().get("masterdata.ikesaki.AD")).values()) {
            if (new JSONObject(doc).optString("userId").equals(clientId)) found.add(new JSONObject(doc));
        }
        return found;
    }

    private static Activity addressScreen(String email, String password, boolean editMode) throws Exception {
        Activity signedIn = LoginSteps.signIn(email, password);
        // editMode true opens the screen for editing a saved address; false opens it as a checkout
        // step.
        HelperAnimations.callCheckoutAddress(signedIn, editMode);
        return AppRunner.follow(signedIn);
    }

    @Test
    public void thePostalCodeFillsTheAddressAndSavingUpdatesTheStoredOne() throws Exception {
        Activity address = addressScreen("cliente@example.com", "Cliente123", true);
        // The screen opens filled from the client's stored address.
        assertEquals("Rua Galvão Bueno", text(address, R.id.activity_checkout_address_address_line1));

        type(address, R.id.activity_checkout_address_cep, "01310100");
        AppRunner.follow(address);
        assertEquals("Avenida Paulista", text(address, R.id.activity_checkout_address_address_line1));
        assertEquals("Bela Vista", text(address, R.id.activity_checkout_address_address_neighborhood));
        type(address, R.id.activity_checkout_address_address_number, "1000");
        press(address, R.id.activity_checkout_address_button);

        assertTrue(address.isFinishing());
        List<JSONObject> stored = addresses("cl-ikesaki-0001");
        // Exactly one address with the same id means the stored record was updated in place, not
        // duplicated.
        assertEquals(1, stored.size());
        assertEquals("ad-ikesaki-0001", stored.get(0).getString("id"));
        assertEquals("Avenida Paulista", stored.get(0).getString("street"));
        assertEquals("1000", stored.get(0).getString("number"));
    }

    @Test
    public void aClientWithoutAnAddressGetsOneCreated() throws Exception {
        Activity address = addressScreen("outra.cliente@example.com", "Outra2024x", true);
        // With no stored address the form starts empty, and saving creates the first record for
        // this client.
        assertEquals("", text(address, R.id.activity_checkout_address_address_line1));

        type(address, R.id.activity_checkout_address_cep, "20040002");
        AppRunner.follow(address);
        type(address, R.id.activity_checkout_address_address_number, "500");
        press(address, R.id.activity_checkout_address_button);

        assertTrue(address.isFinishing());
        List<JSONObject> stored = addresses("cl-ikesaki-0002");
        assertEquals(1, stored.size());
        assertEquals("Avenida Rio Branco", stored.get(0).getString("street"));
        assertEquals("Rio de Janeiro", stored.get(0).getString("city"));
    }

    @Test
    public void asACheckoutStepSavingKeepsTheAddressAndGoesOn() throws Exception {
        Activity address = addressScreen("cliente@example.com", "Cliente123", false);
        // The stored address is kept; only the number is typed before saving, with no new postal
        // code.
        type(address, R.id.activity_checkout_address_address_number, "1000");
        press(address, R.id.activity_checkout_address_button);

        assertTrue(address.isFinishing());
        assertEquals("1000", addresses("cl-ikesaki-0001").get(0).getString("number"));
    }
}
