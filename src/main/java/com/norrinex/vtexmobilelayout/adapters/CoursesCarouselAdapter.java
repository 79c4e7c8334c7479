/*
 * Builds a vertical list of course carousels: an optional first row of highlighted courses, then
 * one row per category. A category's courses are fetched from the blog service when its row is
 * bound. When the highlight list is non-null and non-empty, every category position shifts by one,
 * and getItemCount, getItemViewType and onBindViewHolder all apply the same test. Each row holds a
 * horizontal RecyclerView filled by CoursesCarouselItemAdapter. Category rows tag that inner list
 * with their category, so a response that arrives after the row has been reused for another
 * category is dropped.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.CourseCategoryCarouselHolder;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogCourseListener;
import com.norrinex.vtexmobilelayout.models.MFBlogCategory;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;
import com.norrinex.vtexmobilelayout.network.blog.MFBlogConnection;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

public class CoursesCarouselAdapter extends RecyclerView.Adapter {

    private ArrayList<MFBlogCategory>categories;
    private ArrayList<MFBlogCourse>highlightCourses;
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Optional filter string; when it is null, the request overload without filters is used.
     */
    private String filters;

    public CoursesCarouselAdapter(Context context, ArrayList<MFBlogCategory> categories, ArrayList<MFBlogCourse> highlightCourses,
                                  View.OnClickListener clickListener,String filters)
    {
        this.categories = categories;
        this.context = context;
        this.clickListener = clickListener;
        this.highlightCourses = highlightCourses;
        this.filters = filters;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the highlight row, sized at 80% of the parent width; category rows get 60%.
        if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_highlight_course,parent,false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // For example, a parent 1000 pixels wide gives an 800-pixel highlight row and
            // 600-pixel category rows.
            layoutParams.height = (int)(parent.getMeasuredWidth() * .8f);
            view.setLayoutParams(layoutParams);
            return new CourseCategoryCarouselHolder(view);
        }else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_normal_course,parent,false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.height = (int)(parent.getMeasuredWidth() * .6f);

            view.setLayoutParams(layoutParams);
            return new CourseCategoryCarouselHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseCategoryCarouselHolder holder1 = (CourseCategoryCarouselHolder) holder;

        // This is the same test as in getItemViewType, so position 0 is the highlight row only
        // when highlights exist.
        if (highlightCourses != null && highlightCourses.size() > 0 && position == 0) {
            holder1.textView.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            holder1.textView.setText("Cursos em destaque");
            holder1.recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            // The three-argument constructor leaves the highlight cards at their inflated width.
            holder1.recyclerView.setAdapter(new CoursesCarouselItemAdapter(context,highlightCourses,clickListener));

        }else {
            // One is subtracted when the highlight row takes position 0. With highlights present
            // and categories A and B, position 1 maps to A and position 2 to B.
            MFBlogCategory category = categories.get(highlightCourses != null && highlightCourses.size() > 0 ? position - 1 : position);

            holder1.textView.setTypeface(HelperFonts.getAppTypeFace(context));
            holder1.textView.setText(category.getTitle());
            holder1.recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            holder1.textViewNotFound.setTypeface(HelperFonts.getAppTypeFace(context));
            // The row's status is reset before the fetch, because a reused holder may still show
            // the last category's not-found text or finished progress.
            holder1.textViewNotFound.setVisibility(View.INVISIBLE);
            holder1.progressBar.setVisibility(View.VISIBLE);

            getCoursesFromCategory(category,holder1.recyclerView,holder1.progressBar,holder1.textViewNotFound);
        }
    }

    @Override
    public int getItemCount() {
        // A null category list gives no rows, even if highlights exist.
        if (categories == null) {
            return 0;
        }
        // The highlight row adds one to the count only when it is shown.
        return highlightCourses != null && highlightCourses.size() > 0 ? categories.size() + 1 : categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return highlightCourses != null && highlightCourses.size() > 0 && position == 0 ? 1 : 2;
    }

    private void getCoursesFromCategory(final MFBlogCategory category, final RecyclerView recyclerView, final ProgressBar progressBar, final TextView textView) {
        // The inner list is tagged with the category before the request, so the callbacks can
        // check for reuse. If the holder has since been bound to another category, the tag no
        // longer matches by identity and the result is ignored.
        recyclerView.setTag(category);
        MFBlogCourseListener listener = new MFBlogCourseListener() {
            @Override
            public void onSuccess(ArrayList<MFBlogCourse> courses) {
                if (recyclerView.getTag() != category) {
                    return;
                }
                // Passing true shrinks each course card to 70% of the inner list's width.
                recyclerView.setAdapter(new CoursesCarouselItemAdapter(context,courses,clickListener,true));
                progressBar.setVisibility(View.INVISIBLE);
                // An empty result shows the not-found text in place of an empty carousel.
                textView.setVisibility(courses.size() > 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onError(String error) {
                if (recyclerView.getTag() != category) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
            }
        };
        // A null filter picks the two-argument request; otherwise the filter string is passed
        // along.
        if (filters == null) {
            new MFBlogConnection().getCoursesFromCategory(category.getId(), listener);
        }else {
            new MFBlogConnection().getCoursesFromCategory(category.getId(), filters, listener);
        }
    }
}
