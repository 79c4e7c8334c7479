/*
 * Shows a list of courses grouped by category, with an optional filter panel for stores and
 * months. Loading runs as a chain of callbacks: stores, then highlighted courses, then course
 * categories, and only then setupView builds the screen. The filter field is the state shared
 * between these steps. setupView parses it to restore the panel's selections, the apply button
 * rebuilds it from those selections, and each change restarts the chain from the highlights
 * request. Tapping a course opens a detail dialog and reports the course fields to the integration
 * singleton.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.AdapterCoursesFilter;
import com.norrinex.vtexmobilelayout.adapters.CoursesCarouselAdapter;
import com.norrinex.vtexmobilelayout.dialogs.DialogCourseInformation;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogCategoryListener;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogCourseListener;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogStoreListener;
import com.norrinex.vtexmobilelayout.models.MFBlogAddress;
import com.norrinex.vtexmobilelayout.models.MFBlogCategory;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;
import com.norrinex.vtexmobilelayout.models.MFCourseFilterItem;
import com.norrinex.vtexmobilelayout.models.ToolbarButton;
import com.norrinex.vtexmobilelayout.network.blog.MFBlogConnection;
import com.norrinex.vtexmobilelayout.utils.FontIconAssets;
import com.lanvabex.ditointegration.DitoIntegration;

import java.util.ArrayList;
import java.util.Locale;

/*
 *  Fragment that show information about courses.
 */
public class CoursesFragment extends Fragment implements View.OnClickListener {
    private View contentView;
    /**
     * Categories of kind "course". setupView uses only the first element, so an empty list makes
     * it throw.
     */
    private ArrayList<MFBlogCategory> categories;

    /**
     * Set only when a highlights request succeeds. On failure it keeps its earlier value, or stays
     * null on the first load, and is passed to the adapter as is.
     */
    private ArrayList<MFBlogCourse> hightlightCourses;
    private CoursesCarouselAdapter coursesCarouselAdapter;

    /**
     * Null when the stores request failed. setupView then skips the whole filter panel setup.
     */
    private ArrayList<MFBlogAddress> storeAddresses;
    /**
     * Both lists are rebuilt on every setupView call, so selections never carry over as objects.
     * They are restored only by parsing the filter string.
     */
    private ArrayList<MFCourseFilterItem> filterMounths, filterAddresses;
    /**
     * Null means no filtering. Otherwise it has the form "addresses=5,9&months=01,03", with either
     * part optional. It is sent with the highlights request and handed to the carousel adapter.
     */
    private String filter;
    private RecyclerView recyclerViewFilters;

    // region FRAGMENT LIFECYCLE

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        contentView = inflater.inflate(R.layout.fragment_courses, container, false);

        // Starts the load chain each time the view is created. The progress bar is hidden and the
        // content shown only once setupView runs.
        getCoursesStores();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen access on every resume, not only on first creation.
        DitoIntegration.getInstance().userAccessedCoursesScreen(getActivity());
    }

    // endregion FRAGMENT LIFECYCLE

    // region PRIVATE METHODS

    private void getCoursesStores() {

        new MFBlogConnection().getStores(new MFBlogStoreListener() {
            @Override
            public void onSuccess(ArrayList<MFBlogAddress> stores) {
                // A failed stores request still continues to the highlights step, just without
                // store data.
                storeAddresses = stores;
                getHighlightCourses();
            }

            @Override
            public void onError(String errorCode) {
                getHighlightCourses();
            }
        });
    }

    private void getHighlightCourses() {

        // The two branches differ only in whether the filter is passed. Both continue to the
        // categories step whether or not the request succeeds.
        if (filter != null) {
            new MFBlogConnection().getHighlightsCourses(filter, new MFBlogCourseListener() {
                @Override
                public void onSuccess(ArrayList<MFBlogCourse> courses) {
                    hightlightCourses = courses;
                    getCoursesCategories();
                }

                @Override
                public void onError(String errorCode) {
                    // On failure the previous highlight list is kept, so a failed filtered reload
                    // can show the older results.
                    getCoursesCategories();
                }
            });

        } else {
            new MFBlogConnection().getHighlightsCourses(new MFBlogCourseListener() {
                @Override
                public void onSuccess(ArrayList<MFBlogCourse> courses) {
                    hightlightCourses = courses;
                    getCoursesCategories();
                }

                @Override
                public void onError(String errorCode) {
                    getCoursesCategories();
                }
            });
        }
    }

    private void getCoursesCategories() {

        // The categories request is the last step and the only one that builds the view.
        new MFBlogConnection().getCategoriesFromKind("course", new MFBlogCategoryListener() {
            @Override
            public void onSuccess(ArrayList<MFBlogCategory> result) {

                // Any exception from setupView, including a bad filter value or an empty category
                // list, is ignored. The progress bar is then hidden.
                try {

                    categories = result;
                    // Setup view.
                    setupView();
                } catch (Exception ignored) {
                    // The catch also covers a month value outside "01" to "12" or a non-number.
                    // Either one throws inside setupView's parsing.
                    contentView.findViewById(R.id.fragment_course_progress_bar).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(String errorCode) {

                try {

                    // Asks the user to retry through a connection error dialog, whose handler
                    // message triggers the retry.
                    Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            // Retries only while the fragment is still attached, so a dialog
                            // answered after leaving the screen does nothing.
                            if (isAdded()) {
                                getCoursesCategories();
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        });
    }

    /*
     *  Setup the view configurations.
     */
    private void setupView() {

        if (storeAddresses != null) {

            // Filter option.
            contentView.findViewById(R.id.fragment_courses_filter_container).setVisibility(View.VISIBLE);

            // Builds a close glyph from the icon font for the panel's clear button.
            ToolbarButton button = new ToolbarButton(null, "ion-close", 0);
            TextView filterIcon = contentView.findViewById(R.id.fragment_courses_filter_layout_close_icon);
            filterIcon.setTypeface(FontIconAssets.getFont(getActivity()));
            filterIcon.setText(button.getIcon());

            contentView.findViewById(R.id.fragment_courses_filter_icon_background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles the panel and its background overlay together, so they are always
                    // both shown or both hidden.
                    if (contentView.findViewById(R.id.fragment_courses_filter_layout).getVisibility() == View.VISIBLE) {

                        contentView.findViewById(R.id.fragment_courses_filter_layout).setVisibility(View.INVISIBLE);
                        contentView.findViewById(R.id.fragment_courses_filter_layout_background).setVisibility(View.INVISIBLE);

                    } else {

                        contentView.findViewById(R.id.fragment_courses_filter_layout).setVisibility(View.VISIBLE);
                        contentView.findViewById(R.id.fragment_courses_filter_layout_background).setVisibility(View.VISIBLE);
                    }
                }
            });

            contentView.findViewById(R.id.fragment_courses_filter_layout_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears every filter and reloads the highlights unfiltered. The next
                    // setupView then rebuilds the lists with nothing selected.
                    filter = null;

                    contentView.findViewById(R.id.fragment_course_progress_bar).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.fragment_course_title_layout).setVisibility(View.INVISIBLE);

                    // Get the highligh courses.
                    getHighlightCourses();

                    contentView.findViewById(R.id.fragment_courses_filter_layout).setVisibility(View.INVISIBLE);
                    contentView.findViewById(R.id.fragment_courses_filter_layout_background).setVisibility(View.INVISIBLE);
                }
            });

            contentView.findViewById(R.id.fragment_courses_filter_layout_background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping outside closes the panel but keeps the pending selections, which are
                    // applied only through the apply button.
                    contentView.findViewById(R.id.fragment_courses_filter_layout).setVisibility(View.INVISIBLE);
                    contentView.findViewById(R.id.fragment_courses_filter_layout_background).setVisibility(View.INVISIBLE);
                }
            });

            filterMounths = new ArrayList<>();
            // Month ids are two-digit strings, and the list order matters. Parsing maps an id to
            // its index, so "03" gives parseInt 3, minus 1, which is index 2 (MARÇO).
            filterMounths.add(new MFCourseFilterItem("01", "JANEIRO", "janeiro"));
            filterMounths.add(new MFCourseFilterItem("02", "FEVEREIRO", "fevereiro"));
            filterMounths.add(new MFCourseFilterItem("03", "MARÇO", "marco"));
            filterMounths.add(new MFCourseFilterItem("04", "ABRIL", "abril"));
            filterMounths.add(new MFCourseFilterItem("05", "MAIO", "maio"));
            filterMounths.add(new MFCourseFilterItem("06", "JUNHO", "junho"));
            filterMounths.add(new MFCourseFilterItem("07", "JULHO", "julho"));
            filterMounths.add(new MFCourseFilterItem("08", "AGOSTO", "agosto"));
            filterMounths.add(new MFCourseFilterItem("09", "SETEMBRO", "setembro"));
            filterMounths.add(new MFCourseFilterItem("10", "OUTUBRO", "outubro"));
            filterMounths.add(new MFCourseFilterItem("11", "NOVEMBRO", "novembro"));
            filterMounths.add(new MFCourseFilterItem("12", "DEZEMBRO", "dezembro"));

            filterAddresses = new ArrayList<>();
            for (MFBlogAddress address : storeAddresses) {

                // Upper-cases the store title with the device locale and strips a fixed prefix to
                // form the label. The item id is the store id, and that id is what goes into the
                // filter string.
                String addressName = address.getTitle().toUpperCase(Locale.getDefault()).replace("IKESAKI ", "");

                filterAddresses.add(new MFCourseFilterItem(address.getId(), addressName, address.getSlug()));
            }

            if (filter != null) {

                // Restores selections from the current filter. It splits on "&" and then on ",",
                // so "addresses=5&months=01,03" marks store 5, January and March as selected.
                String[] filterList = filter.split("&");

                for (String filterItem : filterList) {

                    if (filterItem.contains("months=")) {

                        String[] dates = filterItem.replace("months=", "").split(",");

                        for (String date : dates) {
                            filterMounths.get(Integer.parseInt(date) - 1).setSelected(true);
                        }

                    } else if (filterItem.contains("addresses=")) {

                        String[] addresses = filterItem.replace("addresses=", "").split(",");

                        for (String addressSlug : addresses) {

                            for (MFCourseFilterItem storeAddress : filterAddresses) {

                                // Matches on the item id, the same value the apply button writes,
                                // so a store missing from the current list is simply left
                                // unselected.
                                if (addressSlug.equals(storeAddress.getId())) {

                                    storeAddress.setSelected(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            recyclerViewFilters = contentView.findViewById(R.id.fragment_courses_filter_recycle_view);

            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Positions 0 and filterAddresses.size() + 1 take the full row of three
                    // columns, and all others take one. With 4 stores, positions 0 and 5 are full
                    // width.
                    if ((position == 0) || (position == filterAddresses.size() + 1)) {
                        return 3;
                    } else return 1;
                }
            });
            recyclerViewFilters.setLayoutManager(layoutManager);

            recyclerViewFilters.setAdapter(new AdapterCoursesFilter(getActivity(), filterMounths, filterAddresses,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            MFCourseFilterItem filterItem = (MFCourseFilterItem) view.getTag();
                            // Toggles only the local selection and redraws the whole list. Nothing
                            // is requested until apply is pressed.
                            filterItem.setSelected(!filterItem.isSelected());
                            recyclerViewFilters.getAdapter().notifyDataSetChanged();
                        }
                    }));

            contentView.findViewById(R.id.fragment_courses_filter_button_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the address part first, then trims the trailing comma. Stores 5 and 9
                    // selected give "5,9," and then "addresses=5,9".
                    filter = "";
                    for (MFCourseFilterItem item : filterAddresses) {
                        if (item.isSelected()) {
                            filter += (item.getId() + ",");
                        }
                    }

                    if (filter.length() > 0) {
                        filter = "addresses=" + filter.substring(0, filter.length() - 1);
                    }

                    String filterMonth = "";
                    for (MFCourseFilterItem item : filterMounths) {

                        if (item.isSelected()) {
                            filterMonth += (item.getId() + ",");
                        }
                    }

                    if (filterMonth.length() > 0) {
                        filterMonth = "months=" + filterMonth.substring(0, filterMonth.length() - 1);
                    }

                    // With nothing selected, filter stays an empty string, no request is made and
                    // the panel stays open.
                    if ((filter.length() > 0) || (filterMonth.length() > 0)) {

                        if (filter.length() == 0) {
                            // Only months were chosen, so the result is, for example,
                            // "months=01,03" with no "&".
                            filter = filterMonth;
                        } else {
                            if (filterMonth.length() != 0) {
                                filter += ("&" + filterMonth);
                            }
                        }

                        contentView.findViewById(R.id.fragment_course_progress_bar).setVisibility(View.VISIBLE);
                        contentView.findViewById(R.id.fragment_course_title_layout).setVisibility(View.INVISIBLE);

                        // Get the highligh courses.
                        getHighlightCourses();

                        // The panel closes right after the request starts, while the progress bar
                        // covers the list until setupView runs again.
                        contentView.findViewById(R.id.fragment_courses_filter_layout).setVisibility(View.INVISIBLE);
                        contentView.findViewById(R.id.fragment_courses_filter_layout_background).setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        // Get the category.
        MFBlogCategory category = categories.get(0);

        // Reached on every successful load, including a load where the filter panel was skipped.
        contentView.findViewById(R.id.fragment_course_progress_bar).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.fragment_course_title_layout).setVisibility(View.VISIBLE);

        RecyclerView coursesRecyclerView = contentView.findViewById(R.id.fragment_course_recycler_view);
        coursesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the first category's subcategories, the highlights, this fragment as
        // the click listener and the current filter.
        coursesCarouselAdapter = new CoursesCarouselAdapter(getActivity(), category.getCategories(), hightlightCourses, this, filter);
        coursesRecyclerView.setAdapter(coursesCarouselAdapter);
    }

    // endregion PRIVATE METHODS

    // region ENVENTS

    @Override
    public void onClick(View view) {

        // The tag must be an MFBlogCourse, set by the adapter. Any other tag makes the cast throw.
        MFBlogCourse course = (MFBlogCourse) view.getTag();

        FragmentManager fragmentManager = getChildFragmentManager();

        // Create the layout fragment.
        DialogCourseInformation destinationDialog = new DialogCourseInformation();
        Bundle bundle = new Bundle();
        // The course is stored under its class's toString as the key, and the dialog is expected
        // to read it with the same key.
        bundle.putSerializable(MFBlogCourse.class.toString(), course);
        destinationDialog.setArguments(bundle);
        destinationDialog.show(fragmentManager, DialogCourseInformation.class.toString());

        String category = course.getCategory();
        String courseName = course.getTitle();
        String professor = course.getAuthor();
        String date = course.getCourseDate();
        String information = course.getCourseInformation();
        String address = null;
        // Local is optional, so the address stays null when the course has none.
        if (course.getLocal() != null) {
            address = course.getLocal().getTitle();
        }
        // Reported after the dialog is shown, with every field passed as it comes from the course.
        DitoIntegration.getInstance().userAccessedCourseDetails(category, courseName, professor, date, information, address, getActivity());
    }

    // endregion

}
