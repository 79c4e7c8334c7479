/*
 * Serves as the login entry screen. Two buttons start the sign-in or create-account screens with a
 * shared request code. When either returns RESULT_OK, the activity looks up the user's profile and
 * address, identifies the user to DitoIntegration, records whether that worked, and closes with
 * RESULT_OK. The profile comes from OneClickCheckoutStorage when one is stored, otherwise from a
 * MasterDataApiSource request keyed by the last logged user id in LoginPreferenceStorage. The
 * static helpers saveLoginInformation and userIsLogged write and check the stored login values
 * that the other login screens rely on.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.MasterDataApiSource;
import com.lanvabex.ditointegration.DitoIntegration;
import com.lanvabex.ditointegration.DitoStorage;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.vtexloginsource.events.ValidationEvent;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;

public class LoginActivity extends FragmentActivity {

    /**
     * Request code used by every screen in the login flow, including LoginChoiceActivity and
     * LoginCreateAccountActivity, so each screen recognises a successful result from the next one
     * with the same check.
     */
    public static final int LOGIN_FLOW_REQUEST = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setActionBar();
        setupView();
    }

    private void setActionBar() {
        HelperActionBars utils = new HelperActionBars();
        utils.configureActionBarWithViewReturn(this, false, null);
    }

    private void setupView() {
        findViewById(R.id.login_start_session).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Starts sign-in for a result so that onActivityResult can react when it ends; the
            // transition override right after the launch applies to this launch.
            startActivityForResult(new Intent(LoginActivity.this, LoginSignupActivity.class), LOGIN_FLOW_REQUEST);
                LoginActivity.this.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
            }
        });
        findViewById(R.id.login_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, LoginCreateAccountActivity.class), LOGIN_FLOW_REQUEST);
                LoginActivity.this.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
            }
        });
        ((TextView) findViewById(R.id.login_create_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));
        ((TextView) findViewById(R.id.login_start_session_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));
    }

    public void closeLogin(View v) {
        HelperAnimations.callTransitionOutPosition(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result from the login flow triggers the profile lookup; any other
        // result leaves this screen open.
        if (requestCode == LOGIN_FLOW_REQUEST && resultCode == RESULT_OK) {
            getUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Every path ends the same way, with setResult(RESULT_OK) and closeLogin, so the caller sees
     * success once the login itself has succeeded. What differs is the identified flag in
     * DitoStorage, which is set to true only after identify has been called with a profile. The
     * lookup order is the stored profile, then the remote profile for the last logged user id,
     * then giving up.
     */
    private void getUserInfo() {
        // cria o identify e informa o result para o cliente se necessario
        try {
            UserProfile user = OneClickCheckoutStorage.getUserProfile(this);
            if (user != null) {
                String userId = user.id();
                // String concatenation turns a missing name part into the text null, so firstName
                // "X" with a null lastName gives "X null".
                String name = user.firstName() + " " + user.lastName();
                String email = user.email();
                String cpf = user.document();
                String phone = user.phone();
                boolean hasOptedIn = Storage.getOptIn(LoginActivity.this);

                // The address fields stay null when no address is stored, and identify is then
                // called with only the profile fields.
                String city = null;
                String neighbourhood = null;
                String postalCode = null;
                String state = null;
                String street = null;
                String streetNumber = null;
                String complement = null;
                UserAddress address = OneClickCheckoutStorage.getUserAddress(this);
                if (address != null) {
                    city = address.city();
                    neighbourhood = address.neighborhood();
                    postalCode = address.postalCode();
                    state = address.state();
                    street = address.street();
                    streetNumber = address.number();
                    complement = address.complement();
                }

                DitoIntegration.getInstance().identify(userId, name, email, city, cpf,
                        phone, neighbourhood, postalCode, state, street, streetNumber, complement, hasOptedIn);
                // Marks the user as identified before syncing; the fallback branches and the catch
                // write false instead, so the flag reflects the outcome of this lookup.
                DitoStorage.getInstance().saveUserIdentifiedFlag(true, this);
                DitoIntegration.getInstance().sync(this);
                setResult(RESULT_OK, getIntent());
                closeLogin(null);
            } else {
                // Runs only when no profile is stored locally; the API key and token are read from
                // the VTEX custom settings on each call.
                final MasterDataApiSource masterData = new MasterDataApiSource("samplestore", VtexStorage.getCustomSettingsString(this, "VTEXAPIKey"), VtexStorage.getCustomSettingsString(this, "VTEXAPIToken"));
                String userId = LoginPreferenceStorage.GetLastLoggedUserId(this);
                // Without a last logged user id there is nothing to query, so the flow closes at
                // once with the flag set to false.
                if (userId != null) {
                    masterData.getUserProfile(userId, new UserProfileRetrieveListener() {
                        @Override
                        public void UserProfileSuccessfullyRetrieved(final UserProfile userProfile) {
                            // The listener result is posted to the UI thread, so identify,
                            // setResult and the close transition run there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (userProfile != null) {
                                        String userId = userProfile.id();
                                        String name = userProfile.firstName() + " " + userProfile.lastName();
                                        String email = userProfile.email();
                                        String cpf = userProfile.document();
                                        String phone = userProfile.phone();
                                        boolean hasOptedIn = Storage.getOptIn(LoginActivity.this);

                                        String city = null;
                                        String neighbourhood = null;
                                        String postalCode = null;
                                        String state = null;
                                        String street = null;
                                        String streetNumber = null;
                                        String complement = null;
                                        // The address still comes from local storage, not from the
                                        // fetched profile, so a remote profile can be paired with
                                        // no address.
                                        UserAddress address = OneClickCheckoutStorage.getUserAddress(LoginActivity.this);
                                        if (address != null) {
                                            city = address.city();
                                            neighbourhood = address.neighborhood();
                                            postalCode = address.postalCode();
                                            state = address.state();
                                            street = address.street();
                                            streetNumber = address.number();
                                            complement = address.complement();
                                        }
                                        DitoIntegration.getInstance().identify(userId, name, email, city, cpf,
                                                phone, neighbourhood, postalCode, state, street, streetNumber, complement, hasOptedIn);
                                        DitoStorage.getInstance().saveUserIdentifiedFlag(true, LoginActivity.this);
                                        DitoIntegration.getInstance().sync(LoginActivity.this);
                                        setResult(RESULT_OK, getIntent());
                                        closeLogin(null);
                                    } else {
                                        // A null profile is handled like a failed fetch: the user
                                        // is not identified, but the login result is still OK.
                                        DitoStorage.getInstance().saveUserIdentifiedFlag(false, LoginActivity.this);
                                        setResult(RESULT_OK, getIntent());
                                        closeLogin(null);
                                    }
                                }
                            });
                        }

                        @Override
                        public void FailedToRetrieveUserProfile(String error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DitoStorage.getInstance().saveUserIdentifiedFlag(false, LoginActivity.this);
                                    setResult(RESULT_OK, getIntent());
                                    closeLogin(null);
                                }
                            });
                        }
                    });
                } else {
                    DitoStorage.getInstance().saveUserIdentifiedFlag(false, this);
                    setResult(RESULT_OK, getIntent());
                    closeLogin(null);
                }
            }
        } catch (Exception e) {
            // An exception thrown in the synchronous part of the lookup still closes the screen as
            // a successful login, marking the user only as not identified.
            DitoStorage.getInstance().saveUserIdentifiedFlag(false, this);
            setResult(RESULT_OK, getIntent());
            closeLogin(null);
        }
    }

    public void onReturnPressed(View v) {
        closeLogin(v);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super and sets no result here, so the caller gets the activity
        // default of RESULT_CANCELED unless an earlier setResult ran.
        HelperAnimations.callTransitionOutPosition(this);
    }

    /**
     * Stores the user id and the auth cookie value from a successful validation, two of the four
     * values userIsLogged requires; email and password are saved separately through
     * SaveLastLoggedUserEmailAndPassword.
     */
    public static void saveLoginInformation(Activity activity, ValidationEvent validationSuccessfullEvent) {
        LoginPreferenceStorage.SaveLastLoggedUserId(validationSuccessfullEvent.getResponse().getUserId(), activity);
        LoginPreferenceStorage.SaveLastLoginCookie(validationSuccessfullEvent.getResponse().getAuthCookie().getValue(), activity);
    }

    /**
     * True only if all four stored values are non-null; a missing email or password makes it false
     * even when the id and cookie exist.
     */
    public static boolean userIsLogged(Activity activity) {
        return LoginPreferenceStorage.GetLastLoggedUserId(activity) != null &&
                LoginPreferenceStorage.GetLastLoginCookie(activity) != null &&
                LoginPreferenceStorage.GetUserEmail(activity) != null &&
                LoginPreferenceStorage.GetUserPassword(activity) != null;
    }
}
