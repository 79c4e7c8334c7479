/*
 * Robolectric tests for the vacancy board's advertiser login and account creation screens. Before
 * each test, freshBoard removes every "vacancies." key from StandIn.state() so that no earlier
 * test's records or tokens remain. Each test types into the form, presses the button, and checks
 * the dialog message and the activity result code. Logins are verified by looking up the token
 * that MBVStorage keeps in the StandIn token table, which maps each token to an advertiser id.
 */
package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.VacancySteps.dialogMessage;
import static com.norrinex.vtexmobilelayout.VacancySteps.press;
import static com.norrinex.vtexmobilelayout.VacancySteps.pressDialogOk;
import static com.norrinex.vtexmobilelayout.VacancySteps.records;
import static com.norrinex.vtexmobilelayout.VacancySteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.mobfirstvacancy.storage.MBVStorage;
import com.norrinex.ikesaki.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppRunner;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VacancyLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts StandIn, runs DeviceStart and clears the board's state.
        VacancySteps.freshBoard();
    }

    @Test
    public void loggingInWithTheEmailKeepsTheTokenAndOpensTheScreenAskedFor() throws Exception {
        // Follows the home screen until the app is quiet, so its buttons are ready.
        Activity home = AppRunner.follow(Robolectric.buildActivity(VacancyActivity.class).setup().get());
        // Pressing create with no one logged in opens the login screen first.
        Activity login = press(home, R.id.fragment_vacancy_button_create);
        assertEquals(VacancyLoginActivity.class, login.getClass());
        type(login, R.id.vacancy_login_username, VacancySteps.SEED_EMAIL);
        type(login, R.id.vacancy_login_password, VacancySteps.SEED_PASSWORD);
        press(login, R.id.vacancy_login_button_access);
        assertEquals("Login realizado com sucesso!", dialogMessage());
        // Dismisses the success dialog through its only button, which lets the login screen finish
        // with its result.
        pressDialogOk(login);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The stored login token must map to advertiser "1", the seed account.
        assertEquals("1", tokens().get(MBVStorage.getLoginToken(login)));
        // Handing RESULT_OK back to home makes it open the screen the create button asked for.
        shadowOf(home).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        assertEquals(CreateVacancyActivity.class, AppRunner.follow(home).getClass());
    }

    @Test
    public void aNewAccountIsLoggedInWithItsDocument() throws Exception {
        Activity login = AppRunner.follow(Robolectric.buildActivity(VacancyLoginActivity.class).setup().get());
        Activity create = press(login, R.id.vacancy_login_button_create_account);
        type(create, R.id.vacancy_create_account_name, "Paula Reis");
        type(create, R.id.vacancy_create_account_company, "Studio Paula");
        type(create, R.id.vacancy_create_account_email, "paula@studio.example");
        type(create, R.id.vacancy_create_account_phone, "11 97777-6666");
        // The document is typed with punctuation; the record stores only its digits, as asserted
        // at the end of this test.
        type(create, R.id.vacancy_create_account_document, "123.456.789-09");
        type(create, R.id.vacancy_create_account_password, "paula1");
        type(create, R.id.vacancy_create_account_confirm_password, "paula1");
        // Ticks the checkbox before the create button is pressed.
        press(create, R.id.vacancy_create_account_checkbox);
        press(create, R.id.vacancy_create_account_button_create);
        assertEquals("Conta criada com sucesso!", dialogMessage());
        pressDialogOk(create);

        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // Goes from the stored token, through the token table, to the new advertiser's record in
        // "vacancies.advertisers".
        Map<String, Object> advertiser = records("vacancies.advertisers").get(tokens().get(MBVStorage.getLoginToken(create)));
        assertEquals("paula@studio.example", advertiser.get("email"));
        assertEquals("12345678909", advertiser.get("document"));
    }

    @Test
    public void aWrongPasswordKeepsTheAdvertiserOut() throws Exception {
        Activity login = AppRunner.follow(Robolectric.buildActivity(VacancyLoginActivity.class).setup().get());
        // The username field here takes a formatted company document rather than an email.
        type(login, R.id.vacancy_login_username, "12.345.678/0001-90");
        type(login, R.id.vacancy_login_password, "errada");
        press(login, R.id.vacancy_login_button_access);

        assertEquals("Não foi possível realizar o login, favor verificar suas credencias", dialogMessage());
        // A failed login stores no token.
        assertNull(MBVStorage.getLoginToken(login));
        // The login screen stays open so the user can try again.
        assertFalse(login.isFinishing());
    }

    /**
     * StandIn.state() holds values of mixed types, so the token table is cast unchecked.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> tokens() {
        return (Map<String, String>) StandIn.state().get("vacancies.tokens");
    }
}
