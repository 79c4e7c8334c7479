/*
 * Checks three refusals on the key code screen in one test: a screen with no account request
 * behind it, a code shorter than six digits, and a six-digit code that differs from the mailed
 * key. After the last refusal the screen must stay open and the user must be logged out. setUp
 * resets the device and saves the store record so these screens can be built without the launcher.
 */
package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.LoginSteps.press;
import static com.norrinex.vtexmobilelayout.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.norrinex.ikesaki.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.VtexIdService;

@RunWith(RobolectricTestRunner.class)
public class LoginKeyCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginSteps.freshDevice();
        LoginSteps.savedStore();
    }

    @Test
    public void aMissingRequestAShortCodeOrAWrongKeyIsRefused() throws Exception {
        // Built alone, the screen has no pending request, so even a well-formed code is refused
        // with the generic failure message.
        Activity alone = Robolectric.buildActivity(LoginKeyCodeActivity.class).setup().get();
        type(alone, R.id.activity_login_key_code_edit_text, "123456");
        // Clicked without follow, so the refusal has to happen during the click itself.
        alone.findViewById(R.id.activity_login_key_code_button).performClick();
        assertEquals("Não foi possível realizar a solicitação", ShadowToast.getTextOfLatestToast());

        Activity create = Robolectric.buildActivity(LoginCreateAccountActivity.class).setup().get();
        type(create, R.id.activity_login_account_edit_text_email, "cliente@example.com");
        type(create, R.id.activity_login_account_edit_text_password, "Trocada123");
        type(create, R.id.activity_login_account_edit_text_confirm_password, "Trocada123");
        Activity keyCode = press(create, R.id.activity_login_account_button);
        // Five digits is one short of the key's six. This too is checked during the click, before
        // any request.
        type(keyCode, R.id.activity_login_key_code_edit_text, "12345");
        keyCode.findViewById(R.id.activity_login_key_code_button).performClick();
        assertEquals("Favor inserir o código", ShadowToast.getTextOfLatestToast());

        int key = Integer.parseInt(VtexIdService.lastKeyMailedTo("cliente@example.com"));
        // Adding one and wrapping at 1,000,000 always gives a different six-digit code: 123456
        // becomes 123457, and 999999 becomes 0, which %06d pads to 000000.
        type(keyCode, R.id.activity_login_key_code_edit_text, String.format("%06d", (key + 1) % 1_000_000));
        press(keyCode, R.id.activity_login_key_code_button);
        assertEquals("Código inválido", ShadowToast.getTextOfLatestToast());
        // A wrong key leaves the screen open so the user can try again.
        assertFalse(keyCode.isFinishing());
        assertFalse(LoginActivity.userIsLogged(keyCode));
    }
}
