/*
 * Shows a side-menu panel listing contact entries, with a back button, on a background in the
 * store's second color. The click handler travels inside the fragment arguments: newInstance
 * stores it, and onCreateView reads it back. List clicks go straight from the adapter to that
 * handler. The back button sends the same handler an item tagged BACK, so the host can treat
 * leaving the panel like any other menu choice.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.AdapterSideMenu;
import com.norrinex.vtexmobilelayout.enums.MenusTag;
import com.norrinex.vtexmobilelayout.interfaces.OnMenuItemClick;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperSideMenu;

public class SideMenuContactFragment extends Fragment implements OnMenuItemClick , View.OnClickListener {

    /**
     * These fields are filled only in onCreateView, so they are null before the view exists.
     */
    private ListView listView;
    private Button backButton;
    private OnMenuItemClick onMenuItemClick;

    /**
     * The handler must be Serializable to fit in the Bundle, and it is stored under the key
     * "onMenuItemClick". onCreateView reads the same key, so the two strings must stay equal.
     */
    public static SideMenuContactFragment newInstance( OnMenuItemClick onMenuItemClick ) {

        SideMenuContactFragment sideMenuSocialFragment = new SideMenuContactFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("onMenuItemClick",onMenuItemClick);
        sideMenuSocialFragment.setArguments(bundle);

        return sideMenuSocialFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_side_menu_contact, container, false);
        view.setBackgroundColor(StoreConfig.getStoreSecondColor());
        this.listView = (ListView) view.findViewById(R.id.side_menu_contact_list);
        // getArguments() is null when the fragment was not built through newInstance, and this
        // line then throws. This line must run before the adapter below is built, because the
        // adapter receives this field.
        this.onMenuItemClick = (OnMenuItemClick) getArguments().getSerializable("onMenuItemClick");
        this.backButton = (Button) view.findViewById(R.id.side_menu_contact_back_button);
        backButton.setOnClickListener(this);

        // The adapter gets the stored handler, not this fragment, so list clicks never pass
        // through menuItemClicked below.
        listView.setAdapter(new AdapterSideMenu(HelperSideMenu.getContactMenuItems(getActivity()), getActivity(), this.onMenuItemClick, 14, false));

        return view;

    }

    @Override
    public void menuItemClicked(Object tag) {

        // This is a plain pass-through, and it throws NullPointerException if called before
        // onCreateView has set the handler.
        onMenuItemClick.menuItemClicked(tag);

    }

    @Override
    public void onClick(View view) {
        // The BACK tag is the only signal the host gets that the user wants to leave this panel.
        // The 0 and null values are passed to ViewItemModel as they stand.
        onMenuItemClick.menuItemClicked(new ViewItemModel(0,null, MenusTag.BACK));
    }

    /**
     * Only needed for API 11
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // This check matches API level 11 only. On every other level, the result of super is
        // returned unchanged.
        if (Build.VERSION.SDK_INT == 11 ) {
            // When super gives no animation but a resource id was passed, the animation is loaded
            // from that id.
            if (animation == null && nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }

            if (animation != null) {
                getView().setLayerType(View.LAYER_TYPE_HARDWARE, null); // Paint using HW accelerator
                animation.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) { }

                    public void onAnimationRepeat(Animation animation) { }

                    // The hardware layer set above is dropped again once the animation finishes.
                    public void onAnimationEnd(Animation animation) {
                        getView().setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                });
            }
        }

        return animation;
    }


}
