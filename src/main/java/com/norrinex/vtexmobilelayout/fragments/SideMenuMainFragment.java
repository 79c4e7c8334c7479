/*
 * Shows the top-level side menu: a list of main menu items on a background in the store's second
 * color. newInstance puts the click handler into the arguments as a Serializable, and onCreateView
 * reads it back under the same key. The list adapter receives this fragment rather than the
 * handler, so every list click runs through menuItemClicked, which forwards the tag unchanged.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.AdapterSideMenu;
import com.norrinex.vtexmobilelayout.interfaces.OnMenuItemClick;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperSideMenu;

public class SideMenuMainFragment extends Fragment implements OnMenuItemClick {

    private ListView listView;
    private AdapterSideMenu adapterSideMenu;
    private OnMenuItemClick onMenuItemClick;

    /**
     * The handler must be Serializable to be placed in the Bundle.
     */
    public static SideMenuMainFragment newInstance(OnMenuItemClick onMenuItemClick){
        SideMenuMainFragment sideMenuMainFragment = new SideMenuMainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("onMenuItemClick",onMenuItemClick);
        sideMenuMainFragment.setArguments(bundle);
        return sideMenuMainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Set layout
        View view = inflater.inflate(R.layout.fragment_side_menu_main,container,false);
        view.setBackgroundColor(StoreConfig.getStoreSecondColor());
        this.listView = (ListView) view.findViewById(R.id.side_menu_main_list);
        // getArguments() is null if the fragment was built without newInstance, and this line then
        // throws. This read must happen before any list click, because menuItemClicked uses the
        // field.
        this.onMenuItemClick = (OnMenuItemClick) getArguments().getSerializable("onMenuItemClick");
        // Passing this makes the fragment the adapter's click target. Clicks therefore reach the
        // stored handler only through menuItemClicked below.
        this.adapterSideMenu = new AdapterSideMenu(HelperSideMenu.getMainMenuItems(getActivity()),getActivity(),this, 18,true);
        listView.setAdapter(adapterSideMenu);

        return view;
    }

    @Override
    public void menuItemClicked(Object tag) {
        // The handler is set in onCreateView, before the adapter that delivers clicks is created,
        // so it is set by the time clicks arrive.
        onMenuItemClick.menuItemClicked(tag);
    }

    /**
     * Only needed for API 11
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // The custom path runs only when the API level is exactly 11. Any other level just returns
        // what super produced.
        if (Build.VERSION.SDK_INT == 11 ) {
            if (animation == null && nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }

            if (animation != null) {
                // The view keeps a hardware layer while the animation runs. The listener below
                // clears it at the end.
                getView().setLayerType(View.LAYER_TYPE_HARDWARE, null); // Paint using HW accelerator
                animation.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) { }

                    public void onAnimationRepeat(Animation animation) { }

                    public void onAnimationEnd(Animation animation) {
                        getView().setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                });
            }
        }

        return animation;
    }

}
