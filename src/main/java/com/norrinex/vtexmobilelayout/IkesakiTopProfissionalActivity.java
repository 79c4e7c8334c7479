/*
 * Top Profissional programme screen. onCreate sets the layout and action bar and styles the title,
 * text and button. Each resume reports the visit to DitoIntegration, and the button opens the code
 * check screen. Back uses the shared exit transition.
 */
package com.norrinex.vtexmobilelayout;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.ditointegration.DitoIntegration;

/**
 * "Top Profissional" programme screen. Its button leads to the card code check.
 */
public class IkesakiTopProfissionalActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ikesaki_top_profissional);
        // The action bar title is a fixed string, the same on all three Top Profissional screens.
        new HelperActionBars().configureActionBarWithViewReturn(this, false, "Top Profissional");

        // Runs after setContentView, because the views it styles come from that layout.
        setupView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, so coming back to this screen is counted again.
        DitoIntegration.getInstance().userAccessedTopProfessionalScreen(this);
    }

    private void setupView() {
        ((TextView) findViewById(R.id.activity_ikesaki_top_profissional_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));
        ((TextView) findViewById(R.id.activity_ikesaki_top_profissional_content)).setTypeface(HelperFonts.getAppCustomTypeFace(this));

        TextView button = (TextView) findViewById(R.id.activity_ikesaki_top_profissional_button);
        button.setTypeface(HelperFonts.getAppBoldTypeFace(this));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the code check screen with no data passed along.
                HelperAnimations.callCheckProfissionalActivity(IkesakiTopProfissionalActivity.this);
            }
        });
    }

    /**
     * Handler with a View parameter for the return view; it behaves like the system back key.
     */
    public void onReturnPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the exit and its animation are left to HelperAnimations.
        HelperAnimations.callTransitionOutPosition(this);
    }
}
