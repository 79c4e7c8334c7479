/*
 * Shows the courses of a blog category passed in the Intent, grouped into one tab per course
 * location. onCreate reads the category and starts getCourses. On success setupView builds the
 * tabs; on error a connection dialog is shown whose handler runs getCourses again. The progress
 * view is hidden once courses arrive, whether or not there are any.
 */
package com.norrinex.vtexmobilelayout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.ViewPagerAdapter;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.fragments.CourseLocalFragment;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogCourseListener;
import com.norrinex.vtexmobilelayout.models.MFBlogAddress;
import com.norrinex.vtexmobilelayout.models.MFBlogCategory;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;
import com.norrinex.vtexmobilelayout.network.blog.MFBlogConnection;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

public class CoursesActivity extends FragmentActivity {

    private MFBlogCategory category;
    private ArrayList<MFBlogCourse> courses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);

        HelperActionBars helperActionBars = new HelperActionBars();
        helperActionBars.configureActionBarWithViewReturn(this, false, "");

        // Read under its class name key. getCourses dereferences it, so a missing extra fails
        // there.
        category = (MFBlogCategory) getIntent().getSerializableExtra(MFBlogCategory.class.toString());

        getCourses();
    }

    private void getCourses() {
        MFBlogConnection mfBlogConnection = new MFBlogConnection();
        mfBlogConnection.getCoursesFromCategory(category.getId(), new MFBlogCourseListener() {
            @Override
            public void onSuccess(ArrayList<MFBlogCourse> courses) {
                CoursesActivity.this.courses = courses;
                setupView();
            }

            @Override
            public void onError(String message) {
                // When this handler receives a message it fetches again. Binding it to the main
                // looper makes the retry run on the UI thread.
                Dialogs.connectionError(CoursesActivity.this, new Handler(Looper.getMainLooper()){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        getCourses();
                    }
                });
            }
        });
    }

    private void setupView() {
        TextView textView = findViewById(R.id.activity_course_title);
        textView.setTypeface(HelperFonts.getAppBoldTypeFace(CoursesActivity.this));
        textView.setText("CURSOS");

        // An empty list shows the no-items text and leaves the tab layout hidden.
        if (courses.size() == 0) {
            textView = findViewById(R.id.activity_courses_not_items);
            textView.setTypeface(HelperFonts.getAppTypeFace(CoursesActivity.this));
            textView.setVisibility(View.VISIBLE);
        } else {
            ArrayList<MFBlogAddress> addresses = new ArrayList<>();
            // Groups courses by location slug, compared case-insensitively; the first course's
            // location object becomes the group, and each later course is added to it. For
            // example, courses at slugs "sp", "rj" and "SP" give two groups: "sp" with the first
            // and third course and "rj" with the second.
            for (MFBlogCourse mfBlogCourse : courses){
                boolean hasAddress = false;

                for (MFBlogAddress mfBlogAddressExists : addresses){
                    if (mfBlogAddressExists.getSlug().equalsIgnoreCase(mfBlogCourse.getLocal().getSlug())){
                        hasAddress = true;
                        mfBlogAddressExists.addCourses(mfBlogCourse);
                    }
                }

                if (!hasAddress){
                    MFBlogAddress mfBlogAddress = mfBlogCourse.getLocal();
                    addresses.add(mfBlogAddress);
                    mfBlogAddress.addCourses(mfBlogCourse);
                }
            }

            ViewPager viewPager = findViewById(R.id.activity_courses_pager);
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

            // One fragment per location, in first-seen order and titled with the location title.
            // The tabs mirror these pager pages.
            for (MFBlogAddress mfBlogAddress : addresses){
                viewPagerAdapter.addFragment(CourseLocalFragment.getInstance(mfBlogAddress), mfBlogAddress.getTitle());
            }

            viewPager.setAdapter(viewPagerAdapter);

            TabLayout tabLayout = findViewById(R.id.activity_courses_tabs);
            tabLayout.setupWithViewPager(viewPager);

            findViewById(R.id.activity_courses_layout).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.activity_courses_progress).setVisibility(View.GONE);
    }

    public void onReturnPressed(View view){
        onBackPressed();
    }
}
