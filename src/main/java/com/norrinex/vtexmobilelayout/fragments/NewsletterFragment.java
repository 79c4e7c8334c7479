/*
 * Lets the user subscribe an email address to the newsletter. setupView looks up the title, the
 * email field and the button, applies the app typeface to each, and sends button clicks to
 * subscriptionClick. That method checks the address format, opens a modal progress dialog and
 * passes the address to NewsLetterConnection. The dialog is dismissed before a message is shown on
 * each of three paths: the success callback, the error callback, and the catch for a call that
 * throws.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.interfaces.SubscriptionResponse;
import com.norrinex.vtexmobilelayout.network.newsletter.NewsLetterConnection;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;

public class NewsletterFragment extends Fragment {


    private View rootView;
    private EditText editTextEmail;
    private Button buttonSubscription;
    /**
     * Kept in a field so the asynchronous callbacks can dismiss the dialog opened for the current
     * request.
     */
    private ProgressDialog progressDialog;

    public NewsletterFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news_letter_fragment, container, false);


        setupView();
        return rootView;
    }

    private void setupView() {
        ((TextView) rootView.findViewById(R.id.newsletter_fragment_textview_title)).setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        editTextEmail = (EditText) rootView.findViewById(R.id.newsletter_fragment_edit_text);
        editTextEmail.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        buttonSubscription = (Button) rootView.findViewById(R.id.newsletter_fragment_button);
        buttonSubscription.setTypeface(HelperFonts.getAppTypeFace(getActivity()));

        buttonSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subscriptionClick();
            }
        });


    }

    private void subscriptionClick() {
        // An invalid address stops here, before any dialog or request exists, so there is nothing
        // to dismiss.
        if (!HelperText.isValidEmail(editTextEmail.getText().toString())){
            Dialogs.showMessageToast("Favor inserir um email válido", getActivity(), null);
            return;
        }
        // The dialog is assigned before the request starts, so every exit path below can dismiss
        // it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Por favor aguarde");

        try {
            NewsLetterConnection.subscriptionNewsletter(getContext(), editTextEmail.getText().toString(), new SubscriptionResponse() {
                @Override
                public void onSuccess() {
                    progressDialog.dismiss();
                    Dialogs.showMessageToast("Email cadastrado com sucesso!", getActivity(), null);
                    // The field is cleared only on success. After an error the address stays in
                    // place for another try.
                    editTextEmail.setText("");
                }

                @Override
                public void onError(String errorMessage) {
                    progressDialog.dismiss();
                    Dialogs.connectionError(getActivity(), null);
                }
            });
        } catch (Exception e) {
            // A call that throws synchronously gets the same dismissal and connection-error dialog
            // as the error callback.
            progressDialog.dismiss();
            Dialogs.connectionError(getActivity(), null);
        }
    }

}
