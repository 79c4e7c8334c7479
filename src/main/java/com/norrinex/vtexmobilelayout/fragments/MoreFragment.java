/*
 * Builds the "more options" screen. onCreateView inflates the layout, and setupView gives each
 * entry a click listener that opens another activity, a web page or a login flow, or switches a
 * HomeActivity tab; it also sets bold typefaces on three titles. setupView then starts a
 * main-looper Handler that swaps the vacancy icon every second. The Handler and setupView share
 * contentView and the change counter. The loop runs until onDestroyView or onDetach empties the
 * queue. The vacancy entry is started for a result with request code 1000, and onActivityResult
 * turns the action it returns into a tab switch on the host.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.ARExplanationActivity;
import com.norrinex.vtexmobilelayout.CustomFragmentActivity;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.LoginActivity;
import com.norrinex.vtexmobilelayout.VacancyActivity;
import com.norrinex.vtexmobilelayout.navigation.NavigationActivity;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.ditointegration.DitoIntegration;
import com.xgb.ikesaki.UnityPlayerActivity;

public class MoreFragment extends Fragment{
    private View contentView;
    /**
     * Tick counter for the blink. Even values show icon_vacancy and odd values show
     * icon_vacancy_2.
     */
    private int change = 0;

    /**
     * Runs on the main looper and reschedules itself every 1000 ms, so the blink keeps going until
     * onDestroyView or onDetach clears the queue. The re-send sits inside the try, so any exception in a tick stops
     * the loop for good.
     */
    private Handler handlerAnimation = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ((ImageView) contentView.findViewById(R.id.fragment_more_vacancy)).setImageResource(((change % 2) == 0 ? R.drawable.icon_vacancy : R.drawable.icon_vacancy_2));
                change++;

                // The wrap point of 100 is even, so the alternation never skips. At tick 99 the
                // icon is icon_vacancy_2, change becomes 100 and then 0, and the next tick shows
                // icon_vacancy.
                if (change >= 100){
                    change = 0;
                }

                handlerAnimation.sendEmptyMessageDelayed(0, 1000);


            } catch (Exception e) {

            }
        }
    };



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the container attaches it. setupView
        // has to run after this assignment, since every lookup inside it goes through contentView.
        contentView = inflater.inflate(R.layout.fragment_more, container, false);
        setupView();
        return contentView;
    }



    @Override
    public void onResume() {
        // Reports the access on every resume, so coming back from any activity opened here counts
        // as a new visit.
        super.onResume();
        //Envia o evento no dito que o usuario acessou a tela de mais opcoes
        DitoIntegration.getInstance().userAccessedMoreScreen(getActivity());

    }

    private void setupView() {


        contentView.findViewById(R.id.fragment_more_top_professional).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperAnimations.callProfissionalActivity(getActivity());
            }
        });
        contentView.findViewById(R.id.fragment_more_vacancy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VacancyActivity.class);
                // Request code 1000 is the value onActivityResult matches before it reads the
                // returned "action" extra.
                startActivityForResult(intent, 1000);
            }
        });
        contentView.findViewById(R.id.fragment_more_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomFragmentActivity.class);
                // The "fragment" extra picks which screen CustomFragmentActivity hosts: "store"
                // here, "coupon" for the entry below.
                intent.putExtra("fragment", "store");
                startActivity(intent);
            }
        });
        contentView.findViewById(R.id.fragment_more_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomFragmentActivity.class);
                intent.putExtra("fragment", "coupon");
                startActivity(intent);

                //envio do evento no dito
                DitoIntegration.getInstance().userAccessedCouponsScreen(getActivity());
            }
        });
        contentView.findViewById(R.id.fragment_more_ar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once Storage reports that AR has been used, the explanation screen is skipped
                // and the player activity opens directly.
                if (Storage.isUsedAR(getActivity())){
                    startActivity(new Intent(getActivity(), UnityPlayerActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), ARExplanationActivity.class));
                }
            }
        });
        contentView.findViewById(R.id.fragment_more_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This works only while the fragment is hosted by HomeActivity. In any other host
                // the cast throws, the catch takes it, and the tap does nothing.
                try{
                    ((HomeActivity)getActivity()).onSearchPressed(v);
                }catch (Exception e){

                }

            }
        });
        contentView.findViewById(R.id.top_professional_attendance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    String url = "https://www.store.example/institucional/central-de-atendimento";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // NEW_TASK lets the viewer start in its own task. The intent is started only
                    // when NavigationActivity.isSafeIntent accepts it, so a rejected intent is
                    // dropped silently.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (NavigationActivity.isSafeIntent(getActivity(), i)){
                        startActivity(i);
                    }
                }catch (Exception e){

                }

            }
        });
        contentView.findViewById(R.id.top_professional_purchases).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user reaches the orders screen through a VtexCategory whose id is
                // "screen:order", which NavigationActivity resolves. Anyone else gets the login
                // flow with request code 1002, and this fragment's onActivityResult does not act
                // on that code.
                if (LoginActivity.userIsLogged(getActivity())) {
                    VtexCategory category = new VtexCategory();
                    category.setId("screen:order");
                    NavigationActivity.shouldRedirectToActivity(getActivity(), category);
                } else {
                    HelperAnimations.callLogin(getActivity(), 1002);
                }
            }
        });


        ((TextView)contentView.findViewById(R.id.fragment_more_title)).setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        ((TextView)contentView.findViewById(R.id.top_professional_purchases_title)).setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        ((TextView)contentView.findViewById(R.id.top_professional_attendance_title)).setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));


        // The first tick fires one second after the view is built. Each later tick is queued by
        // the Handler itself.
        handlerAnimation.sendEmptyMessageDelayed(0, 1000);

    }

    @Override
    public void onDestroyView() {
        // The loop is started again by setupView when the view is recreated.
        handlerAnimation.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(handlerAnimation != null) {
            // removeCallbacksAndMessages(null) drops every pending message and callback. This also
            // covers a detach where no view teardown came first.
            handlerAnimation.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the vacancy screen's OK result is handled. Action 3 opens tab 3 and action 4 opens
        // tab 2. Any other value, including the default 0 when the extra is absent, leaves the
        // tabs as they are.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000){
            int action = data.getIntExtra("action", 0);
            // Outside HomeActivity the cast throws and the catch drops the result.
            try{
                HomeActivity activity = (HomeActivity)getActivity();
                if (action == 3){
                    activity.onTabClick(3);
                }else if (action == 4){
                    activity.onTabClick(2);
                }
            }catch (Exception e){

            }
        }

    }

}
