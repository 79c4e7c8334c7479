package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.widget.EditText;

import com.lanvabex.vtexloginsource.storage.LoginStorage;
import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.models.MFBlogUserTagPreference;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import br.com.jaldenia.ditosdk.Dito;
import standin.AppRunner;
import standin.DeviceStart;
import standin.StandIn;

/** What the login and account tests share: a fresh device, the store record, typing, pressing and signing in. */
final class LoginSteps {
    private LoginSteps() { }

    /** A device as after install, and the sign-in and Master Data stand-ins as their data files have them. */
    static void freshDevice() throws Exception {
        StandIn.ensureStarted();
        DeviceStart.run(RuntimeEnvironment.getApplication());
        StandIn.state().keySet().removeIf(k -> k.startsWith("vtexid.") || k.startsWith("masterdata."));
        // The app keeps its login and checkout preferences in statics, which outlive a test's application.
        LoginStorage.sharedPreferences = null;
        Field checkout = com.lanvabex.mobfirstvtexcheckout.storage.Storage.class.getDeclaredField("sharedPreferences");
        checkout.setAccessible(true);
        checkout.set(null, null);
        Dito.IDENTIFIED.clear();
        Dito.TRACKED.clear();
    }

    /** Saves the store record as LauncherActivity does, for screens started without the launcher. */
    static void savedStore() throws Exception {
        JSONObject settings = new JSONObject(StandIn.readData("platform/app-14561.json")).getJSONObject("Data").getJSONObject("CustomSettings");
        Activity any = Robolectric.buildActivity(Activity.class).get();
        VtexStorage.saveCustomSettingsInformation(any, settings.getString("VTEXAPI"), null, null, null);
        VtexStorage.saveCustomSettings(any, settings.toString());
    }

    /** Starts the app as a returning user (past the first-run interests screen) and follows it to the home screen. */
    static Activity home() throws Exception {
        MFBlogStorage.saveItem(RuntimeEnvironment.getApplication(), new MFBlogUserTagPreference("cabelos", true));
        return AppRunner.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a view and follows what the app does until it is quiet; returns the screen then on top. */
    static Activity press(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return AppRunner.follow(activity);
    }

    /** Signs in on LoginSignupActivity; returns that screen (finished when it worked). */
    static Activity signIn(String email, String password) throws Exception {
        Activity signup = Robolectric.buildActivity(LoginSignupActivity.class).setup().get();
        type(signup, R.id.activity_login_session_edit_text_email, email);
        type(signup, R.id.activity_login_session_edit_text_password, password);
        press(signup, R.id.activity_login_session_button);
        return signup;
    }
}
