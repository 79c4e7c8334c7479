/*
 * Routes in-app navigation from category entries and starts the home screen.
 * shouldRedirectToActivity inspects a VtexCategory id and chooses one of three paths: open an
 * external link through the system, open an internal screen named after a "screen:" prefix, or
 * report that the caller should handle the category itself. External links are first checked with
 * isSafeIntent so the app does not try to start an intent that no installed activity can receive.
 * Every method is static, takes the calling Activity as context, and keeps no state between calls.
 */
package com.norrinex.vtexmobilelayout.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.LoginActivity;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.models.HomeItem;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class NavigationActivity {

    /**
     * Starts HomeActivity on top of aContext and forwards any extras in aBundle. When aFinishAfter
     * is true, the caller is finished so it drops out of the back stack.
     */
    public static void callShoppingEnterpriseActivity(Activity aContext, boolean aFinishAfter, Bundle aBundle) {

        Intent intent = new Intent(aContext, HomeActivity.class);
        if (aBundle != null) {
            intent.putExtras(aBundle);
        }
        aContext.startActivity(intent);

        // overridePendingTransition only affects the transition started just before it, so this
        // call has to come after startActivity.
        aContext.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        if (aFinishAfter) {
            aContext.finish();
        }

    }

    /**
     * Returns true when the category was handled here, including the cases where nothing happens,
     * and false when the caller should treat it as an ordinary category. A decode failure also
     * returns false.
     */
    static public boolean shouldRedirectToActivity(final Activity aContext, VtexCategory aVtexCategory) {

        // A null or blank id counts as handled and opens nothing.
        if (aVtexCategory.getId() == null || aVtexCategory.getId().trim().length() == 0) {
            return true;
        } else if (aVtexCategory.getId().contains("http")) {

            // Any id containing "http" anywhere is opened with the system viewer. It returns true
            // even when no app can open it and only the toast is shown.
            Intent lIntent = new Intent(Intent.ACTION_VIEW);
            lIntent.setData(Uri.parse(aVtexCategory.getId()));

            if (NavigationActivity.isSafeIntent(aContext, lIntent)) {
                aContext.startActivity(lIntent);
            } else {
                Dialogs.showMessageToast("Não foi possível abrir o link", aContext, null);
            }
            return true;

        } else {
            try {
                // The id is decoded before the prefix test, and both the literal "screen:" and its
                // encoded form are stripped. For example, the id "screen%253Aorder" decodes to
                // "screen%3Aorder" and becomes "order".
                String lScreen = URLDecoder.decode(aVtexCategory.getId(), "UTF-8");

                if (lScreen.contains("screen%3A") || lScreen.contains("screen:")) {
                    lScreen = lScreen.replace("screen%3A", "");
                    lScreen = lScreen.replace("screen:", "");
                    if (lScreen.equalsIgnoreCase("account")) {
                        if (LoginActivity.userIsLogged(aContext)) {
                            HelperAnimations.callCheckoutAccount(aContext);
                        } else {
                            // Screens that need a signed-in user send an anonymous user to login
                            // with the request code 1002.
                            HelperAnimations.callLogin(aContext, 1002);
                        }
                    } else if (lScreen.equalsIgnoreCase("useraddress")) {

                        if (LoginActivity.userIsLogged(aContext)) {
                            HelperAnimations.callCheckoutAddress(aContext, true);
                        } else {
                            HelperAnimations.callLogin(aContext, 1002);
                        }

                    } else if (lScreen.equalsIgnoreCase("video")) {
                        HelperAnimations.callVideo(aContext);
                    } else if (lScreen.equalsIgnoreCase("store")) {
                        HelperAnimations.callStoreAddresses(aContext);
                    } else if (lScreen.equalsIgnoreCase("call")) {
                        HelperAnimations.callStoreContact(aContext);
                    } else if (lScreen.equalsIgnoreCase("event")) {
                        HelperAnimations.callProfissionalActivity(aContext);
                    } else if (lScreen.equalsIgnoreCase("eventcheck")) {
                        HelperAnimations.callCheckProfissionalActivity(aContext);
                    } else if (lScreen.equalsIgnoreCase("order")) {

                        if (LoginActivity.userIsLogged(aContext)) {
                            HelperAnimations.callOrder(aContext);
                        } else {
                            HelperAnimations.callLogin(aContext, 1002);
                        }

                    } else if (lScreen.equalsIgnoreCase("callsale")) {
                        HelperAnimations.callSaleContact(aContext);
                    } else if (lScreen.equalsIgnoreCase("home")) {

                        // For "home", each child category is wrapped in its own HomeItem that
                        // holds that single category and the value 1. With no children, the home
                        // screen gets an empty list.
                        ArrayList<HomeItem> lHomeItems = new ArrayList<HomeItem>();

                        ArrayList<VtexCategory> lVtexCategories = aVtexCategory.getVtexCategoryChildrens();

                        if (lVtexCategories != null && lVtexCategories.size() > 0) {
                            for (int i = 0; i < lVtexCategories.size(); i++) {

                                VtexCategory lCategory = lVtexCategories.get(i);

                                ArrayList<VtexCategory> lCategories = new ArrayList<VtexCategory>();
                                lCategories.add(lCategory);

                                lHomeItems.add(new HomeItem(lCategories, 1));
                            }
                        }

                        HelperAnimations.callHomeWithItems(aContext, lHomeItems);

                    }
                    // A prefixed id whose screen name matches none of the branches still returns
                    // true, and no screen is opened.
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        }

    }


    /**
     * Returns true only when the package manager resolves at least one activity for aIntent. Any
     * exception from the query yields false.
     */
    static public boolean isSafeIntent(Context aContext, Intent aIntent) {
        boolean lSafe = false;
        try {
            PackageManager packageManager = aContext.getPackageManager();
            List activities = packageManager.queryIntentActivities(aIntent, 0);
            if (activities.size() > 0) {
                lSafe = true;
            }
        } catch (Exception e) {
            lSafe = false;
        }

        return lSafe;
    }

}
