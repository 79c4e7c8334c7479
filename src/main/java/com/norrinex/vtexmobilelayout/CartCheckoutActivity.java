/*
 * Hosts the cart screen. It sets a return action bar with no title, places a new CartFragment in
 * the activity_cart_content container, and sends both back and the return control through the
 * animated transition helper.
 */
package com.norrinex.vtexmobilelayout;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.fragments.CartFragment;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;

public class CartCheckoutActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_checkout);

        setActionBar();
        // replace puts a new CartFragment in place on every onCreate, including recreation, so any
        // fragment restored from saved state is swapped out.
        callFragment(new CartFragment());
    }

    private void setActionBar() {
        new HelperActionBars().configureActionBarWithViewReturn(this, false, null);
    }

    private void callFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_cart_content, fragment).commit();
    }

    public void onReturnPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving this screen depends on the transition
        // helper.
        HelperAnimations.callTransitionOutPosition(this);
    }
}
