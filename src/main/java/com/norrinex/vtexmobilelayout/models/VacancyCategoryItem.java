package com.norrinex.vtexmobilelayout.models;

import com.example.mobfirstvacancy.model.MBVCategory;

/**
 * A vacancy category as shown in the mural's category bar, with its selection state.
 */
public class VacancyCategoryItem {

    private MBVCategory category;
    private boolean selected;

    public VacancyCategoryItem(MBVCategory category, boolean selected) {
        this.category = category;
        this.selected = selected;
    }

    public MBVCategory getCategory() {
        return category;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
