package com.norrinex.vtexmobilelayout.models;

/**
 * One choice of the course filter panel: a month ("01".."12") or a store address. The id is what
 * goes into the filter string, the title is shown, and the slug names the entry. Starts
 * unselected.
 */
public class MFCourseFilterItem {

    private String id;
    private String title;
    private String slug;
    private boolean selected;

    public MFCourseFilterItem(String id, String title, String slug) {
        this.id = id;
        this.title = title;
        this.slug = slug;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
