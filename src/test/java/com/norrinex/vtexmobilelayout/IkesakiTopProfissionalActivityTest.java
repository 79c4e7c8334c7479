/*
 * Follows the professional programme from home's fifth bottom tab, through the menu entry, to the
 * code check and the card screen, and checks that a blank code opens nothing. The first test types
 * a padded code and expects the card to show it trimmed. It then reads the actions queued in
 * DitoStorage to confirm the three programme events were logged in order. The second test builds
 * the check screen directly and only clicks.
 */
package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvabex.ditointegration.DitoStorage;
import com.lanvabex.ditointegration.models.CustomDateDitoEvent;
import com.norrinex.ikesaki.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class IkesakiTopProfissionalActivityTest {

    @Test
    public void theProgrammeLeadsToTheCodeCheckAndTheCard() throws Exception {
        HomeActivity home = (HomeActivity) CatalogSteps.launched();
        home.findViewById(R.id.activity_home_bottom_layout_bar_5).performClick();
        // Following after the tab click lets the tab's fragment attach before its entry is
        // clicked.
        AppRunner.follow(home);
        home.findViewById(R.id.fragment_more_top_professional).performClick();
        Activity programme = AppRunner.follow(home);
        assertEquals(IkesakiTopProfissionalActivity.class, programme.getClass());

        programme.findViewById(R.id.activity_ikesaki_top_profissional_button).performClick();
        Activity check = AppRunner.follow(programme);
        ((EditText) check.findViewById(R.id.activity_ikesaki_top_profissional_check_code)).setText(" TP-2024-0815 ");
        check.findViewById(R.id.activity_ikesaki_top_profissional_check_button).performClick();
        Activity card = AppRunner.follow(check);

        assertEquals(IkesakiTopProfissionalCardActivity.class, card.getClass());
        assertEquals("TP-2024-0815", ((TextView) card.findViewById(R.id.activity_ikesaki_top_profissional_card_code)).getText().toString());
        List<String> events = new ArrayList<>();
        // Collects each queued event's action in the order the events were stored.
        for (CustomDateDitoEvent e : DitoStorage.getInstance().getEventList(card)) events.add(e.getEvent().getAction());
        // Other events may be queued too. retainAll keeps only the three programme actions, in
        // stored order, so the assertion checks their order and that each appears exactly once.
        events.retainAll(Arrays.asList("acessou-top-profissional", "gerou-cartao-top-profissional", "acessou-gerar-cartao-top-profissional"));
        assertEquals(Arrays.asList("acessou-top-profissional", "gerou-cartao-top-profissional", "acessou-gerar-cartao-top-profissional"), events);
    }

    @Test
    public void aBlankCodeOpensNoCard() throws Exception {
        // Built on its own, with no programme screen before it, since the blank check needs
        // nothing else.
        Activity check = Robolectric.buildActivity(IkesakiCheckProfissionalActivity.class).setup().get();
        check.findViewById(R.id.activity_ikesaki_top_profissional_check_button).performClick();
        // An empty field sets the EditText error instead of moving on.
        assertEquals("Informe o código", ((EditText) check.findViewById(R.id.activity_ikesaki_top_profissional_check_code)).getError().toString());
        // No start was queued on the application, so no card screen opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
