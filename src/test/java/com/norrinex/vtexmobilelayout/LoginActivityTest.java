/*
 * Signs in from the LoginActivity hub and checks what happens once the sign-in screen's result
 * comes back. The hub should finish with RESULT_OK and identify the client, using the name and id
 * from the Master Data record, in Dito's recorded identify list, then track a logged action. setUp
 * gives a fresh device and the saved store record, so the hub can be built without the launcher.
 */
package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.LoginSteps.press;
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

import br.com.jaldenia.ditosdk.Dito;
import br.com.jaldenia.ditosdk.Identify;
import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginSteps.freshDevice();
        LoginSteps.savedStore();
    }

    @Test
    public void signingInOnTheHubIdentifiesTheClientToDitoFromMasterData() throws Exception {
        Activity hub = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity signup = press(hub, R.id.login_start_session);
        type(signup, R.id.activity_login_session_edit_text_email, "cliente@example.com");
        type(signup, R.id.activity_login_session_edit_text_password, "Cliente123");
        press(signup, R.id.activity_login_session_button);

        // Passes the sign-in screen's result back to the hub by hand. Only then does the hub look
        // up and identify the client.
        shadowOf(hub).receiveResult(signup.getIntent(), shadowOf(signup).getResultCode(), shadowOf(signup).getResultIntent());
        // Following lets the work that the result started finish before the checks below.
        AppRunner.follow(hub);

        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        // Takes the newest identify call. Its id and name come from the Master Data record, not
        // from the typed email.
        Identify identified = Dito.IDENTIFIED.get(Dito.IDENTIFIED.size() - 1);
        assertEquals("cl-samplestore-0001", identified.getId());
        assertEquals("Maria Souza", identified.getName());
        // The last tracked action shows the sign-in itself was reported after the identify.
        assertEquals("logged", Dito.TRACKED.get(Dito.TRACKED.size() - 1).getAction());
    }
}
