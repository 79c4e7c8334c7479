/*
 * The host's part of a run (Robolectric stands in for the device): starts the stand-in server, starts
 * the launcher intent (and then, once it has loaded the store, -Dactivity with -Dextras), lets the main
 * looper run and follows each screen
 * the app starts until it settles, optionally presses back (-Dback=N) and follows again, then prints
 * the visible text (with any dialog and toast) and saves a screenshot (-Dscreenshot, default
 * target/screenshot.png). Not matched by surefire's default includes: run it with
 *   mvn -B test -Dtest=AppRunner [-Dback=1] [-Dactivity=com.norrinex.vtexmobilelayout.X] [-Dextras=k=v,k2=v2]
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    @Test
    public void run() throws Exception {
        StandIn.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        DeviceStart.run(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = System.getProperty("activity");
        if (name != null && !name.isEmpty()) {
            // the app has been started before, as on a device: the launcher has loaded the store
            follow(start(intent));
            intent = new Intent().setClassName(app, name);
        }
        String extras = System.getProperty("extras", "");
        for (String kv : extras.split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        Activity activity = follow(start(intent));
        int back = Integer.parseInt(System.getProperty("back", "0"));
        for (int i = 0; i < back; i++) {
            activity.onBackPressed();
            activity = follow(activity);
        }
        print(activity);
    }

    /** Starts the activity an intent names, as the system would. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        // lay the window out at the screen's size before what the app posted runs, as a device has by then
        View decor = controller.get().getWindow().getDecorView();
        DisplayMetrics screen = controller.get().getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, screen.widthPixels, screen.heightPixels);
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** Runs the main looper (with the clock moving for worker threads) and follows every screen started, until quiet. */
    public static Activity follow(Activity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis(), deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 3_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
                quietSince = System.currentTimeMillis();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight()
                + "), screenshot saved to " + out);
        System.out.println("Visible text:");
        printText(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printText(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    static void printText(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                int[] xy = new int[2];
                view.getLocationInWindow(xy);
                System.out.println(indent + "[" + view.getClass().getSimpleName() + " @" + xy[0] + "," + xy[1] + "] " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i), indent);
        }
    }
}
