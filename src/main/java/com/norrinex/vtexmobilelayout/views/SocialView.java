/*
 * Fills a given ViewGroup with the social sub-menu: a back row, a title row, and one row for each
 * social network the store config defines, then the caller's spacer view. showView builds the
 * models, and setupView inflates one row per model and styles it by its tag. A tap on a network
 * row goes to the onMenuSelected listener, and a tap on the back row goes to the
 * OnChildViewBackPressed handler. The title row does nothing when tapped.
 */
package com.norrinex.vtexmobilelayout.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.enums.MenusTag;
import com.norrinex.vtexmobilelayout.interfaces.OnChildViewBackPressed;
import com.norrinex.vtexmobilelayout.interfaces.onMenuSelected;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

public class SocialView implements View.OnClickListener {

    private Activity context;
    private ViewGroup viewContent;
    private LayoutInflater inflater;
    /**
     * Called by the back row; if it is null, back does nothing.
     */
    private OnChildViewBackPressed onBackPressed;
    /**
     * Gets taps on network rows; if it is null, those taps do nothing.
     */
    private onMenuSelected menuSelected;

    public SocialView(Activity context) {
        this.context = context;
    }

    public void showView(ViewGroup viewContent, View marginBottom, OnChildViewBackPressed onBackPressed, onMenuSelected onMenuSelected) {
        this.onBackPressed = onBackPressed;
        inflater = context.getLayoutInflater();
        this.viewContent = viewContent;
        this.menuSelected = onMenuSelected;

        // Back and title always come first, in that order; network rows follow in the order
        // checked below.
        ArrayList<ViewItemModel> models = new ArrayList<>();
        models.add(new ViewItemModel(R.mipmap.back_arrow_white, context.getResources().getString(R.string.back), MenusTag.BACK_VIEW));
        models.add(new ViewItemModel(R.mipmap.instagram, context.getResources().getString(R.string.social), MenusTag.MENU_TITLE));

        if (StoreConfig.getInstagramUser(context) != null) {
            // This row's text is a fixed string, not a resource.
            models.add(new ViewItemModel(R.mipmap.instagram, "SHOPSOCIAL", MenusTag.INSTAGRAM_VIEW));
        }
        if (StoreConfig.getInstagramTag(context) != null) {
            models.add(new ViewItemModel(R.mipmap.instagram, context.getResources().getString(R.string.instagram), MenusTag.INSTAGRAM_TAG_VIEW));
        }
        if (StoreConfig.getFacebookPage(context) != null) {
            models.add(new ViewItemModel(R.mipmap.facebook, context.getResources().getString(R.string.facebook), MenusTag.FACEBOOK_VIEW));
        }
        if (StoreConfig.getYouTubePlayListID(context) != null) {
            models.add(new ViewItemModel(R.mipmap.videos, context.getResources().getString(R.string.videos), MenusTag.MENU_VIDEOS));
        }
        // A Twitter user is listed only when it has more than one non-blank character, e.g. " a "
        // trims to length 1 and is skipped.
        if (StoreConfig.getTwitterUser(context) != null && StoreConfig.getTwitterUser(context).trim().length() > 1) {
            models.add(new ViewItemModel(R.mipmap.twitter, context.getResources().getString(R.string.twitter), MenusTag.TWITTER_VIEW));
        }

        setupView(models, marginBottom);
    }

    /**
     * Every row reuses the main menu item layout; the right-hand icon is hidden on all rows, and
     * the left icon shows only on the back row.
     */
    private void setupView(ArrayList<ViewItemModel> models, View marginBottom) {
        for (ViewItemModel model : models) {
            // Inflated against the container for its layout params, but attached only by the
            // addView below.
            View viewContent = inflater.inflate(R.layout.view_item_left_menu, this.viewContent, false);
            (viewContent.findViewById(R.id.view_item_left_menu_icon)).setVisibility(View.INVISIBLE);
            TextView textView = (TextView) viewContent.findViewById(R.id.view_item_left_menu_text);
            textView.setText(model.getText());
            textView.setTypeface(HelperFonts.getAppCustomTypeFace(context), Typeface.BOLD);
            // The back row uses the store's fourth color; all other rows are white.
            textView.setTextColor(model.getTag() == MenusTag.BACK_VIEW ? StoreConfig.getStoreFourthColor() : Color.WHITE);
            // The title row is 22sp and every other row 16sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.getTag() == MenusTag.MENU_TITLE ? 22 : 16);
            ImageView logoImageView = (ImageView) viewContent.findViewById(R.id.view_item_left_menu_left_icon);
            logoImageView.setImageResource(model.getIcon());
            logoImageView.setVisibility(model.getTag() == MenusTag.BACK_VIEW ? View.VISIBLE : View.INVISIBLE);
            viewContent.setTag(model.getTag());
            viewContent.setOnClickListener(this);
            this.viewContent.addView(viewContent);
        }
        // Added last, so the spacer sits below every row.
        this.viewContent.addView(marginBottom);
    }

    @Override
    public void onClick(View v) {

        // setupView gives every row a MenusTag, so this cast holds for every row built here.
        final MenusTag tag = (MenusTag) v.getTag();
        // MENU_TITLE has no case, so tapping the title does nothing.
        switch (tag) {
            case MENU_VIDEOS:
            case FACEBOOK_VIEW:
            case TWITTER_VIEW:
            case PINTEREST_VIEW:
            case INSTAGRAM_VIEW:
            case INSTAGRAM_TAG_VIEW:
            case MENU_BLOG:
                if (menuSelected != null) {
                    menuSelected.onMenuChoiced(tag, null);
                }
                break;

            // The handler is left to clear these rows; this class removes nothing itself.
            case BACK_VIEW:
                if (onBackPressed != null) {
                    onBackPressed.onBackPressed();
                }
                break;
        }
    }

}
