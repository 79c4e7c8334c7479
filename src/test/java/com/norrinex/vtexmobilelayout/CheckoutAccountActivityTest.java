/*
 * Checks the account editing screen against the master data client records held in StandIn state.
 * Each test signs in and opens the screen through HelperAnimations.callCheckoutAccount, then
 * checks the fields it prefilled. It types changes and saves, then finds the stored client record
 * by its userId and checks what was written.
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

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppRunner;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CheckoutAccountActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginSteps.freshDevice();
        LoginSteps.savedStore();
    }

    @SuppressWarnings("unchecked")
    private static JSONObject client(String userId) throws Exception {
        // Scans every CL document and returns the first whose userId matches, parsed anew. It
        // returns null when none does, so a missing record ends the test at the first getString.
        for (String doc : ((Map<String, String>) StandIn.state().get("masterdata.ikesaki.CL")).values()) {
            if (new JSONObject(doc).optString("userId").equals(userId)) return new JSONObject(doc);
        }
        return null;
    }

    @Test
    public void editingTheProfileShowsTheStoredOneAndSavesTheChange() throws Exception {
        Activity signedIn = LoginSteps.signIn("cliente@example.com", "Cliente123");
        HelperAnimations.callCheckoutAccount(signedIn);
        Activity account = AppRunner.follow(signedIn);
        // The first name is prefilled from the stored client record of this user.
        assertEquals("Maria", text(account, R.id.activity_checkout_account_first_name));

        type(account, R.id.activity_checkout_account_last_name, "Souza Lima");
        type(account, R.id.activity_checkout_account_phone, "+5511911112222");
        press(account, R.id.activity_checkout_account_button);

        assertTrue(account.isFinishing());
        JSONObject stored = client("5b1f6b2e-3c4d-4e8f-9a10-2b3c4d5e6f70");
        assertEquals("Souza Lima", stored.getString("lastName"));
        assertEquals("+5511911112222", stored.getString("phone"));
        // The record keeps its existing id, so saving changed that record instead of adding
        // another.
        assertEquals("cl-ikesaki-0001", stored.getString("id"));
    }

    @Test
    public void aClientWithoutAMasterDataRecordGetsOneCreated() throws Exception {
        Activity signedIn = LoginSteps.signIn("sem.cadastro@example.com", "SemCadastro1");
        HelperAnimations.callCheckoutAccount(signedIn);
        Activity account = AppRunner.follow(signedIn);
        // No client record exists for this user, so the form starts empty.
        assertEquals("", text(account, R.id.activity_checkout_account_first_name));

        type(account, R.id.activity_checkout_account_first_name, "Paula");
        type(account, R.id.activity_checkout_account_last_name, "Reis");
        type(account, R.id.activity_checkout_account_document, "52998224725");
        press(account, R.id.activity_checkout_account_button);

        assertTrue(account.isFinishing());
        JSONObject stored = client("1d9e3f5a-7b2c-4c8d-a6e4-0f1b2c3d4e5f");
        assertEquals("Paula", stored.getString("firstName"));
        // The email was never typed; it comes from the signed-in account.
        assertEquals("sem.cadastro@example.com", stored.getString("email"));
    }
}
