/*
 * The part of a device's app start that Robolectric 4.18.1 leaves out: it does not start the content
 * providers the manifest declares (Firebase's and Facebook's initialisers among them). A run or a test
 * calls this once after the Application is made, as the system would before the first activity.
 */
package standin;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

public final class DeviceStart {
    private DeviceStart() { }

    public static void run(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            Class<? extends ContentProvider> cls = Class.forName(provider.name).asSubclass(ContentProvider.class);
            Robolectric.setupContentProvider(cls, provider.authority);
        }
    }
}
