/*
 * Shows a full-screen confirmation after a vacancy is published, with share, finish and publish
 * buttons. The static show puts the vacancy into the arguments Bundle as a Serializable, so it
 * survives recreation, while the listener is kept only in a field. onCreateView reads the vacancy
 * back before setView wires the buttons. Finish and publish notify the optional listener and
 * dismiss; share leaves the dialog open.
 */
package com.norrinex.vtexmobilelayout.dialogs;

import android.app.Dialog;
import android.content.Intent;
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

import com.example.mobfirstvacancy.model.MBVVacancy;
import com.norrinex.ikesaki.R;

public class DialogSuccessVacancyPublish extends DialogFragment{

    private View contentView;
    private DialogSuccessEvent dialogSuccessEvent;
    private MBVVacancy vacancy;

    public static void show(FragmentActivity activity, MBVVacancy vacancy, DialogSuccessEvent dialogSuccessEvent){
        FragmentManager fm = activity.getSupportFragmentManager();
        DialogSuccessVacancyPublish dialog = new DialogSuccessVacancyPublish();
        dialog.setDialogSuccessEvent(dialogSuccessEvent);
        Bundle arguments = new Bundle();
        // The key is MBVVacancy's class string. onCreateView reads with the same expression, so
        // both sides must change together.
        arguments.putSerializable(MBVVacancy.class.toString(),vacancy);
        dialog.setArguments(arguments);
        dialog.show(fm, DialogSuccessVacancyPublish.class.toString());
    }

    public void setDialogSuccessEvent(DialogSuccessEvent dialogSuccessEvent) {
        this.dialogSuccessEvent = dialogSuccessEvent;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.dialog_success_vacancy, container, false);
        // Read before setView, because the share handler calls toShare on this field.
        vacancy = (MBVVacancy) getArguments().getSerializable(MBVVacancy.class.toString());
        setView();
        return this.contentView;
    }

    private void setView() {
        this.contentView.findViewById(R.id.vacancy_success_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain ACTION_SEND intent carrying the vacancy's share text as
                // text/plain. The dialog stays open while the other app handles it.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, vacancy.toShare());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        this.contentView.findViewById(R.id.vacancy_success_button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSuccessEvent!=null){
                    dialogSuccessEvent.onFinishClick();
                }
                // Dismisses even when no listener is set.
                dismiss();
            }
        });
        this.contentView.findViewById(R.id.vacancy_success_button_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSuccessEvent!=null){
                    dialogSuccessEvent.onPublishClick();
                }
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent background leaves only the layout's drawn area visible over the
        // full-screen window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Implemented by the caller; each method matches one of the two closing buttons.
     */
    public interface DialogSuccessEvent{

        void onFinishClick();
        void onPublishClick();
    }
}
