/*
 * Creates an account from home's login button: the choice screen, then the create form, then the
 * emailed key. It checks that the key screen returns RESULT_OK, the user counts as logged in and
 * the new email is stored. setUp only resets the device, because LoginSteps.home passes through
 * the launcher.
 */
package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.LoginSteps.press;
import static com.norrinex.vtexmobilelayout.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;
import com.norrinex.ikesaki.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.VtexIdService;

@RunWith(RobolectricTestRunner.class)
public class LoginCreateAccountActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginSteps.freshDevice();
    }

    @Test
    public void creatingAnAccountFromTheHomeLoginButtonSignsInWithTheEmailedKey() throws Exception {
        Activity home = LoginSteps.home();
        assertEquals(HomeActivity.class, home.getClass());
        Activity choice = press(home, R.id.action_bar_login);
        Activity create = press(choice, R.id.activity_login_session_create_button);
        type(create, R.id.activity_login_account_edit_text_email, "nova.cliente@example.com");
        type(create, R.id.activity_login_account_edit_text_password, "NovaSenha1");
        type(create, R.id.activity_login_account_edit_text_confirm_password, "NovaSenha1");
        // Submitting the form mails a key and moves on to the key code screen instead of signing
        // in.
        Activity keyCode = press(create, R.id.activity_login_account_button);
        assertEquals(LoginKeyCodeActivity.class, keyCode.getClass());

        // Reads the key that VtexIdService recorded as mailed to this address, so the typed key is
        // the right one.
        type(keyCode, R.id.activity_login_key_code_edit_text, VtexIdService.lastKeyMailedTo("nova.cliente@example.com"));
        press(keyCode, R.id.activity_login_key_code_button);

        assertEquals(Activity.RESULT_OK, shadowOf(keyCode).getResultCode());
        // Being logged in is read from the key screen's own context after it returns.
        assertTrue(LoginActivity.userIsLogged(keyCode));
        assertEquals("nova.cliente@example.com", LoginPreferenceStorage.GetUserEmail(keyCode));
    }
}
