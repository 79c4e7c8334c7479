package com.norrinex.vtexmobilelayout.models;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A course of the blog, given at one store address (local). Start and end dates are kept as the
 * text received and also parsed, in the device time zone, for grouping, sorting and display.
 * Serializable because the course dialog receives it in a Bundle.
 */
public class MFBlogCourse implements Serializable {

    /**
     * Accepted date layouts, longest first: parse() reads from the start of the text and ignores
     * what follows, so a shorter layout listed first would drop the time. Text after the seconds,
     * such as fractions or a zone offset, is ignored for the same reason.
     */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd HH:mm",
            "dd/MM/yyyy HH:mm:ss",
            "dd/MM/yyyy HH:mm",
            "yyyy-MM-dd",
            "dd/MM/yyyy"
    };

    private int id;
    private String slug;
    private String title;
    private String author;
    private String body;
    private String observation;
    private String category;
    private String startDate;
    private String endDate;
    private Date dateStart;
    private Date dateEnd;
    private String coverUrl;
    private int coverWidth;
    private int coverHeight;
    private MFBlogAddress local;

    public void setId(int id) {
        this.id = id;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    /**
     * The category title, or null when the course came without a category.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
        this.dateStart = parseDate(startDate);
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
        this.dateEnd = parseDate(endDate);
    }

    /**
     * The parsed start date. When the start text is missing or in no known layout this is the
     * epoch (1 Jan 1970), never null, so grouping and sorting by day still work and such courses
     * come first.
     */
    public Date getDateStart() {
        return dateStart != null ? dateStart : new Date(0);
    }

    /**
     * Display text of when the course happens, e.g. "12/03/2018 das 10:00 às 12:00" for one day,
     * "12/03/2018 10:00 a 14/03/2018 18:00" across days, or "12/03/2018 às 10:00" without a usable
     * end. Falls back to the start text as received when it does not parse.
     */
    public String getCourseDate() {
        if (dateStart == null)
            return startDate != null ? startDate : "";

        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm", Locale.getDefault());

        if (dateEnd == null || !dateEnd.after(dateStart))
            return day.format(dateStart) + " às " + hour.format(dateStart);

        if (isSameDay(dateStart, dateEnd))
            return day.format(dateStart) + " das " + hour.format(dateStart) + " às " + hour.format(dateEnd);

        return day.format(dateStart) + " " + hour.format(dateStart) + " a " + day.format(dateEnd) + " " + hour.format(dateEnd);
    }

    /**
     * One-line summary for a course listed under its day: the hours and the title, e.g.
     * "10:00 às 12:00 - Automaquiagem". Without a parsed start only the title is given.
     */
    public String getCourseInformation() {
        String courseTitle = title != null ? title : "";

        if (dateStart == null)
            return courseTitle;

        SimpleDateFormat hour = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String hours = hour.format(dateStart);

        if (dateEnd != null && dateEnd.after(dateStart) && isSameDay(dateStart, dateEnd))
            hours += " às " + hour.format(dateEnd);

        return hours + " - " + courseTitle;
    }

    /**
     * Null when the course has no cover.
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public MFBlogAddress getLocal() {
        return local;
    }

    public void setLocal(MFBlogAddress local) {
        this.local = local;
    }

    /**
     * Tries each layout of DATE_PATTERNS strictly, in the device time zone. Null for null, blank
     * or unknown text.
     */
    private static Date parseDate(String text) {
        if (text == null || text.trim().length() == 0)
            return null;

        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException ignore) {
            }
        }
        return null;
    }

    private static boolean isSameDay(Date dateA, Date dateB) {
        Calendar calA = Calendar.getInstance();
        calA.setTime(dateA);

        Calendar calB = Calendar.getInstance();
        calB.setTime(dateB);

        return calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR)
                && calA.get(Calendar.DAY_OF_YEAR) == calB.get(Calendar.DAY_OF_YEAR);
    }
}
