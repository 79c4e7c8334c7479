/*
 * Robolectric tests for the advertiser's vacancy panel. Before each test, setUp clears the board,
 * logs in as the seed advertiser through the app's own client, and opens the panel from the home
 * screen, requiring four cards. Each test acts on one card's buttons, then checks the result code
 * and the matching record in StandIn's "vacancies.vacancies" or "vacancies.research" maps. The
 * vacancy's id is read from the tag on the card's edit button.
 */
package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.VacancySteps.dialogMessage;
import static com.norrinex.vtexmobilelayout.VacancySteps.press;
import static com.norrinex.vtexmobilelayout.VacancySteps.pressDialogOk;
import static com.norrinex.vtexmobilelayout.VacancySteps.records;
import static com.norrinex.vtexmobilelayout.VacancySteps.row;
import static com.norrinex.vtexmobilelayout.VacancySteps.rows;
import static com.norrinex.vtexmobilelayout.VacancySteps.text;
import static com.norrinex.vtexmobilelayout.VacancySteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.norrinex.ikesaki.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppRunner;

/** The seed advertiser's vacancies, newest first: hairdresser and manicure open, make-up hired, beautician expired. */
@RunWith(RobolectricTestRunner.class)
public class VacancyPanelActivityTest {
    /**
     * Panel screen opened in setUp, listing the seed advertiser's four vacancies.
     */
    private Activity panel;

    @Before
    public void setUp() throws Exception {
        VacancySteps.freshBoard();
        // loggedIn polls the main looper up to 500 times until the client reports a login, and
        // fails otherwise.
        VacancySteps.loggedIn();
        Activity home = AppRunner.follow(Robolectric.buildActivity(VacancyActivity.class).setup().get());
        panel = press(home, R.id.fragment_vacancy_button_panel);
        assertEquals(VacancyPanelActivity.class, panel.getClass());
        assertEquals(4, rows(panel, R.id.activity_vacancy_panel_items));
    }

    @Test
    public void savingAnExpiredVacancyRepublishesIt() throws Exception {
        // Row 3 is the expired vacancy.
        View expired = row(panel, R.id.activity_vacancy_panel_items, 3);
        Activity edit = press(panel, expired.findViewById(R.id.vacancy_panel_button_edit));
        // An expired vacancy opens the edit screen with an "Expirado" status and a reactivate
        // button title.
        assertEquals("Status : Expirado", text(edit.getWindow().getDecorView(), R.id.vacancy_create_account_status));
        assertEquals("REATIVAR", text(edit.getWindow().getDecorView(), R.id.activity_vacancy_create_button_title));
        type(edit, R.id.activity_vacancy_create_place, "Salão Bela Vista - Pinheiros, São Paulo");
        press(edit, R.id.activity_vacancy_create_button);
        assertEquals("Vaga atualizada com sucesso!", dialogMessage());
        pressDialogOk(edit);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The card's edit button carries its vacancy as a tag; VacancySteps.id reads the id from
        // it.
        Map<String, Object> saved = records("vacancies.vacancies").get(VacancySteps.id(expired));
        assertEquals("Salão Bela Vista - Pinheiros, São Paulo", saved.get("place"));
        assertEquals("published", saved.get("status"));
        // Saving renews the expiry to about 30 days from now; 29 days leaves room for the time the
        // test itself takes.
        assertTrue((Long) saved.get("expires") > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(29));
    }

    @Test
    public void answeringTheResearchClosesTheVacancyAsHired() throws Exception {
        // Row 0 is a published vacancy, the only kind that offers the research button.
        View open = row(panel, R.id.activity_vacancy_panel_items, 0);
        Activity research = press(panel, open.findViewById(R.id.vacancy_panel_button_research));
        ((RadioGroup) research.findViewById(R.id.activity_vacancy_research_hired)).check(R.id.activity_vacancy_research_hired_yes);
        type(research, R.id.activity_vacancy_research_hired_info, "Pelo mural de vagas");
        ((RatingBar) research.findViewById(R.id.activity_vacancy_research_rating)).setRating(4);
        ((RadioGroup) research.findViewById(R.id.activity_vacancy_research_indicate)).check(R.id.activity_vacancy_research_indicate_no);
        press(research, R.id.activity_vacancy_research_button);
        assertEquals("Pesquisa enviada. Obrigado!", dialogMessage());
        pressDialogOk(research);

        assertEquals(Activity.RESULT_OK, shadowOf(research).getResultCode());
        String id = VacancySteps.id(open);
        // The research answers are stored under the vacancy's id, separately from the vacancy
        // record.
        Map<String, Object> answers = records("vacancies.research").get(id);
        assertEquals(true, answers.get("hired_by_app"));
        assertEquals("Pelo mural de vagas", answers.get("hired_by_app_info"));
        // The rating of 4 is stored as an integer.
        assertEquals(4, answers.get("rating"));
        assertEquals(false, answers.get("indicate_app"));
        // A "yes" to hired also closes the vacancy itself, setting its status to "hired".
        assertEquals("hired", records("vacancies.vacancies").get(id).get("status"));
    }

    @Test
    public void cardsShowTheDatesAndOfferTheResearchOnlyWhilePublished() throws Exception {
        // Locale.ROOT keeps the day/month/year digits independent of the device's locale.
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        // The seed's first vacancy is expected to be published two days before now, with expiry 30
        // days after publication.
        long published = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2);
        View open = row(panel, R.id.activity_vacancy_panel_items, 0);
        assertEquals("Publicado : " + day.format(new Date(published)), text(open, R.id.view_vacancy_candidate_published));
        assertEquals("Data da expiração : " + day.format(new Date(published + TimeUnit.DAYS.toMillis(30))),
                text(open, R.id.view_vacancy_candidate_expire));
        // The research button shows only on the published card; the hired card (row 2) and the
        // expired card (row 3) hide it as INVISIBLE, which keeps its space in the layout.
        assertEquals(View.VISIBLE, open.findViewById(R.id.vacancy_panel_button_research).getVisibility());
        assertEquals(View.INVISIBLE, row(panel, R.id.activity_vacancy_panel_items, 2).findViewById(R.id.vacancy_panel_button_research).getVisibility());
        assertEquals(View.INVISIBLE, row(panel, R.id.activity_vacancy_panel_items, 3).findViewById(R.id.vacancy_panel_button_research).getVisibility());
    }
}
