package com.norrinex.vtexmobilelayout.fragments;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.CatalogSteps;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.enums.MenusTag;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;

import standin.AppRunner;

/** What the content tests share: the app started to its home, its tabs and menu entries, and rows of lists. */
final class ContentSteps {
    private ContentSteps() { }

    /** Starts the app from its launcher, as a returning user does (topics already chosen, none checked), and returns the home screen it settles on. */
    static HomeActivity home() throws Exception {
        return (HomeActivity) CatalogSteps.launched();
    }

    /** Taps a bottom-bar tab of the home screen and returns the fragment it shows. */
    static Fragment tab(HomeActivity home, int barId) throws Exception {
        home.findViewById(barId).performClick();
        AppRunner.follow(home);
        return shown(home);
    }

    /** Picks an entry of the side menu and returns the fragment it shows. */
    static Fragment menu(HomeActivity home, MenusTag tag) throws Exception {
        home.menuItemClicked(new ViewItemModel(0, tag.name(), tag));
        AppRunner.follow(home);
        return shown(home);
    }

    static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view);
    }

    /** Taps the item at a position of a list and follows what the app does; returns the screen then on top. */
    static Activity tapItem(Activity activity, RecyclerView list, int position) throws Exception {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        return AppRunner.follow(activity);
    }
}
