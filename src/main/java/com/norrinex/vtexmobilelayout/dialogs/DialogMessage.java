/*
 * Shows a title-less, full-width dialog with the text from the "message" argument and one continue
 * button that closes it. onCreateView inflates the layout and styles it through setupView.
 * onCreateDialog removes the title before the window is shown, and onStart widens the window once
 * it exists. The text and the button background use the store's secondary colour.
 */
package com.norrinex.vtexmobilelayout.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperImages;

public class DialogMessage extends DialogFragment implements View.OnClickListener {

    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.contentView = inflater.inflate(R.layout.view_dialog_welcome,container,false);
        setupView();
        return this.contentView;
    }

    private void setupView() {

        // Any failure while finding views or reading arguments dismisses the dialog instead of
        // showing it partly styled. One example is a fragment created without an arguments Bundle,
        // where getArguments() returns null.
        try{
            TextView tvMessage = (TextView) this.contentView.findViewById(R.id.view_dialog_welcome_text);
            tvMessage.setTypeface(HelperFonts.getAppCustomTypeFace(this.getActivity()));
            String message = getArguments().getString("message");
            tvMessage.setText(message);
            tvMessage.setTextColor(StoreConfig.getStoreSecondColor());

            View buttonLayout = this.contentView.findViewById(R.id.view_dialog_welcome_layout_continue);
            // The background is a shape built from the store colour; the 10 is passed to
            // HelperImages.getShape unchanged.
            buttonLayout.setBackground(HelperImages.getShape(StoreConfig.getStoreSecondColor(),10));
            buttonLayout.setOnClickListener(this);


            TextView buttonTitle = (TextView) this.contentView.findViewById(R.id.view_dialog_welcome_layout_continue_title);
            buttonTitle.setTypeface(HelperFonts.getAppBoldTypeFace(this.getActivity()));
        }catch (Exception e){
            this.dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, which is why it is called
        // here rather than later in the lifecycle.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window can only be resized once the dialog window exists, hence onStart. The width
        // fills the screen and the height follows the content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        // Only the continue layout registers this listener, so a tap on it closes the dialog.
        this.dismiss();
    }
}
