/*
 * Robolectric tests for the public vacancy mural, its search dialog and the candidate form. Each
 * test starts from a board cleared by freshBoard. Screens whose lists are sized on arrival are
 * opened through VacancySteps.open or pressOpen, which lay out the views before the main looper
 * first runs. The checks cover the rows each list shows and the candidate records that StandIn
 * keeps under "vacancies.candidates". They also cover the order of the form's validation toasts
 * and the refusal of a second application to the same vacancy.
 */
package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.VacancySteps.candidates;
import static com.norrinex.vtexmobilelayout.VacancySteps.dialogMessage;
import static com.norrinex.vtexmobilelayout.VacancySteps.open;
import static com.norrinex.vtexmobilelayout.VacancySteps.press;
import static com.norrinex.vtexmobilelayout.VacancySteps.pressOpen;
import static com.norrinex.vtexmobilelayout.VacancySteps.row;
import static com.norrinex.vtexmobilelayout.VacancySteps.rows;
import static com.norrinex.vtexmobilelayout.VacancySteps.text;
import static com.norrinex.vtexmobilelayout.VacancySteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.example.mobfirstvacancy.model.MBVVacancy;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.DialogSuccessVacancyCandidate;
import com.norrinex.vtexmobilelayout.dialogs.DialogVacancySearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class VacancyMuralActivityTest {

    @Before
    public void setUp() throws Exception {
        // Removes earlier candidates, so every count in these tests starts at zero.
        VacancySteps.freshBoard();
    }

    @Test
    public void applyingFromTheMuralSucceedsOnceAndTheSecondApplicationIsRefused() throws Exception {
        Activity home = AppRunner.follow(Robolectric.buildActivity(VacancyActivity.class).setup().get());
        // pressOpen lays out the mural before its categories arrive, since the mural sizes its
        // tiles by its list's height.
        Activity mural = pressOpen(home, R.id.fragment_vacancy_button_search);
        assertEquals(VacancyMuralActivity.class, mural.getClass());
        // The cleared board's mural lists one open vacancy.
        assertEquals(1, rows(mural, R.id.activity_vacancy_mural_items));

        Activity candidate = press(mural, row(mural, R.id.activity_vacancy_mural_items, 0));
        // text() takes a View, so the activity's decor view is passed to search the whole screen.
        assertEquals("Cabeleireiro(a)", text(candidate.getWindow().getDecorView(), R.id.activity_vacancy_candidate_professional));
        type(candidate, R.id.activity_vacancy_candidate_customer_name, "Joana Lima");
        type(candidate, R.id.activity_vacancy_candidate_customer_email, "joana@example.com");
        type(candidate, R.id.activity_vacancy_candidate_customer_phone, "11 98888-7777");
        press(candidate, R.id.activity_vacancy_candidate_button);

        // Sending the form stores exactly one candidate with the typed email.
        assertEquals(1, candidates().size());
        assertEquals("joana@example.com", candidates().get(0).get("email"));
        // The success dialog is found by its class's toString() as tag.
        DialogFragment success = (DialogFragment) ((FragmentActivity) candidate).getSupportFragmentManager()
                .findFragmentByTag(DialogSuccessVacancyCandidate.class.toString());
        press(candidate, success.getView().findViewById(R.id.vacancy_success_button_keep_search));
        Intent result = shadowOf(candidate).getResultIntent();
        // The "action" extra is 2 for the keep-searching choice; 0 would mean the extra is
        // missing.
        assertEquals(2, result.getIntExtra("action", 0));
        shadowOf(mural).receiveResult(candidate.getIntent(), shadowOf(candidate).getResultCode(), result);
        // After that result the mural stays open instead of finishing.
        assertFalse(mural.isFinishing());

        Activity again = press(mural, row(mural, R.id.activity_vacancy_mural_items, 0));
        // The second form opens with the email from the first application already filled in.
        assertEquals("joana@example.com", text(again.getWindow().getDecorView(), R.id.activity_vacancy_candidate_customer_email));
        press(again, R.id.activity_vacancy_candidate_button);
        // Applying again to the same vacancy is refused by a dialog, and no second record is
        // stored.
        assertEquals("Você já se candidatou à esta vaga. Há outras vagas no mural esperando para serem preenchidas.", dialogMessage());
        assertEquals(1, candidates().size());
    }

    @Test
    public void searchingReplacesTheMuralWithTheVacanciesThatMatch() throws Exception {
        // Opened directly with open(), which applies the same early layout that pressOpen uses.
        Activity mural = open(new Intent(RuntimeEnvironment.getApplication(), VacancyMuralActivity.class));
        press(mural, R.id.vacancy_mural_search);
        DialogFragment search = (DialogFragment) ((FragmentActivity) mural).getSupportFragmentManager()
                .findFragmentByTag(DialogVacancySearch.class.toString());
        EditText box = search.getView().findViewById(R.id.dialog_vacancy_search_edit_text);
        box.setText("manicure");
        // Sends the keyboard's search action, which is what starts the search here; there is no
        // button press.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the search request finish and the mural redraw before anything is checked.
        AppRunner.follow(mural);

        // The search title shows the query text, and the list is replaced by the one matching
        // vacancy.
        assertEquals("manicure", text(mural.getWindow().getDecorView(), R.id.vacancy_mural_search_title));
        assertEquals(1, rows(mural, R.id.activity_vacancy_mural_items));
        assertEquals("Manicure", text(row(mural, R.id.activity_vacancy_mural_items, 0), R.id.view_vacancy_candidate_professional));
    }

    @Test
    public void theCandidateFormAsksForNameEmailAndPhoneBeforeSending() throws Exception {
        // Only the id is set; the form needs the vacancy extra under MBVVacancy.class.toString()
        // to start.
        MBVVacancy vacancy = new MBVVacancy();
        vacancy.setId("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VacancyCandidateActivity.class)
                .putExtra(MBVVacancy.class.toString(), vacancy);
        // Built without follow, so only the form's own checks run before each assertion.
        Activity candidate = Robolectric.buildActivity(VacancyCandidateActivity.class, intent).setup().get();

        // Each press reports the first empty field in the order name, email, phone, one toast at a
        // time.
        press(candidate, R.id.activity_vacancy_candidate_button);
        assertEquals("Favor inserir seu nome.", ShadowToast.getTextOfLatestToast());
        type(candidate, R.id.activity_vacancy_candidate_customer_name, "Joana Lima");
        press(candidate, R.id.activity_vacancy_candidate_button);
        assertEquals("Favor inserir seu email.", ShadowToast.getTextOfLatestToast());
        type(candidate, R.id.activity_vacancy_candidate_customer_email, "joana@example.com");
        press(candidate, R.id.activity_vacancy_candidate_button);
        assertEquals("Favor inserir seu telefone.", ShadowToast.getTextOfLatestToast());
        // The candidates key is still absent, since freshBoard removed it and nothing was ever
        // sent.
        assertNull(candidates());
    }
}
