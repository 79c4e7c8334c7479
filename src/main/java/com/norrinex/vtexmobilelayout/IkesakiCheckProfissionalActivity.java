/*
 * Top Profissional code entry screen. onCreate sets the layout and action bar, then setupView
 * applies fonts and wires the button. A click trims the typed code: an empty result only sets an
 * error on the field, and anything else goes to HelperAnimations to open the card screen. Back,
 * from the system or the return view, uses the same exit transition.
 */
package com.norrinex.vtexmobilelayout;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

/**
 * Asks the professional for the card code and opens the card screen with it. A blank code only
 * marks the field with an error.
 */
public class IkesakiCheckProfissionalActivity extends FragmentActivity {

    /**
     * Kept as a field so the click listener reads the text as it is at click time, not at setup.
     */
    private EditText editTextCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ikesaki_top_profissional_check);
        new HelperActionBars().configureActionBarWithViewReturn(this, false, "Top Profissional");

        // Must follow setContentView, because setupView looks its views up in that layout.
        setupView();
    }

    private void setupView() {
        ((TextView) findViewById(R.id.activity_ikesaki_top_profissional_check_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));

        editTextCode = (EditText) findViewById(R.id.activity_ikesaki_top_profissional_check_code);
        editTextCode.setTypeface(HelperFonts.getAppCustomTypeFace(this));

        TextView button = (TextView) findViewById(R.id.activity_ikesaki_top_profissional_check_button);
        button.setTypeface(HelperFonts.getAppBoldTypeFace(this));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a code of only spaces counts as empty: "  " becomes "" and is
                // refused, while " 123 " is passed on as "123".
                String code = editTextCode.getText().toString().trim();
                if (code.length() == 0) {
                    editTextCode.setError("Informe o código");
                    // Returning keeps the user on this screen with the error shown, and no card
                    // screen is opened.
                    return;
                }
                HelperAnimations.callCheckProfissionalCardActivity(IkesakiCheckProfissionalActivity.this, code);
            }
        });
    }

    /**
     * Takes a View, the signature of a layout onClick handler, and only delegates to
     * onBackPressed.
     */
    public void onReturnPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen and its animation depend
        // entirely on HelperAnimations.
        HelperAnimations.callTransitionOutPosition(this);
    }
}
