/*
 * Builds a promotional screen whose banners and rows send the user to other activities,
 * HomeActivity tabs or a web page. onCreateView inflates the layout, and setupView attaches the
 * click listeners and typefaces before the view is returned. onResume reports each visit to
 * DitoIntegration. The vacancy row starts VacancyActivity for a result with request code 1000, and
 * onActivityResult reads the returned "action" extra to switch HomeActivity tabs.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.CustomFragmentActivity;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.LoginActivity;
import com.norrinex.vtexmobilelayout.VacancyActivity;
import com.norrinex.vtexmobilelayout.navigation.NavigationActivity;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.ditointegration.DitoIntegration;

public class TopProfessionalFragment extends Fragment {
    /**
     * Set in onCreateView before setupView runs, because setupView looks up each view through it.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.fragment_top_professional, container, false);
        setupView();
        return this.contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only at creation, so coming back to this screen reports
        // another visit.
        DitoIntegration.getInstance().userAccessedMoreScreen(getActivity());
    }

    private void setupView() {
        this.contentView.findViewById(R.id.fragment_top_professional_banner_2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HelperAnimations.callProfissionalActivity(TopProfessionalFragment.this.getActivity());
            }
        });
        this.contentView.findViewById(R.id.fragment_top_professional_banner_3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The only data passed is the "fragment" extra set to "coupon". The transition
                // override comes right after startActivity so it applies to this launch, and the
                // coupon-screen report is sent after the launch.
                Intent intent = new Intent(TopProfessionalFragment.this.getActivity(), CustomFragmentActivity.class);
                intent.putExtra("fragment", "coupon");
                TopProfessionalFragment.this.getActivity().startActivity(intent);
                TopProfessionalFragment.this.getActivity().overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
                DitoIntegration.getInstance().userAccessedCouponsScreen(TopProfessionalFragment.this.getActivity());
            }
        });
        this.contentView.findViewById(R.id.fragment_top_professional_banner_4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If the host is not HomeActivity the cast throws, the exception is caught, and
                // the tap does nothing.
                try {
                    ((HomeActivity) TopProfessionalFragment.this.getActivity()).onTabClick(1);
                } catch (Exception e) {
                }
            }
        });
        ((TextView) this.contentView.findViewById(R.id.top_professional_advantage)).setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        ((TextView) this.contentView.findViewById(R.id.top_professional_attendance_title)).setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        ((TextView) this.contentView.findViewById(R.id.top_professional_purchases_title)).setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        ((TextView) this.contentView.findViewById(R.id.top_professional_vacancy_title)).setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        ((TextView) this.contentView.findViewById(R.id.top_professional_ar_title)).setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        this.contentView.findViewById(R.id.top_professional_attendance).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The page opens only if NavigationActivity.isSafeIntent accepts the intent. Any
                // exception is swallowed, so a failure leaves the tap without effect.
                try {
                    Intent openUrl = new Intent("android.intent.action.VIEW");
                    openUrl.setData(Uri.parse("https://www.store.example/institucional/central-de-atendimento"));
                    openUrl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (NavigationActivity.isSafeIntent(TopProfessionalFragment.this.getActivity(), openUrl)) {
                        TopProfessionalFragment.this.startActivity(openUrl);
                    }
                } catch (Exception e) {
                }
            }
        });
        this.contentView.findViewById(R.id.top_professional_purchases).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A logged-in user is redirected through NavigationActivity with a VtexCategory
                // whose id is "screen:order". Anyone else is sent to login with request code 1002.
                if (LoginActivity.userIsLogged(TopProfessionalFragment.this.getActivity())) {
                    VtexCategory category = new VtexCategory();
                    category.setId("screen:order");
                    NavigationActivity.shouldRedirectToActivity(TopProfessionalFragment.this.getActivity(), category);
                    return;
                }
                HelperAnimations.callLogin(TopProfessionalFragment.this.getActivity(), 1002);
            }
        });
        this.contentView.findViewById(R.id.top_professional_vacancy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Started from the fragment rather than the activity, so the result comes back to
                // this fragment's onActivityResult under request code 1000.
                TopProfessionalFragment.this.startActivityForResult(new Intent(TopProfessionalFragment.this.getActivity(), VacancyActivity.class), 1000);
            }
        });
        this.contentView.findViewById(R.id.top_professional_ar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code -1 for request 1000 is handled. Action 3 switches to tab 1 and action 4
        // to tab 0. Any other action, including the default 0 when the extra is missing, changes
        // nothing. A host that is not HomeActivity makes the cast throw, which is caught.
        if (resultCode == -1 && requestCode == 1000) {
            int action = data.getIntExtra("action", 0);
            try {
                HomeActivity homeScreen = (HomeActivity) getActivity();
                if (action != 3) {
                    if (action == 4) {
                        homeScreen.onTabClick(0);
                    }
                } else {
                    homeScreen.onTabClick(1);
                }
            } catch (Exception e) {
            }
        }
    }
}
