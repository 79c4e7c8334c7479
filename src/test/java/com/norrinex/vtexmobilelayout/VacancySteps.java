package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mobfirstvacancy.MBVAPIConnection;
import com.example.mobfirstvacancy.handle.MBVSuccessListener;
import com.example.mobfirstvacancy.model.MBVVacancy;
import com.norrinex.ikesaki.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppRunner;
import standin.DeviceStart;
import standin.StandIn;

/** What the vacancy board tests share: the board as its data files have it, typing, pressing, rows and dialogs. */
final class VacancySteps {
    static final String SEED_EMAIL = "contato@belavista.example", SEED_PASSWORD = "bela123";

    private VacancySteps() { }

    static void freshBoard() throws Exception {
        StandIn.ensureStarted();
        DeviceStart.run(RuntimeEnvironment.getApplication());
        StandIn.state().keySet().removeIf(k -> k.startsWith("vacancies."));
    }

    /** Logs in as the seed advertiser through the app's client, as VacancyLoginActivity does. */
    static void loggedIn() throws Exception {
        MBVAPIConnection connection = new MBVAPIConnection(RuntimeEnvironment.getApplication());
        connection.login(SEED_EMAIL, SEED_PASSWORD, new MBVSuccessListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        for (int i = 0; i < 500 && !connection.userIsLogged(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(connection.userIsLogged());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Starts a screen as AppRunner does, but with its views laid out before the main looper first
     * runs. Robolectric runs what the app's threads posted during onCreate before the first layout
     * pass, which on a device the network's delay rules out (the mural sizes its category tiles by
     * its list's height when the categories arrive).
     */
    static Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        View root = controller.get().getWindow().getDecorView();
        DisplayMetrics screen = controller.get().getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        return AppRunner.follow(controller.start().postCreate(null).resume().visible().get());
    }

    /** Clicks a view and opens the screen the app starts. */
    static Activity pressOpen(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Clicks a view and follows what the app does until it is quiet; returns the screen then on top. */
    static Activity press(Activity activity, int id) throws Exception {
        return press(activity, activity.findViewById(id));
    }

    static Activity press(Activity activity, View view) throws Exception {
        view.performClick();
        return AppRunner.follow(activity);
    }

    /** The view of a list's row, scrolled into place. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return shadowOf(dialog).getMessage().toString();
    }

    /** Presses the single button of the latest dialog and follows. */
    static Activity pressDialogOk(Activity activity) throws Exception {
        return press(activity, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    /** The stand-in's records of one kind, e.g. "vacancies.vacancies". */
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> records(String key) {
        return (Map<String, Map<String, Object>>) StandIn.state().get(key);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> candidates() {
        return (List<Map<String, Object>>) StandIn.state().get("vacancies.candidates");
    }

    /** The id of the vacancy a row of the panel shows. */
    static String id(View row) {
        return ((MBVVacancy) row.findViewById(R.id.vacancy_panel_button_edit).getTag()).getId();
    }
}
