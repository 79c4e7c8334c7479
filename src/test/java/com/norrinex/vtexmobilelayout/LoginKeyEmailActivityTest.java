/*
 * Requests a key by email, signs in with the mailed key, lands on the create-account form with the
 * email already filled, and sets a new password there. It then checks that the form returns
 * RESULT_OK with the user logged in, and that the new password works for an ordinary sign-in.
 * setUp resets the device and saves the store record, so the key email screen can be built
 * directly.
 */
package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.LoginSteps.press;
import static com.norrinex.vtexmobilelayout.LoginSteps.text;
import static com.norrinex.vtexmobilelayout.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norrinex.ikesaki.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.VtexIdService;

@RunWith(RobolectricTestRunner.class)
public class LoginKeyEmailActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginSteps.freshDevice();
        LoginSteps.savedStore();
    }

    @Test
    public void theEmailedKeySignsInAndTheNewPasswordIsSetWithIt() throws Exception {
        Activity keyEmail = Robolectric.buildActivity(LoginKeyEmailActivity.class).setup().get();
        type(keyEmail, R.id.activity_login_key_edit_text_email, "chave@example.com");
        Activity keyCode = press(keyEmail, R.id.activity_login_key_button);
        type(keyCode, R.id.activity_login_key_code_edit_text, VtexIdService.lastKeyMailedTo("chave@example.com"));
        // In this flow a correct key opens LoginCreateAccountActivity rather than finishing, so
        // that a password can be set.
        Activity create = press(keyCode, R.id.activity_login_key_code_button);
        assertEquals(LoginCreateAccountActivity.class, create.getClass());
        // The email carries over from the key request.
        assertEquals("chave@example.com", text(create, R.id.activity_login_account_edit_text_email));

        type(create, R.id.activity_login_account_edit_text_password, "Chave2024x");
        type(create, R.id.activity_login_account_edit_text_confirm_password, "Chave2024x");
        press(create, R.id.activity_login_account_button);

        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertTrue(LoginActivity.userIsLogged(create));
        // A separate sign-in screen finishes only when the credentials are accepted, which shows
        // the new password is now valid.
        assertTrue(LoginSteps.signIn("chave@example.com", "Chave2024x").isFinishing());
    }
}
