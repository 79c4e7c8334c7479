/*
 * Builds the ViewItemModel lists for the main side menu and its contact and social submenus, each
 * item pairing an icon resource, a label and a MenusTag. Optional items are added only when
 * VtexStorage or StoreConfig holds the data they lead to, and list order follows the order of the
 * add calls.
 */
package com.norrinex.vtexmobilelayout.utils;

import android.app.Activity;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Email;
import com.norrinex.platformmodels.Phones;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.enums.MenusTag;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;

import java.util.ArrayList;

/*

NEW ITEM MENU FOR ALSO ADD VIEW TAGS IN MENUTAGS CLASS FOR CREATE YOUR NEW VIEW

 */


public class HelperSideMenu {

//    ADD HERE THE ITEM on the main menu page lists
    public static ArrayList<ViewItemModel> getMainMenuItems(Activity activity) {

        // Explore, Cart, My orders and Information are added unconditionally; every other entry
        // depends on stored or configured data.
        ArrayList<ViewItemModel> items = new ArrayList<>();

        items.add(new ViewItemModel(R.mipmap.explore, activity.getResources().getString(R.string.explore), MenusTag.MENU_EXPLORE));

        // The products entry needs both a non-null stored category list and a non-empty
        // other-category value.
        if (VtexStorage.getVtexOtherCategries(activity) != null) {

            if (VtexStorage.getOtherCategory(activity).length() > 0) {

                items.add(new ViewItemModel(R.mipmap.explore,  activity.getResources().getString(R.string.categories_navigation), MenusTag.MENU_PRODUCTS));
            }
        }

        items.add(new ViewItemModel(R.mipmap.lovely, activity.getResources().getString(R.string.cart), MenusTag.MENU_CART));

        // Social appears if any one source is set; Instagram counts only when both its tag and its
        // user are present.
        if(StoreConfig.getFacebookPage(activity)  != null ||
                (StoreConfig.getInstagramTag(activity) != null && StoreConfig.getInstagramUser(activity) != null) ||
                StoreConfig.getTwitterUser(activity) != null || StoreConfig.getYouTubePlayListID(activity)  != null){

            items.add(new ViewItemModel(R.mipmap.social, activity.getResources().getString(R.string.social), MenusTag.MENU_SOCIAL));
        }

        items.add(new ViewItemModel(R.mipmap.my_account, activity.getResources().getString(R.string.my_orders), MenusTag.MENU_MY_ORDERS));
        items.add(new ViewItemModel(R.mipmap.lovely, activity.getResources().getString(R.string.information), MenusTag.MENU_INFORMATION));

        // Contact appears when the store has at least one phone or one email, the data
        // getContactMenuItems lists.
        if ((StoreConfig.getStore(activity).getPhones() != null &&  StoreConfig.getStore(activity).getPhones().size() > 0)
                || (StoreConfig.getStore(activity).getEmails() != null &&  StoreConfig.getStore(activity).getEmails().size() > 0)) {

            items.add(new ViewItemModel(R.mipmap.email, activity.getResources().getString(R.string.contact), MenusTag.MENU_CONTACT));
        }

        // Stores appears only when the store has at least one address.
        if (StoreConfig.getStore(activity).getAddresses() != null &&  StoreConfig.getStore(activity).getAddresses().size() > 0){
            items.add(new ViewItemModel(R.mipmap.email,  activity.getResources().getString(R.string.stores), MenusTag.MENU_STORES));
        }

        return items;
    }

    /**
     * Emails come first, then phones; each email item carries the address as its extra value, and
     * each phone item shows '(area) number' and carries the full number.
     */
    public static ArrayList<ViewItemModel> getContactMenuItems(Activity activity) {
        ArrayList<ViewItemModel> items = new ArrayList<ViewItemModel>();

        if (StoreConfig.getStore(activity).getEmails() != null &&  StoreConfig.getStore(activity).getEmails().size() > 0) {
            for (Email e : StoreConfig.getStore(activity).getEmails()) {
                items.add(new ViewItemModel(R.mipmap.email, e.getEmail(), MenusTag.EMAIL_VIEW, e.getEmail()));
            }
        }

        if (StoreConfig.getStore(activity).getPhones() != null &&  StoreConfig.getStore(activity).getPhones().size() > 0) {
            for (Phones p : StoreConfig.getStore(activity).getPhones()) {
                items.add(new ViewItemModel(R.mipmap.phone, "("+p.getAreaCode()+") "+p.getNumber(), "("+p.getAreaCode()+") "+p.getNumber(), MenusTag.PHONE_VIEW, p.getFullNumber()));
            }
        }

        return items;
    }


    /**
     * Items follow the order Instagram, Facebook, videos, Twitter, each added only when its
     * StoreConfig value is set.
     */
    public static ArrayList<ViewItemModel> getSocialMenuItems(Activity activity) {

        ArrayList<ViewItemModel> items = new ArrayList<>();

        if (StoreConfig.getInstagramTag(activity) != null) {
            items.add(new ViewItemModel(R.mipmap.instagram, activity.getResources().getString(R.string.instagram), MenusTag.INSTAGRAM_VIEW));
        }

        if (StoreConfig.getFacebookPage(activity) != null) {
            items.add(new ViewItemModel(R.mipmap.facebook, activity.getResources().getString(R.string.facebook), MenusTag.FACEBOOK_VIEW));
        }

        if (StoreConfig.getYouTubePlayListID(activity) != null) {
            items.add(new ViewItemModel(R.mipmap.videos, activity.getResources().getString(R.string.videos), MenusTag.MENU_VIDEOS));
        }

        if (StoreConfig.getTwitterUser(activity) != null) {
            // A Twitter user must have more than one character after trimming, so a blank or
            // one-character value adds no item.
            if(StoreConfig.getTwitterUser(activity).trim().length() > 1){
                items.add(new ViewItemModel(R.mipmap.twitter, activity.getResources().getString(R.string.twitter), MenusTag.TWITTER_VIEW));
            }
        }


        return items;
    }
}
