/*
 * Checks coupon redemption on the coupon screen, reached from the More tab or from openSettings on
 * the home screen. redeemButton reads the button of the first pager page. The effects are checked
 * in CouponStorage, the toast shadow, the button's colour and the event queue that ditoEvents
 * reads. The second test presses twice and reopens the screen, to show that the stored coupon
 * keeps the button grey and blocks a second redemption.
 */
package com.norrinex.vtexmobilelayout.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lanvabex.ditointegration.DitoStorage;
import com.lanvabex.ditointegration.models.CustomDateDitoEvent;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.CatalogSteps;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.adapters.ViewPagerAdapter;
import com.norrinex.vtexmobilelayout.storage.CouponStorage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponFragmentTest {
    private static final String COUPON_10 = "https://www.store.example/arquivos/CUPOM10.png";

    @Test
    public void theCouponsOfTheStoreAreRedeemedFromTheMoreTab() throws Exception {
        HomeActivity home = openHome();
        // Bar 5 opens the More tab, whose coupon entry leads to the coupon screen.
        home.findViewById(R.id.activity_home_bottom_layout_bar_5).performClick();
        AppRunner.follow(home);
        home.findViewById(R.id.fragment_more_coupon).performClick();
        Activity screen = AppRunner.follow(home);

        ViewPager pager = screen.findViewById(R.id.fragment_coupon_pager);
        // The pager holds two coupons, with titles in adapter order.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Cupom 10% Cabelos", pager.getAdapter().getPageTitle(0));
        assertEquals("Frete Grátis Maquiagem", pager.getAdapter().getPageTitle(1));
        redeemButton(screen).performClick();

        assertTrue(CouponStorage.hasCoupon(screen, COUPON_10));
        assertEquals("Cupom resgatado", ShadowToast.getTextOfLatestToast());
        // A light grey background marks a coupon that has already been redeemed.
        assertEquals(Color.LTGRAY, ((ColorDrawable) redeemButton(screen).getBackground()).getColor());
        List<String> events = ditoEvents(screen);
        // indexOf gives the first occurrence, so the screen-access event must be queued before the
        // redeem event.
        assertTrue(events.toString(), events.indexOf("acessou-resgatar-cupom") < events.indexOf("resgatou-cupom"));
    }

    @Test
    public void aCouponIsRedeemedOnlyOnce() throws Exception {
        HomeActivity home = openHome();
        // openSettings leads to the same coupon screen here.
        home.openSettings(null);
        Activity screen = AppRunner.follow(home);
        redeemButton(screen).performClick();
        redeemButton(screen).performClick();

        // The second press adds no toast and no second redeem event.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, ditoEvents(screen).stream().filter("resgatou-cupom"::equals).count());

        home.openSettings(null);
        Activity again = AppRunner.follow(home);
        // A newly opened screen reads the stored coupon, so the button starts grey and pressing it
        // still adds no toast.
        assertEquals(Color.LTGRAY, ((ColorDrawable) redeemButton(again).getBackground()).getColor());
        redeemButton(again).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static HomeActivity openHome() throws Exception {
        return (HomeActivity) CatalogSteps.launched();
    }

    /** The redeem button of the first coupon page. */
    private static View redeemButton(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.fragment_coupon_pager);
        // Takes the adapter's fragment for page 0; its view exists once the pager has created that
        // page.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.fragment_coupon_item_button);
    }

    /** The Dito events the app has recorded (queued until the client is identified), oldest first. */
    private static List<String> ditoEvents(Activity screen) {
        List<String> actions = new ArrayList<>();
        // Keeps only each event's action name, in queue order.
        for (CustomDateDitoEvent e : DitoStorage.getInstance().getEventList(screen)) actions.add(e.getEvent().getAction());
        return actions;
    }
}
