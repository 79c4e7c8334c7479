/*
 * Lets the user pick one delivery window from a radio list and reports it on confirm. onCreateView
 * inflates the layout, setView styles the titles and wires the continue button, and
 * insertDeliveryOptions adds one RadioButton per window, each tagged with its DeliveryWindow.
 * onConfirm reads the checked button back, passes its tag to the optional listener and closes the
 * dialog. setDeliveryWindows must be called before the view is created; neither the list nor the
 * listener is saved with instance state.
 */
package com.norrinex.vtexmobilelayout.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.CheckoutShippingDataChoiceActivity;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.mobfirstvtexcheckout.models.DeliveryWindow;

import java.util.ArrayList;

public class DialogSelectDeliveryWindows extends DialogFragment {

    private DeliveryWindowsListener deliveryWindowsListener;
    private ArrayList<DeliveryWindow> deliveryWindows;
    private View contentView;
    /**
     * Assigned in insertDeliveryOptions, which onCreateView runs right after setView, so it is set
     * before the continue button can be tapped.
     */
    private RadioGroup radioGroup;

    public void setDeliveryWindows(ArrayList<DeliveryWindow> deliveryWindows) {
        this.deliveryWindows = deliveryWindows;
    }

    public void setDeliveryWindowsListener(DeliveryWindowsListener deliveryWindowsListener) {
        this.deliveryWindowsListener = deliveryWindowsListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.view_dialog_select_delivey_windows, container, false);
        setView();
        insertDeliveryOptions();
        return this.contentView;
    }

    private void setView() {
        TextView title = (TextView)this.contentView.findViewById(R.id.view_dialog_select_delivery_windows_title);
        title.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));

        TextView continueTitle = (TextView)this.contentView.findViewById(R.id.view_dialog_select_delivery_windows_continue_title);
        continueTitle.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));

        View continueButton =  this.contentView.findViewById(R.id.view_dialog_select_delivery_windows_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirm();
            }
        });
    }

    private void onConfirm(){
        // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById gives null
        // for that id. Confirming without a choice therefore leaves the dialog open.
        RadioButton selected = (RadioButton)this.contentView.findViewById(radioGroup.getCheckedRadioButtonId());
        if (selected == null) {
            return;
        }
        // The tag holds the DeliveryWindow object itself, set when the button was built, so no
        // index lookup is needed.
        final DeliveryWindow deliveryWindow = (DeliveryWindow)selected.getTag();
        if (deliveryWindowsListener!=null){
            deliveryWindowsListener.onDeliveryWindowsClick(deliveryWindow);
        }
        this.dismiss();
    }

    private void insertDeliveryOptions() {
        this.radioGroup = (RadioGroup)this.contentView.findViewById(R.id.view_dialog_select_delivery_windows_radio_group);
        // One LayoutParams object, with 10-pixel margins on every side, is shared by all buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10,10,10,10);

        // With no list set, the group stays empty and confirm never finds a checked button.
        if (this.deliveryWindows == null) {
            return;
        }
        for (int i = 0; i < this.deliveryWindows.size(); i++) {
            DeliveryWindow deliveryWindow = this.deliveryWindows.get(i);

            RadioButton rb = new RadioButton(getActivity());
            rb.setTag(deliveryWindow);
            // The id equals the list index, so the third window gets id 2. Each button in the
            // group therefore has a distinct id that RadioGroup can track as checked.
            rb.setId(i);
            // The label reads "das <start> às <end>", Portuguese for "from start to end". Each
            // hour is formatted by CheckoutShippingDataChoiceActivity.getHourFromDate from the UTC
            // date's millisecond time.
            rb.setText("das "+ CheckoutShippingDataChoiceActivity.getHourFromDate(deliveryWindow.getStartDateUtc().getTime())+" às "+CheckoutShippingDataChoiceActivity.getHourFromDate(deliveryWindow.getEndDateUtc().getTime()));
            rb.setLayoutParams(layoutParams);
            rb.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
            radioGroup.addView(rb);
        }
    }

    /**
     * Implemented by the caller; it receives the chosen window once, just before the dialog
     * dismisses.
     */
    public interface DeliveryWindowsListener{
        void onDeliveryWindowsClick(DeliveryWindow deliveryWindow);
    }
}
