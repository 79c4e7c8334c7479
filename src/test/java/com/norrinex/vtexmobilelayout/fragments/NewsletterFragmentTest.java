/*
 * Tests the newsletter form opened from the home menu. subscribe types an address, taps the
 * button, follows the home and returns what is left in the field. subscribers copies the saved
 * subscriber set out of the shared StandIn state. One test checks that a valid address is stored
 * and the field emptied; the other checks that a malformed address is refused without a request
 * and that a repeated one gets the connection error toast.
 */
package com.norrinex.vtexmobilelayout.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.enums.MenusTag;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NewsletterFragmentTest {

    /**
     * Returns the field's text after the tap, so a test can tell an emptied field (accepted) from
     * one left as typed (refused).
     */
    private static String subscribe(HomeActivity home, Fragment newsletter, String email) throws Exception {
        View view = newsletter.getView();
        EditText field = view.findViewById(R.id.newsletter_fragment_edit_text);
        field.setText(email);
        view.findViewById(R.id.newsletter_fragment_button).performClick();
        AppRunner.follow(home);
        return field.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static Set<String> subscribers() {
        // A missing key yields an empty set; in both cases a copy is returned, so the checks
        // cannot change the shared state.
        Set<String> set = (Set<String>) StandIn.state().get("newsletter.subscribers");
        return set == null ? new HashSet<>() : new HashSet<>(set);
    }

    @Test
    public void aNewAddressIsSubscribedAndTheFieldCleared() throws Exception {
        HomeActivity home = ContentSteps.home();
        Fragment newsletter = ContentSteps.menu(home, MenusTag.MENU_NEWSLETTER);

        String left = subscribe(home, newsletter, "Nova.Leitora@store.example");

        assertEquals("Email cadastrado com sucesso!", ShadowToast.getTextOfLatestToast());
        assertEquals("", left);
        // The address was typed with capitals but is stored in lower case, so the form lower-cases
        // it before sending.
        assertTrue(subscribers().contains("nova.leitora@store.example"));
    }

    @Test
    public void aBadAddressIsRefusedBeforeAnyCallAndOneAlreadySubscribedGetsAnError() throws Exception {
        HomeActivity home = ContentSteps.home();
        Fragment newsletter = ContentSteps.menu(home, MenusTag.MENU_NEWSLETTER);

        // The latest dialog is kept so the check below compares identity: any new dialog opened by
        // a request would make it differ.
        Dialog before = ShadowDialog.getLatestDialog();
        // An address with no @ stays in the field unchanged, and only a validation toast appears.
        assertEquals("cliente.store.example", subscribe(home, newsletter, "cliente.store.example"));
        assertEquals("Favor inserir um email válido", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog()); // no "Por favor aguarde": nothing was sent

        assertEquals("cliente@store.example", subscribe(home, newsletter, "cliente@store.example"));
        // The repeated address also keeps its text, and the toast is compared with the
        // connectionError resource rather than a fixed string.
        assertEquals(home.getString(R.string.connectionError), ShadowToast.getTextOfLatestToast());
    }
}
