/*
 * Signs in from home's login button through the choice screen and checks that the session is kept.
 * Then it feeds LoginSignupActivity a bad email, an empty password and a wrong password, and
 * expects each one's message. The first test starts from the launcher, while the second builds the
 * screen directly and so saves the store record first. Every case ends with a check on whether the
 * user is logged in.
 */
package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.LoginSteps.press;
import static com.norrinex.vtexmobilelayout.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;
import com.norrinex.ikesaki.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginSignupActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginSteps.freshDevice();
    }

    @Test
    public void signingInFromTheHomeLoginButtonKeepsTheSession() throws Exception {
        Activity home = LoginSteps.home();
        assertEquals(HomeActivity.class, home.getClass());
        Activity choice = press(home, R.id.action_bar_login);
        // The start button on the choice screen opens the email and password form.
        Activity signup = press(choice, R.id.activity_login_session_start);
        assertEquals(LoginSignupActivity.class, signup.getClass());

        type(signup, R.id.activity_login_session_edit_text_email, "cliente@example.com");
        type(signup, R.id.activity_login_session_edit_text_password, "Cliente123");
        press(signup, R.id.activity_login_session_button);

        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        assertTrue(signup.isFinishing());
        assertTrue(LoginActivity.userIsLogged(signup));
        // The stored user id comes from the sign-in response, not from the typed email.
        assertEquals("5b1f6b2e-3c4d-4e8f-9a10-2b3c4d5e6f70", LoginPreferenceStorage.GetLastLoggedUserId(signup));
    }

    @Test
    public void anInvalidFieldOrAWrongPasswordShowsTheCodesMessageAndLeavesTheUserOut() throws Exception {
        // Needed here only because this screen is built without the launcher.
        LoginSteps.savedStore();
        Activity signup = Robolectric.buildActivity(LoginSignupActivity.class).setup().get();

        // Missing @, so the email is rejected.
        type(signup, R.id.activity_login_session_edit_text_email, "cliente.example.com");
        type(signup, R.id.activity_login_session_edit_text_password, "Cliente123");
        // Clicked without follow, so each field check has to show its toast during the click,
        // before any request.
        signup.findViewById(R.id.activity_login_session_button).performClick();
        assertEquals("Favor inserir um email válido", ShadowToast.getTextOfLatestToast());

        type(signup, R.id.activity_login_session_edit_text_email, "cliente@example.com");
        type(signup, R.id.activity_login_session_edit_text_password, "");
        signup.findViewById(R.id.activity_login_session_button).performClick();
        // startsWith is used because the password message carries more text after this prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Favor inserir uma senha válida"));

        type(signup, R.id.activity_login_session_edit_text_password, "Errada123");
        // Both fields are now valid, so press follows the request, and the sign-in service refuses
        // the wrong password with its own message.
        press(signup, R.id.activity_login_session_button);
        assertEquals("Credenciais inválidas", ShadowToast.getTextOfLatestToast());
        // A refused sign-in leaves the screen open and stores no session.
        assertFalse(signup.isFinishing());
        assertFalse(LoginActivity.userIsLogged(signup));
    }
}
