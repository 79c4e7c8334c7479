/*
 * Shows a camera barcode scanner and hands the first decoded text back to the calling activity as
 * a result extra under ScanResultKey. The scanner view is created in onCreate but only added to
 * the layout 800 ms later. The resumed flag, set in onResume and cleared in onPause, lets that
 * delayed step start the camera only while the activity is in the foreground. The camera is
 * started by whichever of the delayed runnable, onResume or the permission callback finds its
 * conditions met, and it is stopped in onPause.
 */
package com.norrinex.vtexmobilelayout;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.norrinex.ikesaki.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanActivity extends Activity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    /**
     * Extra key under which handleResult stores the decoded text, and under which the caller reads
     * it from the result intent.
     */
    public final static String ScanResultKey = "resultKey";
    private FrameLayout frameLayout;
    /**
     * True between onResume and onPause; the delayed runnable reads it so it won't start the
     * camera for a paused activity.
     */
    private boolean resumed;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(R.layout.activity_scan);
        frameLayout = (FrameLayout)findViewById(R.id.activity_scan_content_view);
        frameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Index 0 makes the scanner the first child of the container, so it is drawn
                // beneath any views the layout already holds there.
                frameLayout.addView(mScannerView,0);
                if (resumed) {
                    mScannerView.setResultHandler(ScanActivity.this);
                    mScannerView.startCamera();
                }
            }
        }, 800);

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        //the scanner view is only attached after the delayed post in onCreate
        if(checkCameraPermission() && mScannerView.getParent() != null) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // The camera is stopped on every pause, so one of the start paths has to run again after
        // the activity resumes.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {

        Intent returnIntent = new Intent();
        Log.v("APP",rawResult.getText()); // Prints scan results

        //saving the result to return
        returnIntent.putExtra(ScanResultKey,rawResult.getText());
        // The result is set before leaving, so the caller receives RESULT_OK with the scanned text
        // once onBackPressed finishes this screen.
        setResult(Activity.RESULT_OK,returnIntent);
        onBackPressed();
    }

    public boolean checkCameraPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1001 is the one matched in onRequestPermissionsResult. Returning false
            // makes onResume skip starting the camera until the user answers.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1001);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001: {
                // The camera starts only if the first requested permission was granted; an empty
                // result array counts as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED) {
                        mScannerView.setResultHandler(this);
                        mScannerView.startCamera();
                    }
                }
            }
        }
    }

}
