/*
 * Checks that the customer data step refuses an empty CPF. A signed-in user with a cart opens the
 * screen, the filled-in CPF is cleared and the next button is pressed. press returns whichever
 * activity is then on top, so getting the same instance back means no navigation happened. The
 * latest alert dialog carries the validation message.
 */
package com.norrinex.vtexmobilelayout.checkout3.activities;

import static com.norrinex.vtexmobilelayout.CheckoutSteps.press;
import static com.norrinex.vtexmobilelayout.CheckoutSteps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.CheckoutSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class UserInfo3ActivityTest {

    @Before
    public void setUp() throws Exception {
        CheckoutSteps.freshDevice();
    }

    @Test
    public void anEmptyCpfStopsTheStepBeforeAnythingIsSent() throws Exception {
        CheckoutSteps.signedIn();
        CheckoutSteps.cart("ikesaki", "2001", 1);
        // Waits until the profile has filled the CPF, so clearing it next is not overwritten by a
        // late load.
        Activity info = CheckoutSteps.until(Robolectric.buildActivity(UserInfo3Activity.class).setup().get(),
                a -> CheckoutSteps.text(a, R.id.user_info_cpf).length() > 0);
        type(info, R.id.user_info_cpf, "");

        Activity next = press(info, R.id.go_to_shipping_button);

        // The same instance back means the step never moved on to shipping.
        assertEquals(info, next);
        assertEquals("Digite um CPF válido.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
