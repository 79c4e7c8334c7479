/*
 * Shows a full-screen confirmation with five buttons after a vacancy candidacy. Callers go through
 * the static show, which builds the fragment, attaches the listener and adds it to the activity's
 * support FragmentManager. setView wires each button to one DialogSuccessEvent method and then
 * dismisses, whether or not a listener is set. The listener lives only in a field, so after
 * recreation the buttons just close the dialog.
 */
package com.norrinex.vtexmobilelayout.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norrinex.ikesaki.R;

public class DialogSuccessVacancyCandidate extends DialogFragment{

    private View contentView;
    private DialogSuccessEvent dialogSuccessEvent;

    public static void show(FragmentActivity activity, DialogSuccessEvent dialogSuccessEvent){
        FragmentManager fm = activity.getSupportFragmentManager();
        DialogSuccessVacancyCandidate dialog = new DialogSuccessVacancyCandidate();
        dialog.setDialogSuccessEvent(dialogSuccessEvent);
        // The tag is the class's toString, "class " plus the full class name, which callers can
        // pass to findFragmentByTag.
        dialog.show(fm, DialogSuccessVacancyCandidate.class.toString());
    }

    public void setDialogSuccessEvent(DialogSuccessEvent dialogSuccessEvent) {
        this.dialogSuccessEvent = dialogSuccessEvent;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.dialog_success_vacancy_candidate, container, false);
        setView();
        return this.contentView;
    }

    private void setView() {

        // Every handler below follows the same order: notify the listener first, then dismiss. The
        // listener therefore receives the event before the dialog starts closing.
        this.contentView.findViewById(R.id.vacancy_success_button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSuccessEvent != null) {
                    dialogSuccessEvent.onFinishClick();
                }
                dismiss();
            }
        });
        this.contentView.findViewById(R.id.vacancy_success_button_keep_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSuccessEvent != null) {
                    dialogSuccessEvent.onKeepSearchClick();
                }
                dismiss();
            }
        });
        // This course button triggers onCalendarClick, so match buttons to callbacks by this
        // wiring rather than by name.
        this.contentView.findViewById(R.id.vacancy_success_button_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSuccessEvent != null) {
                    dialogSuccessEvent.onCalendarClick();
                }
                dismiss();
            }
        });
        this.contentView.findViewById(R.id.vacancy_success_button_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSuccessEvent != null) {
                    dialogSuccessEvent.onHomeClick();
                }
                dismiss();
            }
        });
        // The professional button maps to onProfessionalClick.
        this.contentView.findViewById(R.id.vacancy_success_button_prof).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSuccessEvent != null) {
                    dialogSuccessEvent.onProfessionalClick();
                }
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own drawing show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both dimensions fill the screen, unlike the selection dialogs, whose height wraps the
        // content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Five callbacks, one per button; none of them takes arguments.
     */
    public interface DialogSuccessEvent {

        void onFinishClick();
        void onKeepSearchClick();
        void onCalendarClick();
        void onHomeClick();
        void onProfessionalClick();
    }
}
