/*
 * Shows the store's e-mail addresses and phone numbers in one list, and starts an e-mail or phone
 * intent for the tapped row. onCreateView builds the row list from StoreConfig's store and keeps
 * it in a field, so the adapter and onItemClick index the same list by position. onItemClick
 * branches on each row's MenusTag and passes the stored Email or Phones object to the matching
 * intent builder. Both builders finish in openIntent.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Email;
import com.norrinex.platformmodels.Phones;
import com.norrinex.platformmodels.Store;
import com.norrinex.vtexmobilelayout.adapters.AdapterStoreContacts;
import com.norrinex.vtexmobilelayout.enums.MenusTag;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;

import java.util.ArrayList;

public class StoreContactsFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Rows in display order. onItemClick looks up the adapter position here, so this must be the
     * same instance given to the adapter.
     */
    private ArrayList<ViewItemModel> items;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.items = getAllItens();
        this.listView = (ListView) inflater.inflate(R.layout.view_store_information, container, false);
        this.listView.setAdapter(new AdapterStoreContacts(getActivity(), this.items));
        this.listView.setOnItemClickListener(this);
        return this.listView;
    }

    /**
     * E-mails come before phones, so two e-mails and one phone give e-mail rows 0 and 1 and a
     * phone row 2. A null e-mail or phone list is skipped, and a store with neither gives an empty
     * list.
     */
    private ArrayList<ViewItemModel> getAllItens() {
        ArrayList<ViewItemModel> items = new ArrayList();
        Store store = StoreConfig.getStore(getActivity());
        if (store.getEmails() != null) {
            for (Email email : store.getEmails()) {
                items.add(new ViewItemModel(R.mipmap.email_gray, email.getTitle(), email.getEmail(), MenusTag.EMAIL_VIEW, email));
            }
        }
        if (store.getPhones() != null) {
            for (Phones phone : store.getPhones()) {
                // Display text is the area code in parentheses, then the number: area code 11 and
                // number 5555-0000 give "(11) 5555-0000".
                StringBuilder phoneComplet = new StringBuilder();
                phoneComplet.append("(");
                phoneComplet.append(phone.getAreaCode());
                phoneComplet.append(") ");
                phoneComplet.append(phone.getNumber());
                // The Phones object is kept as the row payload, so the call uses getFullNumber
                // rather than this display text.
                items.add(new ViewItemModel((int) R.mipmap.phone_gray, phone.getTitle(), phoneComplet.toString(), MenusTag.PHONE_VIEW, phone));
            }
        }
        return items;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ViewItemModel model = (ViewItemModel) this.items.get(position);
        // Any tag other than EMAIL_VIEW is handled as a phone row, which holds because getAllItens
        // creates only these two tags.
        if (model.getTag() == MenusTag.EMAIL_VIEW) {
            SendEmailToStore((Email) model.getObject());
        } else {
            callToStore((Phones) model.getObject());
        }
    }

    private void SendEmailToStore(Email email) {
        Intent it = new Intent("android.intent.action.SEND");
        it.setType("text/plain");
        it.putExtra("android.intent.extra.EMAIL", new String[]{email.getEmail()});
        // This second setType replaces the first, so the intent goes out as message/rfc822 with
        // the single address in the EMAIL extra.
        it.setType("message/rfc822");
        openIntent(it);
    }

    private void callToStore(Phones phoneNumber) {
        // ACTION_CALL places the call without a dialer step, which needs the CALL_PHONE
        // permission; without it the dialer opens with the number.
        Intent callIntent = new Intent(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? "android.intent.action.CALL" : "android.intent.action.DIAL");
        // "+" is prefixed and then encoded with the number, so a full number 5511999990000 becomes
        // "tel:%2B5511999990000".
        callIntent.setData(Uri.parse("tel:" + Uri.encode("+" + phoneNumber.getFullNumber())));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent(callIntent);
    }

    private void openIntent(Intent intent) {
        // The intent starts only when at least one activity resolves it; with no handler the tap
        // does nothing.
        if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            startActivity(intent);
        }
    }

    /**
     * Acts only on API level 11: it loads nextAnim when the superclass gave no animation, changes
     * the view's layer type while the animation runs and sets it back to 0 when it ends.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        if (Build.VERSION.SDK_INT == 11) {
            if (animation == null && nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }
            if (animation != null) {
                getView().setLayerType(2, null);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        StoreContactsFragment.this.getView().setLayerType(0, null);
                    }
                });
            }
        }
        return animation;
    }
}
