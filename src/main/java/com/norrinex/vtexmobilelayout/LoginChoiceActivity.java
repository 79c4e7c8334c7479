/*
 * Offers a choice between signing in and creating an account. It launches the chosen screen with
 * LoginActivity.LOGIN_FLOW_REQUEST, passes a successful result back to its own caller, and closes
 * through HelperAnimations.
 */
package com.norrinex.vtexmobilelayout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;

public class LoginChoiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_choice);
        setupView();
    }

    private void setupView() {
        findViewById(R.id.activity_login_session_start).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(LoginChoiceActivity.this, LoginSignupActivity.class), LoginActivity.LOGIN_FLOW_REQUEST);
                LoginChoiceActivity.this.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
            }
        });

        findViewById(R.id.activity_login_session_create_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(LoginChoiceActivity.this, LoginCreateAccountActivity.class), LoginActivity.LOGIN_FLOW_REQUEST);
                LoginChoiceActivity.this.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LoginActivity.LOGIN_FLOW_REQUEST && resultCode == RESULT_OK) {
            // A successful login further down closes this screen too, so the whole chain unwinds
            // with RESULT_OK.
            closeWithResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void closeLogin(View v) {
        closeWithResult(RESULT_CANCELED);
    }

    private void closeWithResult(int result) {
        setResult(result);
        HelperAnimations.loginCallTransitionOutPosition(this);
    }

    public void onReturnPressed(View v) {
        closeLogin(v);
    }

    @Override
    public void onBackPressed() {
        // Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so a caller can tell a
        // back press from the close button.
        closeWithResult(1);
    }
}
