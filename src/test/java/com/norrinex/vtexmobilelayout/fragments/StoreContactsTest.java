/*
 * Tests the store contact screens: the phone and telesales lists reached through screen: links,
 * the contacts and addresses fragments placed in a CustomFragmentActivity, and the
 * customer-service links on the home and the More tab. setUp registers activities for tel dial and
 * call, https view and message/rfc822 send, so each intent these screens start can resolve.
 * assertStarted then reads back the next started intent. route passes a link with only an id to
 * NavigationActivity and follows to the screen it opens, while show swaps a fragment into the host
 * and lays out its view.
 */
package com.norrinex.vtexmobilelayout.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.CatalogSteps;
import com.norrinex.vtexmobilelayout.CustomFragmentActivity;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.navigation.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreContactsTest {

    @Before
    public void setUp() throws Exception {
        handles("com.android.dialer", "tel", Intent.ACTION_DIAL, Intent.ACTION_CALL);
        handles("com.android.chrome", "https", Intent.ACTION_VIEW);
        ComponentName mail = new ComponentName("com.android.email", "com.android.email.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        // The mail activity filters by MIME type rather than scheme, so only a send intent typed
        // message/rfc822 resolves to it.
        send.addDataType("message/rfc822");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);
    }

    @Test
    public void theStorePhonesAndTelesalesLinksDialTheirNumbers() throws Exception {
        HomeActivity home = openHome();
        Activity phones = route(home, "screen:call");
        ViewGroup rows = phones.findViewById(R.id.view_category_layout_itens);
        // Two phone rows: the first is checked for its title and its number as shown, the second
        // for the tel URI it dials, digits only.
        assertEquals(2, rows.getChildCount());
        assertEquals("SAC", text(rows.getChildAt(0), R.id.view_call_store_title));
        assertEquals("+55 (11) 33467000", text(rows.getChildAt(0), R.id.view_call_store_information));
        rows.getChildAt(1).performClick();
        assertStarted(Intent.ACTION_DIAL, "tel:551132854000");

        Activity sales = route(home, "screen:callsale");
        ViewGroup saleRows = sales.findViewById(R.id.view_category_layout_itens);
        assertEquals("Demais Estados", text(saleRows.getChildAt(1), R.id.view_call_store_title));
        // Both telesales rows dial: the first a number with the 55 country code, the second one
        // starting with 0800 without it.
        saleRows.getChildAt(0).performClick();
        assertStarted(Intent.ACTION_DIAL, "tel:551155550100");
        saleRows.getChildAt(1).performClick();
        assertStarted(Intent.ACTION_DIAL, "tel:08005550100");
    }

    @Test
    public void theContactListWritesAndCallsAndTheAddressListShowsTheStores() throws Exception {
        openHome();
        // openHome runs the launch first; the host activity is then built directly and never
        // reached by navigation.
        FragmentActivity host = Robolectric.buildActivity(CustomFragmentActivity.class).setup().get();
        ListView contacts = (ListView) show(host, new StoreContactsFragment());
        assertEquals(3, contacts.getCount());
        // performItemClick takes the child view, its position and its id; the first contact writes
        // an email and the second dials.
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"sac@store.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        contacts.performItemClick(contacts.getChildAt(1), 1, 1);
        // This number keeps its plus sign, encoded as %2B in the tel URI, unlike the telesales
        // numbers.
        assertStarted(Intent.ACTION_DIAL, "tel:%2B551133467000");

        ListView addresses = (ListView) show(host, new StoresAddressesFragments());
        assertEquals(3, addresses.getCount());
        // Store addresses are listed in upper case; the second row reads RIO DE JANEIRO.
        assertEquals("RIO DE JANEIRO", text(addresses.getChildAt(1), R.id.view_item_left_menu_text));
    }

    @Test
    public void theCustomerServiceLinksOpenTheHelpPage() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.category_highlight_consultor).performClick();
        // Both the home highlight and the More tab's attendance entry open the same help page as
        // ACTION_VIEW on https, which resolves to the activity registered in setUp.
        assertStarted(Intent.ACTION_VIEW, "https://www.store.example/institucional/central-de-atendimento");
        home.findViewById(R.id.activity_home_bottom_layout_bar_5).performClick();
        AppRunner.follow(home);
        home.findViewById(R.id.top_professional_attendance).performClick();
        assertStarted(Intent.ACTION_VIEW, "https://www.store.example/institucional/central-de-atendimento");
    }

    private static HomeActivity openHome() throws Exception {
        return (HomeActivity) CatalogSteps.launched();
    }

    /** Follows a CMS link of the given id, as the store tab's categories do. */
    private static Activity route(Activity from, String id) throws Exception {
        VtexCategory link = new VtexCategory();
        link.setId(id);
        // Only the id is set on the link, so the target screen is chosen from the id alone; follow
        // then returns the activity that was started.
        NavigationActivity.shouldRedirectToActivity(from, link);
        return AppRunner.follow(from);
    }

    private static View show(FragmentActivity host, Fragment fragment) {
        // commitNow runs the replace at once, and idle lets any queued work finish; the host's
        // layout must contain activity_store_address_content.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.activity_store_address_content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View view = fragment.getView();
        // ListView creates its children only during layout, so the view is measured and laid out
        // at 1080 by 4000 px before getChildAt is used.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    private static void handles(String app, String scheme, String... actions) {
        // The component class is the package name plus .Main, and a single filter holds every
        // given action on the one scheme.
        ComponentName component = new ComponentName(app, app + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static void assertStarted(String action, String data) {
        // getNextStartedActivity removes the intent it returns, so back-to-back checks each read a
        // new start; when nothing was started it returns null and the next line throws.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(data, started.getDataString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
