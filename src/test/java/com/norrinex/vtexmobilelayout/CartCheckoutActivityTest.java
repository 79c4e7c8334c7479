/*
 * Checks that a signed-in client with one locally stored cart item is taken by the cart button of
 * CartCheckoutActivity on to UserInfo3Activity.
 */
package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.checkout3.activities.UserInfo3Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class CartCheckoutActivityTest {

    @Before
    public void setUp() throws Exception {
        CheckoutSteps.freshDevice();
    }

    @Test
    public void theLocalCartOfASignedInClientGoesOnToCheckout() throws Exception {
        // Signing in and storing the cart before the activity is built means the screen starts
        // with both.
        CheckoutSteps.signedIn();
        CheckoutSteps.localCart("2001", 1, "Shampoo Hidratante Lumina 300 ml", "39,90");
        Activity cart = AppRunner.follow(Robolectric.buildActivity(CartCheckoutActivity.class).setup().get());

        Activity next = CheckoutSteps.press(cart, R.id.fragment_cart_button);

        assertEquals(UserInfo3Activity.class, next.getClass());
    }
}
