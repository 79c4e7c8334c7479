/*
 * Shows a full-screen dialog with a colored title bar and a WebView that loads a given URL.
 * ShowDialogWebView creates the fragment, stores the title and URL in plain fields and shows it
 * through the activity's support fragment manager. Later, onCreateView inflates the layout and
 * setWebView reads those fields, so they must be set before show. The framework rebuilds fragments
 * with the no-argument constructor, so the two fields are written to the saved-state bundle and
 * read back in onCreate.
 */
package com.norrinex.vtexmobilelayout.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

public class DialogWebView extends DialogFragment {

    private View contentView;
    private String titleDialog;
    private String file;
    private WebView webViewPolicy;

    /**
     * The class name string doubles as the fragment tag, so each call adds a new instance under
     * the same tag.
     */
    public static void ShowDialogWebView(
            FragmentActivity fragmentActivity,
            String titleDialog,
            String file) {
        DialogWebView dialogWebView = new DialogWebView();
        dialogWebView.setTitleDialog(titleDialog);
        dialogWebView.setUrl(file);
        dialogWebView.show(fragmentActivity.getSupportFragmentManager(), DialogWebView.class.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null on first creation; after recreation the keys must match those written in
        // onSaveInstanceState or the title and URL come back null.
        if (savedInstanceState != null) {
            titleDialog = savedInstanceState.getString("titleDialog");
            file = savedInstanceState.getString("file");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("titleDialog", titleDialog);
        outState.putString("file", file);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.view_dialog_webview, container, false);
        setWebView();
        return contentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before any content is set on the window; the inflated layout
        // draws its own title bar instead.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is started, so the full-screen size is applied
        // here.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setCanceledOnTouchOutside(true);
    }

    private void setWebView() {
        View titleLayout = contentView.findViewById(R.id.view_dialog_webview_title_layout);
        titleLayout.setBackgroundColor(StoreConfig.getStoreSecondColor());
        TextView title = (TextView) contentView.findViewById(R.id.view_dialog_webview_title);
        title.setText(titleDialog);
        title.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        title.setTextColor(Color.WHITE);

        webViewPolicy = (WebView) contentView.findViewById(R.id.view_dialog_webview);
        WebSettings settings = webViewPolicy.getSettings();

        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // Together with the wide viewport, this zooms out so the page's width fits the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webViewPolicy.requestFocusFromTouch();

        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webViewPolicy.setWebViewClient(new WebViewClient());
        webViewPolicy.setWebChromeClient(new WebChromeClient());
        webViewPolicy.setBackgroundColor(Color.TRANSPARENT);
        webViewPolicy.setInitialScale(50);
        webViewPolicy.loadUrl(file);
    }


    public String getUrl() {
        return file;
    }

    public void setUrl(String file) {
        this.file = file;
    }

    public String getTitleDialog() {
        return titleDialog;
    }

    public void setTitleDialog(String titleDialog) {
        this.titleDialog = titleDialog;
    }
}
