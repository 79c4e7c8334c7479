/*
 * Card screen for the Top Profissional programme. It shows the "code" extra in bold. It reports
 * the card creation to DitoIntegration once per fresh start, and reports a screen access on every
 * resume. Back uses the shared exit transition.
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
 * Shows the "code" extra as the professional's Top Profissional card.
 */
public class IkesakiTopProfissionalCardActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ikesaki_top_profissional_card);
        new HelperActionBars().configureActionBarWithViewReturn(this, false, "Top Profissional");

        // Views are filled before the analytics calls, so the code shows whatever those calls do.
        setupView();

        // Only on the first creation, so a rotation does not count a second card.
        if (savedInstanceState == null) {
            DitoIntegration.getInstance().userCreatedTopProfessionalCard(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the creation event, this runs on each resume, including returning from another
        // screen.
        DitoIntegration.getInstance().userAccessedTopProfessionalCardScreen(this);
    }

    private void setupView() {
        ((TextView) findViewById(R.id.activity_ikesaki_top_profissional_card_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));

        TextView textViewCode = (TextView) findViewById(R.id.activity_ikesaki_top_profissional_card_code);
        textViewCode.setTypeface(HelperFonts.getAppBoldTypeFace(this));
        // Shown as received, already trimmed by the check screen. A missing extra gives null,
        // which leaves the view empty.
        textViewCode.setText(getIntent().getStringExtra("code"));
    }

    public void onReturnPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Does not call super; finishing and the animation are left to HelperAnimations.
        HelperAnimations.callTransitionOutPosition(this);
    }
}
