/*
 * Builds the store-contact panel: a back row, a service-hours title row, one row per configured
 * email and one per configured phone. Each row is inflated into the given container, and the
 * bottom view is appended last. `showView` must run first, because it sets the inflater, container
 * and back callback that `setupView` and `onClick` use. Every row is tagged with its model, and
 * this class listens for clicks. A click either calls the back callback, opens an email composer,
 * or opens the dialer, depending on the row's tag.
 */
package com.norrinex.vtexmobilelayout.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Email;
import com.norrinex.platformmodels.Phones;
import com.norrinex.vtexmobilelayout.enums.MenusTag;
import com.norrinex.vtexmobilelayout.interfaces.OnChildViewBackPressed;
import com.norrinex.vtexmobilelayout.models.ModelStore;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;
import java.util.Locale;

public class ContactView implements View.OnClickListener{

    private Activity context;
    private LayoutInflater inflater;
    private ViewGroup viewContent;
    private OnChildViewBackPressed onBackPressed;

    public ContactView(Activity context){ this.context = context; }

    /**
     * Each call appends rows to `viewContent`. Calling it twice on the same container adds the
     * rows twice.
     */
    public void showView(ViewGroup viewContent, View bottomView, OnChildViewBackPressed onChildViewBackPressed){
        onBackPressed = onChildViewBackPressed;
        inflater = context.getLayoutInflater();
        this.viewContent = viewContent;
        ArrayList<ViewItemModel> viewItemModels = new ArrayList<>();
        viewItemModels.add(new ViewItemModel(R.mipmap.back_arrow_white, context.getResources().getString(R.string.back), MenusTag.BACK_VIEW));
        // The title row carries no contact object. `setupView` relies on that null to style it as
        // a large heading, and `onClick` ignores it.
        viewItemModels.add(new ViewItemModel(R.mipmap.instagram, "SAC", "De segunda à sexta-feira, das 08h30 às 17h30\nExceto feriados", MenusTag.MENU_TITLE, null));

        // A null or empty email list simply adds no email rows. The phone list below is handled
        // the same way.
        if(StoreConfig.getStore(context).getEmails() != null && StoreConfig.getStore(context).getEmails().size() >0) {
            for (Email email : StoreConfig.getStore(context).getEmails()) {
                viewItemModels.add(new ViewItemModel(R.mipmap.email, null, MenusTag.EMAIL_VIEW, new ModelContact(email.getTitle(), email.getEmail())));
            }
        }

        if(StoreConfig.getStore(context).getPhones() != null && StoreConfig.getStore(context).getPhones().size() >0) {
            for (Phones phones : StoreConfig.getStore(context).getPhones()) {
                // The raw full number is kept for dialing, and a display form is built for the
                // label. For example, area code 11 and number 5555-1234 become "(11) 5555-1234".
                viewItemModels.add(new ViewItemModel(R.mipmap.phone, null, MenusTag.PHONE_VIEW, new ModelContact(phones.getTitle(), phones.getFullNumber(), "(" + phones.getAreaCode() + ") " + phones.getNumber())));
            }
        }

        setupView(viewItemModels, bottomView);
    }

    private void setupView(ArrayList<ViewItemModel> viewItemModels, View bottomView){
        for(ViewItemModel itemModel : viewItemModels){
            View viewItem;
            if(itemModel.getTag() == MenusTag.BACK_VIEW){
                // The parent is passed with attach set to false, so the layout params come from
                // `viewContent`. The view itself is added explicitly at the end of each loop pass.
                viewItem = inflater.inflate(R.layout.view_item_left_menu, viewContent, false);
                TextView text = (TextView) viewItem.findViewById(R.id.view_item_left_menu_text);
                text.setText(itemModel.getText());
                text.setTypeface(HelperFonts.getAppCustomTypeFace(context), Typeface.BOLD);
                text.setTextColor(StoreConfig.getStoreFourthColor());
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                ((ImageView) viewItem.findViewById(R.id.view_item_left_menu_icon)).setVisibility(View.INVISIBLE);
                ImageView ic = (ImageView) viewItem.findViewById(R.id.view_item_left_menu_left_icon);
                ic.setImageResource(itemModel.getIcon());
                ic.setVisibility(View.VISIBLE);

            }else {
                viewItem = inflater.inflate(R.layout.view_item_left_menu_contact, viewContent, false);
                ImageView leftIcon = ((ImageView) viewItem.findViewById(R.id.view_item_left_menu_left_icon));
                leftIcon.setImageResource(itemModel.getIcon());

                TextView  textLbl = (TextView) viewItem.findViewById(R.id.view_item_left_menu_text);
                textLbl.setTypeface(HelperFonts.getAppCustomTypeFace(context));
                textLbl.setTypeface(HelperFonts.getAppCustomTypeFace(context), Typeface.BOLD);
                textLbl.setTextColor(Color.WHITE);

                TextView textInfo = (TextView)  viewItem.findViewById(R.id.view_item_left_menu_text_information);
                textInfo .setTypeface(HelperFonts.getAppCustomTypeFace(context),Typeface.BOLD);
                textInfo.setTextColor(Color.WHITE);

                // A row with no object is the heading row: a 22sp title over 12sp hours text.
                if(itemModel.getObject() == null){
                    textLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    textInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                    textLbl.setText(itemModel.getTitle());
                    textInfo.setText(itemModel.getText());

                }else if(itemModel.getObject() instanceof  ModelContact){
                    ModelContact modelContact = (ModelContact) itemModel.getObject();
                    // Phone rows show their formatted number. Email rows have none, so they show
                    // the address itself.
                    if(modelContact.getFormattedNumber() == null)
                        textLbl.setText(modelContact.getInformation());
                    else
                        textLbl.setText(modelContact.getFormattedNumber());

                    textInfo.setText("");

                }else{
                    ModelStore store = (ModelStore) itemModel.getObject();
                    textLbl.setText(store.getTitle().toUpperCase(Locale.getDefault()));
                    textInfo.setText(store.getInformation());
                    viewItem.setTag(store);
                }
            }

            // `onClick` casts this tag to `ViewItemModel`. Any earlier `setTag` on the same view
            // is replaced here.
            viewItem.setTag(itemModel);
            viewItem.setOnClickListener(this);
            viewContent.addView(viewItem);
        }
        // The bottom view always comes after all the rows.
        viewContent.addView(bottomView);
    }

    @Override
    public void onClick(View v) {
        ViewItemModel viewItemModel = (ViewItemModel)v.getTag();

        // Only the back row, the email rows and the phone rows react to a click. The title row has
        // a null object and falls through both branches.
        if(viewItemModel.getTag() == MenusTag.BACK_VIEW) {
            if(onBackPressed != null)
                onBackPressed.onBackPressed();

        }else if(viewItemModel.getObject() instanceof ModelContact) {
            ModelContact modelContact = (ModelContact) viewItemModel.getObject();

            // Any contact row not tagged as email is treated as a phone. It dials the unformatted
            // full number.
            if (viewItemModel.getTag() == MenusTag.EMAIL_VIEW)
                sendEmailToStore(modelContact.getInformation());
            else
                callToStore(modelContact.getInformation());
        }

    }

    /**
     * `ACTION_DIAL` opens the dialer with the number filled in but does not place the call.
     * `Uri.encode` escapes characters such as `#` that would otherwise be read as part of the URI.
     */
    private void callToStore(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + Uri.encode(phone)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(isSafeIntent(intent))
            context.startActivity(intent);
    }

    /**
     * The second `setType` replaces `text/plain`, so only `message/rfc822` is used to match email
     * apps. The address is passed as an array because `EXTRA_EMAIL` expects a list of recipients.
     */
    private void sendEmailToStore(String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        intent.setType("message/rfc822");
        if(isSafeIntent(intent))
            context.startActivity(intent);
    }

    /**
     * Starting an intent that no activity can handle throws `ActivityNotFoundException`. Checking
     * for at least one match first turns that case into a silent no-op.
     */
    private boolean isSafeIntent(Intent intent){
        //Query for possible activities
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /**
     * This holds what one contact row needs: a title, the raw value used for the action (an email
     * address or a full phone number), and an optional display string. The display string stays
     * null for emails, which is how `setupView` tells the two kinds apart.
     */
    public class ModelContact{
        private String title;
        private String information;
        private String formattedNumber;

        public ModelContact(String title, String information) {
            this.setInformation(information);
            this.setTitle(title);
        }

        public ModelContact(String title, String information, String formattedNumber){
            this.setInformation(information);
            this.setTitle(title);
            this.setFormattedNumber(formattedNumber);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }

        public String getFormattedNumber() {
            return formattedNumber;
        }

        public void setFormattedNumber(String formattedNumber) {
            this.formattedNumber = formattedNumber;
        }
    }

}
