/*
 * Each request is wrapped in a Call, and run() executes it on a new thread. When the Call returns,
 * run() posts onSuccess to the main looper; if it throws, run() posts onError instead. The list
 * calls fill a list inside the Call and pass it on through a wrapping MBVSuccessListener, so
 * callers get the list only after the background work is done. The advertiser calls depend on
 * login having stored a token, which authorization() reads from MBVStorage.
 */
package com.example.mobfirstvacancy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.mobfirstvacancy.handle.MBVJobCategoriesListener;
import com.example.mobfirstvacancy.handle.MBVSuccessListener;
import com.example.mobfirstvacancy.handle.MBVVacanciesListener;
import com.example.mobfirstvacancy.model.MBVCategory;
import com.example.mobfirstvacancy.model.MBVCustomer;
import com.example.mobfirstvacancy.model.MBVCustomerToApply;
import com.example.mobfirstvacancy.model.MBVResearch;
import com.example.mobfirstvacancy.model.MBVVacancy;
import com.example.mobfirstvacancy.storage.MBVStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls of the vacancy back end at MBVConstants.mbvBaseUrl. Each call runs MBVHttpConnection on a
 * thread of its own and calls its listener on the main thread. A refused call reaches onError with
 * the message MBVHttpConnection took from the error body.
 *
 * The advertiser's calls (vacanciesAdvertiser, createVacancy, updateVacancy, research) send the
 * token that login saved in MBVStorage as "Authorization: Bearer token".
 */
public class MBVAPIConnection {

    /**
     * Holds the application context (see the constructor), so a request thread that outlives its
     * screen does not keep that screen's Context.
     */
    private final Context context;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whatever thread
     * built this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MBVAPIConnection(Context context) {
        this.context = context.getApplicationContext();
    }

    //region :: Advertiser account

    /**
     * @param user the advertiser's e-mail or document (CPF or CNPJ)
     */
    public void login(final String user, final String password, final MBVSuccessListener listener) {
        run(new Call() {
            @Override
            public void run() throws Exception {
                JSONObject body = new JSONObject();
                body.put("user", user);
                body.put("password", password);
                // Only status 200 is accepted. Any other status throws inside the Call, so run()
                // reports onError and no token is saved.
                String response = new MBVHttpConnection().doPost(MBVConstants.mbvBaseUrl + "/login", null, null, body.toString(), new int[]{200});
                // A response without a "token" field throws JSONException here, which also ends in
                // onError. The token is stored before onSuccess is posted, so userIsLogged is
                // already true inside the callback.
                MBVStorage.saveLoginToken(context, new JSONObject(response).getString("token"));
            }
        }, listener);
    }

    /**
     * Checks only that a token is stored; it does not ask the server whether the token still
     * works.
     */
    public boolean userIsLogged() {
        return MBVStorage.getLoginToken(context) != null;
    }

    public void create(final MBVCustomer customer, final MBVSuccessListener listener) {
        run(new Call() {
            @Override
            public void run() throws Exception {
                JSONObject body = new JSONObject();
                body.put("name", customer.getName());
                body.put("fantasy_name", customer.getFantasyName());
                body.put("email", customer.getEmail());
                body.put("phone", customer.getPhone());
                body.put("document", customer.getDocument());
                body.put("password", customer.getPassword());
                // The response body is ignored and status 201 alone means success. This call does
                // not log the new advertiser in.
                new MBVHttpConnection().doPost(MBVConstants.mbvBaseUrl + "/advertisers", null, null, body.toString(), new int[]{201});
            }
        }, listener);
    }

    //endregion

    //region :: Categories and vacancies on the mural

    public void jobCategories(final MBVJobCategoriesListener listener) {
        // Filled on the worker thread. run() posts onSuccess only after call.run() returns, so the
        // list is complete when handed over; after a failure the partly filled list is dropped.
        final ArrayList<MBVCategory> categories = new ArrayList<>();
        run(new Call() {
            @Override
            public void run() throws Exception {
                JSONArray array = new JSONArray(new MBVHttpConnection().doGet(MBVConstants.mbvBaseUrl + "/categories", null, null, new int[]{200}));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    MBVCategory category = new MBVCategory();
                    // get(...).toString() accepts a numeric or a string id, e.g. 7 becomes "7".
                    category.setId(object.get("id").toString());
                    category.setName(object.getString("name"));
                    // A missing "image" field gives null rather than an empty string.
                    category.setImage(object.optString("image", null));
                    categories.add(category);
                }
            }
        }, new MBVSuccessListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess(categories);
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Published vacancies of one category that have not expired.
     */
    public void vacanciesByCategory(String categoryId, MBVVacanciesListener listener) {
        // Sent as doGet's params; both searches use the same /vacancies endpoint and differ only
        // in this key.
        Map<String, String> params = new HashMap<>();
        params.put("category", categoryId);
        vacancies(MBVConstants.mbvBaseUrl + "/vacancies", null, params, listener);
    }

    /**
     * Published vacancies that have not expired and whose texts contain the search.
     */
    public void vacanciesBySearch(String search, MBVVacanciesListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("search", search);
        vacancies(MBVConstants.mbvBaseUrl + "/vacancies", null, params, listener);
    }

    /**
     * One application per e-mail and vacancy: the back end refuses a second one with code 400.
     */
    public void candidateVacancy(final String vacancyId, final MBVCustomerToApply customer, final MBVSuccessListener listener) {
        run(new Call() {
            @Override
            public void run() throws Exception {
                JSONObject body = new JSONObject();
                body.put("name", customer.getName());
                body.put("email", customer.getEmail());
                body.put("phone", customer.getPhone());
                body.put("experience", customer.getExperience());
                body.put("description", customer.getDescription());
                body.put("notification", customer.isNotification());
                // A duplicate application's 400 is not in {201}, so doPost throws and the listener
                // gets onError.
                new MBVHttpConnection().doPost(MBVConstants.mbvBaseUrl + "/vacancies/" + vacancyId + "/candidates", null, null, body.toString(), new int[]{201});
            }
        }, listener);
    }

    //endregion

    //region :: The advertiser's vacancies

    /**
     * Every vacancy of the logged advertiser, whatever its status.
     */
    public void vacanciesAdvertiser(MBVVacanciesListener listener) {
        // authorization() runs here on the calling thread, so the token is read when the request
        // is made; the other advertiser calls read it inside their Call.
        vacancies(MBVConstants.mbvBaseUrl + "/advertiser/vacancies", authorization(), null, listener);
    }

    public void createVacancy(final MBVVacancy vacancy, final MBVSuccessListener listener) {
        run(new Call() {
            @Override
            public void run() throws Exception {
                // Creation sends no "status" field; only updateVacancy adds one.
                JSONObject body = vacancyBody(vacancy);
                new MBVHttpConnection().doPost(MBVConstants.mbvBaseUrl + "/advertiser/vacancies", authorization(), null, body.toString(), new int[]{201});
            }
        }, listener);
    }

    /**
     * Sends the vacancy's status too, so a "published" status republishes a hired or expired
     * vacancy.
     */
    public void updateVacancy(final MBVVacancy vacancy, final MBVSuccessListener listener) {
        run(new Call() {
            @Override
            public void run() throws Exception {
                JSONObject body = vacancyBody(vacancy);
                // Added after vacancyBody, which builds a new object each time, so the status
                // never leaks into creation bodies.
                body.put("status", vacancy.getStatus());
                // Uses PUT on the vacancy's id path and accepts 200, not the 201 of creation.
                new MBVHttpConnection().doPut(MBVConstants.mbvBaseUrl + "/advertiser/vacancies/" + vacancy.getId(), authorization(), null, body.toString(), new int[]{200});
            }
        }, listener);
    }

    /**
     * The advertiser's answers about how a vacancy was filled.
     */
    public void research(final MBVResearch research, final MBVSuccessListener listener) {
        run(new Call() {
            @Override
            public void run() throws Exception {
                JSONObject body = new JSONObject();
                body.put("hired_by_app", research.isHiredByApp());
                body.put("hired_by_app_info", research.getHiredByAppInfo());
                body.put("rating", research.getRating());
                body.put("indicate_app", research.isIndicateApp());
                body.put("indicate_app_info", research.getIndicateAppInfo());
                body.put("extra_info", research.getExtraInfo());
                // The vacancy is named in the path, not in the body.
                new MBVHttpConnection().doPost(MBVConstants.mbvBaseUrl + "/advertiser/vacancies/" + research.getVacancyId() + "/research", authorization(), null, body.toString(), new int[]{201});
            }
        }, listener);
    }

    //endregion

    //region :: Helpers

    private interface Call {
        /**
         * May throw any Exception; run() turns it into onError with the exception's message.
         */
        void run() throws Exception;
    }

    /**
     * Starts a new Thread for every request, with no pool. Exactly one of onSuccess or onError is
     * posted per Call that ends in success or an Exception.
     */
    private void run(final Call call, final MBVSuccessListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    call.run();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    // e.getMessage() may be null, and then the listener receives null as its
                    // message.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shared by the three vacancy lists. header is null for the public lists and params is null
     * for the advertiser's list.
     */
    private void vacancies(final String url, final Map<String, String> header, final Map<String, String> params, final MBVVacanciesListener listener) {
        final ArrayList<MBVVacancy> vacancies = new ArrayList<>();
        run(new Call() {
            @Override
            public void run() throws Exception {
                // A body that is not a JSON array throws here and reaches onError, as does any
                // element that MBVVacancy's constructor rejects.
                JSONArray array = new JSONArray(new MBVHttpConnection().doGet(url, header, params, new int[]{200}));
                for (int i = 0; i < array.length(); i++) {
                    vacancies.add(new MBVVacancy(array.getJSONObject(i)));
                }
            }
        }, new MBVSuccessListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess(vacancies);
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * The vacancy's jobTitle carries the id of its category.
     */
    private JSONObject vacancyBody(MBVVacancy vacancy) throws Exception {
        JSONObject body = new JSONObject();
        body.put("category_id", vacancy.getJobTitle());
        body.put("place", vacancy.getPlace());
        body.put("phone", vacancy.getPhone());
        body.put("description", vacancy.getDescription());
        body.put("workload", vacancy.getWorkload());
        body.put("benefits", vacancy.getBenefits());
        // Returns a new object on each call, so updateVacancy can add to it safely.
        return body;
    }

    private Map<String, String> authorization() {
        Map<String, String> header = new HashMap<>();
        // The token is read from MBVStorage on every call, so a later login is used without
        // recreating this object.
        header.put("Authorization", "Bearer " + MBVStorage.getLoginToken(context));
        return header;
    }

    //endregion
}
