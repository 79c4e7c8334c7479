/*
 * Start screen that chains two asynchronous platform calls. loadStore first asks for the store. A
 * missing or inactive store ends in the unavailable dialog. An active one starts the LanvaBex
 * service and requests the categories. Both the category success and conversion error paths go to
 * openStore, which chooses the first-run topic screen or the shop. Connection errors on either
 * call show a retry dialog whose handler runs loadStore again from the start.
 */
package com.norrinex.vtexmobilelayout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.lanvabex.ditointegration.DitoIntegration;
import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Store;
import com.norrinex.platformmodels.interfaces.ConvertListObjectListener;
import com.norrinex.platformmodels.interfaces.ConvertObjectListener;
import com.norrinex.vtex.integration.ServiceApiMapper;
import com.norrinex.vtex.integration.utils.Constants;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.LanvaBexStartReceiver;
import com.norrinex.vtexmobilelayout.navigation.NavigationActivity;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;

import java.util.ArrayList;

/**
 * Start screen: loads the store and its categories from the platform, then opens the shop
 * (on the first run, the topic personalisation first), handing its extras on.
 */
public class LauncherActivity extends FragmentActivity {

    /**
     * Bound to the main looper, so the retry runs on the UI thread. Any message it receives
     * triggers a full reload, store request included.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            loadStore();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before the first request, so DitoIntegration is set up before any other
        // screen opens.
        DitoIntegration.getInstance().init(this);
        loadStore();
    }

    private void loadStore() {
        // Final so the nested listeners can use the same instance for the category request.
        final ServiceApiMapper api = ServiceApiMapper.getApi(this);
        api.getStoreInformation(new ConvertObjectListener() {
            @Override
            public void onConversionSuccess(Object objectReturn) {
                Store store = (Store) objectReturn;
                // Null and inactive are treated alike. This path offers no retry, unlike a
                // connection error.
                if (store == null || !store.isActive()) {
                    Dialogs.unvailableStore(LauncherActivity.this, getString(R.string.app_name));
                    return;
                }
                // Started only after the store proved active, so an unavailable store never starts
                // the service.
                LanvaBexStartReceiver.startServiceFromApp(LauncherActivity.this, Constants.LANVABEX_CLIENT_ID, Constants.LANVABEX_CLIENT_SECRET, Constants.LANVABEX_APP_ID, getString(R.string.app_name), R.mipmap.ic_launcher, R.mipmap.ic_launcher);
                // The category list itself is ignored here. Only the outcome decides between
                // opening the store and offering a retry.
                api.getCategories(new ConvertListObjectListener() {
                    @Override
                    public void onConversionSuccess(ArrayList<?> returnList) {
                        openStore();
                    }

                    @Override
                    public void onConversionError(String errorMsg) {
                        // A conversion failure still opens the store; only a connection failure
                        // blocks it.
                        openStore();
                    }

                    @Override
                    public void onConnectionError(String errorMsg) {
                        showConnectionError();
                    }
                });
            }

            @Override
            public void onConversionError(String errorMsg) {
                Dialogs.unvailableStore(LauncherActivity.this, getString(R.string.app_name));
            }

            @Override
            public void onConnectionError(String errorMsg) {
                showConnectionError();
            }
        });
    }

    private void showConnectionError() {
        Dialogs.createSingleButtonDialog(this, "Tentar novamente", getString(R.string.connectionError), retryHandler);
    }

    private void openStore() {
        boolean firstRun;
        try {
            // An empty blog storage marks a first run. Any exception while reading it also counts
            // as a first run, so a read failure leads to the topic screen instead of a crash.
            firstRun = MFBlogStorage.getAllItems(this).isEmpty();
        } catch (Exception e) {
            firstRun = true;
        }
        if (firstRun) {
            Intent intent = new Intent(this, SelectPostKindActivity.class);
            // Forwards the launch extras so the next screen receives what the launcher was started
            // with.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            // Finished so back from the topic screen does not return to the launcher.
            finish();
        } else {
            // The launch extras are passed along here too, which may be null. The launcher is not
            // finished on this path by its own code.
            NavigationActivity.callShoppingEnterpriseActivity(this, true, getIntent().getExtras());
        }
    }
}
