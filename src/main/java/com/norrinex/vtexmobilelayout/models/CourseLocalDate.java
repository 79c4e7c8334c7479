package com.norrinex.vtexmobilelayout.models;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The courses of one address that fall on the same day. currentDate is the start date of the
 * first course added and stands for the day.
 */
public class CourseLocalDate {

    private Date currentDate;
    private ArrayList<MFBlogCourse> courses = new ArrayList<>();

    public Date getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * Returns the live list, so sorting it reorders this day's courses.
     */
    public ArrayList<MFBlogCourse> getCourses() {
        return courses;
    }

    public void addCourse(MFBlogCourse course) {
        courses.add(course);
    }

    /**
     * The day header in Brazilian Portuguese, e.g. "segunda-feira, 12 de março de 2018". Empty
     * when no date is set.
     */
    public String getStringDate() {
        if (currentDate == null)
            return "";

        SimpleDateFormat format = new SimpleDateFormat("EEEE, dd 'de' MMMM 'de' yyyy", new Locale("pt", "BR"));
        return format.format(currentDate);
    }
}
