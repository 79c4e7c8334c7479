/*
 * Opens the information entry of the home side menu, checks its list of topics, then taps one
 * topic and checks the answers screen it opens. After the menu pick, the main looper is advanced
 * by 300 ms so that delayed posted work runs before the fragment content is read. follow then runs
 * the app until the tapped topic's activity is on top.
 */
package com.norrinex.vtexmobilelayout.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.AskInformationActivity;
import com.norrinex.vtexmobilelayout.CatalogSteps;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.enums.MenusTag;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class AskFragmentTest {

    @Test
    public void theInformationEntryListsTheQuestionsAndOpensEachAnswer() throws Exception {
        HomeActivity home = (HomeActivity) CatalogSteps.launched();
        // The entry is chosen by its tag alone; no label is passed.
        home.menuItemClicked(new ViewItemModel(0, null, MenusTag.MENU_INFORMATION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup questions = home.findViewById(R.id.fragment_ask_layout_content);
        // There are five topics, and index 2 is the shipping topic that is opened below.
        assertEquals(5, questions.getChildCount());
        assertEquals("Entrega e Frete", ((TextView) questions.getChildAt(2).findViewById(R.id.view_adk_item_title)).getText().toString());

        questions.getChildAt(2).performClick();
        Activity answer = AppRunner.follow(home);
        assertEquals(AskInformationActivity.class, answer.getClass());
        ViewGroup answers = answer.findViewById(R.id.activity_ask_information_container);
        assertEquals(3, answers.getChildCount());
        // Checks the second of the three answers, at index 1.
        assertEquals("O app possui Frete Grátis?", ((TextView) answers.getChildAt(1).findViewById(R.id.view_adk_item_title)).getText().toString());
        assertEquals("O app Brisa Azul Online oferece frete gratuito para compras acima de R$ 199,00.",
                ((TextView) answers.getChildAt(1).findViewById(R.id.view_adk_item_information)).getText().toString());
    }
}
