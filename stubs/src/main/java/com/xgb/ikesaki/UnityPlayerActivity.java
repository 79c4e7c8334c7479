/*
 * Stand-in for the Unity export's UnityPlayerActivity (the AR try-on, a whole Unity engine that is
 * not rebuilt here). Started by explicit Intent from ARExplanationActivity, MoreFragment,
 * CategoriesMenuFragment and PostsFlipFragment. A plain Activity whose only content, built in
 * code, says the AR experience is not available; back closes it.
 */
package com.xgb.ikesaki;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

    /** The text shown instead of the AR experience. */
    public static final String UNAVAILABLE_MESSAGE =
            "A experiência de realidade aumentada não está disponível aqui.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView message = new TextView(this);
        message.setText(UNAVAILABLE_MESSAGE);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        message.setPadding(padding, padding, padding, padding);
        setContentView(message, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
