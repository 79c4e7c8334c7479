/*
 * Lists the courses of one address passed in the argument bundle, grouped by calendar day. Courses
 * are bucketed into CourseLocalDate groups by start date, and the groups are sorted by day and
 * each group's courses by start time. A title row per day and a clickable row per course are then
 * inflated into a LinearLayout. Tapping a course row opens a DialogCourseInformation for that
 * course. With no courses, only a "no items" text is shown.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.DialogCourseInformation;
import com.norrinex.vtexmobilelayout.models.CourseLocalDate;
import com.norrinex.vtexmobilelayout.models.MFBlogAddress;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class CourseLocalFragment extends Fragment implements View.OnClickListener {

    private View contentView;
    private MFBlogAddress address;
    private ArrayList<MFBlogCourse> courses;
    /**
     * Day titles and course rows are appended here by insertCourseLocalDate; it is assigned only
     * when there is at least one course.
     */
    private LinearLayout layoutContent;

    public static CourseLocalFragment getInstance(MFBlogAddress address) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MFBlogAddress.class.toString(), address);

        CourseLocalFragment fragment = new CourseLocalFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_local_courses, container, false);

        address = (MFBlogAddress) getArguments().getSerializable(MFBlogAddress.class.toString());
        courses = address.getCourses();

        setupView();

        return contentView;
    }

    private void setupView() {
        if(courses.size() == 0) {
            TextView textView = (TextView)
                    contentView.findViewById(R.id.fragment_local_courses_not_items);
            textView.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
            textView.setVisibility(View.VISIBLE);
        }
        else {
            layoutContent = (LinearLayout)
                    contentView.findViewById(R.id.fragment_local_courses_layout);

            //Group the courses by day
            ArrayList<CourseLocalDate> courseLocalDates = new ArrayList<>();
            // Each course scans the existing groups, so grouping takes up to courses times days
            // comparisons. For starts at day A 09:00, day A 14:00 and day B 18:00, this yields two
            // groups whose stored dates are A 09:00 and B 18:00.
            for(MFBlogCourse course : courses) {
                boolean inserted = false;
                Date currentDate = course.getDateStart();
                for(CourseLocalDate courseLocalDate : courseLocalDates) {
                    // Compared against the group's stored date, which is the start time of the
                    // first course put in that group.
                    if(isTheSameDay(courseLocalDate.getCurrentDate(), currentDate)) {
                        inserted = true;
                        courseLocalDate.addCourse(course);
                        break;
                    }
                }

                // No group shares this day yet, so a new one is created with this course's start
                // as its date.
                if(!inserted) {
                    CourseLocalDate courseLocalDate = new CourseLocalDate();
                    courseLocalDate.setCurrentDate(currentDate);
                    courseLocalDate.addCourse(course);
                    courseLocalDates.add(courseLocalDate);
                }
            }

            //Sort the days
            Collections.sort(courseLocalDates, new Comparator<CourseLocalDate>() {
                @Override
                public int compare(CourseLocalDate lhs, CourseLocalDate rhs) {
                    return lhs.getCurrentDate().compareTo(rhs.getCurrentDate());
                }
            });

            for(CourseLocalDate courseLocalDate : courseLocalDates) {

                //Sort the hours
                Collections.sort(courseLocalDate.getCourses(), new Comparator<MFBlogCourse>() {
                    @Override
                    public int compare(MFBlogCourse lhs, MFBlogCourse rhs) {
                        return lhs.getDateStart().compareTo(rhs.getDateStart());
                    }
                });

                //Insert the date
                insertCourseLocalDate(courseLocalDate);
            }
        }
    }

    private void insertCourseLocalDate(CourseLocalDate courseLocalDate) {

        //Title
        View view = getLayoutInflater().inflate(
                R.layout.view_item_course_date_title,
                layoutContent,
                false);
        TextView textView = (TextView) view.findViewById(R.id.view_item_course_date_title);
        textView.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        // The day title is upper-cased using the device's default locale.
        textView.setText(courseLocalDate.getStringDate().toUpperCase(Locale.getDefault()));

        layoutContent.addView(view);

        //The hours
        for(MFBlogCourse course : courseLocalDate.getCourses()) {

            view = getLayoutInflater().inflate(
                    R.layout.view_item_course_date_information,
                    layoutContent,
                    false);
            TextView hourTextView = (TextView) view
                    .findViewById(R.id.view_item_course_date_information_text);
            hourTextView.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
            hourTextView.setText(course.getCourseInformation().toUpperCase(Locale.getDefault()));
            // The course is stored as the row's tag so onClick can recover it straight from the
            // tapped view.
            view.setTag(course);
            // Every course row shares this fragment as its click listener; the tag tells the rows
            // apart.
            view.setOnClickListener(this);

            layoutContent.addView(view);
        }
    }

    @Override
    public void onClick(View view) {

        MFBlogCourse course = (MFBlogCourse) view.getTag();

        // The dialog is shown through the child fragment manager, so it is tied to this fragment.
        FragmentManager fragmentManager = getChildFragmentManager();
        DialogCourseInformation dialogCourseInformation = new DialogCourseInformation();
        Bundle bundle = new Bundle();
        // Uses the same class-name key convention that the setInstance factories use for their
        // arguments.
        bundle.putSerializable(MFBlogCourse.class.toString(), course);
        dialogCourseInformation.setArguments(bundle);
        dialogCourseInformation.show(fragmentManager, DialogCourseInformation.class.toString());
    }

    /**
     * Compares day of month, month and year from Calendars in the default time zone, so the time
     * of day is ignored. For example, 08:00 and 23:30 on the same local date match.
     */
    private boolean isTheSameDay(Date dateA, Date dateB) {
        Calendar calA = Calendar.getInstance();
        calA.setTime(dateA);

        Calendar calB = Calendar.getInstance();
        calB.setTime(dateB);

        return (
                calA.get(Calendar.DATE) == calB.get(Calendar.DATE) &&
                        calA.get(Calendar.MONTH) == calB.get(Calendar.MONTH) &&
                        calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR)
        );
    }

}
