/*
 * Walks a new vacancy from the VacancyActivity home through the create form, the confirmation
 * screen and publishing. It then checks the stored record and the result the confirmation screen
 * returns once the success dialog is dismissed. Every press goes through AppRunner.follow, which
 * lets the app run until it is quiet and returns the screen then on top, so each returned Activity
 * is the next screen.
 */
package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.VacancySteps.press;
import static com.norrinex.vtexmobilelayout.VacancySteps.records;
import static com.norrinex.vtexmobilelayout.VacancySteps.text;
import static com.norrinex.vtexmobilelayout.VacancySteps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.DialogSuccessVacancyPublish;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateVacancyActivityTest {

    @Before
    public void setUp() throws Exception {
        VacancySteps.freshBoard();
        VacancySteps.loggedIn();
    }

    @Test
    public void aVacancyConfirmedOnTheSecondScreenIsPublishedForTheAdvertiser() throws Exception {
        // The home is built and set up directly, then followed, so any work it starts on launch
        // finishes before the create button is pressed.
        Activity home = AppRunner.follow(Robolectric.buildActivity(VacancyActivity.class).setup().get());
        Activity create = press(home, R.id.fragment_vacancy_button_create);
        assertEquals(CreateVacancyActivity.class, create.getClass());
        press(create, R.id.activity_vacancy_create_professional_layout);
        // The profession field opens a list dialog. Clicking item 1 picks the second entry, which
        // the confirmation screen later shows as "Manicure".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(create, R.id.activity_vacancy_create_place, "Studio Centro - Campinas");
        type(create, R.id.activity_vacancy_create_phone, "19 3222-1111");
        type(create, R.id.activity_vacancy_create_resume, "Manicure com experiência em alongamento.");
        type(create, R.id.activity_vacancy_create_workload, "Segunda a sexta, 10h às 19h");
        type(create, R.id.activity_vacancy_create_benefits, "Comissão de 55%");
        press(create, R.id.activity_vacancy_create_checkbox);
        // Pressing the create button leads to the confirmation screen, which becomes the top
        // screen. Its fields are read from its decor view.
        Activity confirm = press(create, R.id.activity_vacancy_create_button);
        View shown = confirm.getWindow().getDecorView();
        assertEquals("Manicure", text(shown, R.id.activity_create_confirm_professional));
        assertEquals("Studio Centro - Campinas", text(shown, R.id.activity_create_confirm_place));

        press(confirm, R.id.activity_create_confirm_button_create);
        // Picks the last vacancy record whose place matches what was typed. If none matches,
        // published stays null and the next line throws NullPointerException instead of failing an
        // assertion.
        Map<String, Object> published = null;
        for (Map<String, Object> v : records("vacancies.vacancies").values()) {
            if ("Studio Centro - Campinas".equals(v.get("place"))) published = v;
        }
        assertEquals("1", published.get("advertiser"));
        assertEquals("2", published.get("category_id"));
        assertEquals("published", published.get("status"));

        // The success dialog is found by its tag, which is the Class.toString() of its class
        // ("class " plus the full name).
        DialogFragment success = (DialogFragment) ((FragmentActivity) confirm).getSupportFragmentManager()
                .findFragmentByTag(DialogSuccessVacancyPublish.class.toString());
        press(confirm, success.getView().findViewById(R.id.vacancy_success_button_finish));
        // Only after the finish button in the success dialog is pressed does the confirmation
        // screen's result code become checked as RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }
}
