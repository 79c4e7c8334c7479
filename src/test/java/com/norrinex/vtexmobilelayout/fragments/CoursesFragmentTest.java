/*
 * Checks the courses tab of the home screen. Its list has a highlights row and then one row per
 * category, and each row holds its own course carousel. row and rowTitle read a row's view holder,
 * which exists only for rows that are laid out, hence the tall screen in the config. titles binds
 * every carousel position directly through its adapter and reads the course set as the item's tag,
 * so items outside the screen count too. The second test applies a store and month filter and
 * expects the highlights and each category to keep only matching courses.
 */
package com.norrinex.vtexmobilelayout.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvabex.ditointegration.DitoStorage;
import com.lanvabex.ditointegration.models.CustomDateDitoEvent;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp") // tall enough for the highlights and the first category row
public class CoursesFragmentTest {

    /** The course carousel of a row of the courses list (0: the highlights, then one per category). */
    private static RecyclerView row(Fragment courses, int position) {
        RecyclerView list = courses.getView().findViewById(R.id.fragment_course_recycler_view);
        // Only rows that are laid out have a view holder; a row below the screen gives null here.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_item_course_recycler);
    }

    private static String rowTitle(Fragment courses, int position) {
        RecyclerView list = courses.getView().findViewById(R.id.fragment_course_recycler_view);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_item_course_title)).getText().toString();
    }

    /** The courses of a carousel, each bound by its adapter as it would be when scrolled into view. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView carousel) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = carousel.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created for each position with that position's view type, so the
            // result does not depend on which items the carousel has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(carousel, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Binding sets the course as the item view's tag, which is where its title is read
            // from.
            titles.add(((MFBlogCourse) holder.itemView.getTag()).getTitle());
        }
        return titles;
    }

    @Test
    public void theCoursesTabShowsHighlightsAndCategoriesAndACourseOpensItsDetails() throws Exception {
        HomeActivity home = ContentSteps.home();
        // Bar 4 opens the courses tab.
        Fragment courses = ContentSteps.tab(home, R.id.activity_home_bottom_layout_bar_4);

        assertEquals("Cursos em destaque", rowTitle(courses, 0));
        assertEquals(Arrays.asList("Corte bordado", "Automaquiagem", "Unhas de gel"), titles(row(courses, 0)));
        assertEquals("Cabelo", rowTitle(courses, 1));
        assertEquals(Arrays.asList("Corte bordado", "Coloração avançada", "Progressiva sem formol"), titles(row(courses, 1)));

        // Tapping the first highlighted course opens its details as a dialog fragment of the
        // courses fragment.
        row(courses, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRunner.follow(home);

        // The details dialog is taken as the first child fragment of the courses fragment.
        DialogFragment details = (DialogFragment) courses.getChildFragmentManager().getFragments().get(0);
        View dialog = details.getDialog().getWindow().getDecorView();
        assertEquals("Corte bordado", ((TextView) dialog.findViewById(R.id.view_dialog_course_title)).getText().toString());
        assertEquals("Data:\n15/03/2025 das 09:00 às 12:00", ((TextView) dialog.findViewById(R.id.view_dialog_course_date)).getText().toString());
        List<CustomDateDitoEvent> queued = DitoStorage.getInstance().getEventList(home);
        // Opening the details queues an event at the end of the queue, so the last entry is
        // checked.
        assertEquals("acessou-detalhe-curso", queued.get(queued.size() - 1).getEvent().getAction());
    }

    @Test
    public void theFilterOfAStoreAndAMonthNarrowsTheHighlightsAndEveryCategory() throws Exception {
        HomeActivity home = ContentSteps.home();
        Fragment courses = ContentSteps.tab(home, R.id.activity_home_bottom_layout_bar_4);
        View view = courses.getView();
        // The filter panel opens from its icon and is laid out once the app is followed.
        view.findViewById(R.id.fragment_courses_filter_icon_background).performClick();
        AppRunner.follow(home);

        // the panel lists a title, the three stores, a title, then the months
        RecyclerView filters = view.findViewById(R.id.fragment_courses_filter_recycle_view);
        ContentSteps.tapItem(home, filters, 1); // LIBERDADE
        ContentSteps.tapItem(home, filters, 7); // MARÇO
        // No row is narrowed until apply is pressed.
        view.findViewById(R.id.fragment_courses_filter_button_apply).performClick();
        AppRunner.follow(home);

        // The highlights go from three courses to two, and the Cabelo row goes from three to one.
        assertEquals(Arrays.asList("Corte bordado", "Automaquiagem"), titles(row(courses, 0)));
        assertEquals(Arrays.asList("Corte bordado"), titles(row(courses, 1)));
    }
}
