/*
 * Entry menu for vacancies with three buttons: search the board, create a vacancy, and open the
 * user's panel. Create and panel need a logged-in user; without one, the login screen opens for a
 * result, and onActivityResult then continues to the screen first chosen. An OK result from the
 * search board is handed back to the hosting activity, which is then closed.
 */
package com.norrinex.vtexmobilelayout.fragments.vacancy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.mobfirstvacancy.MBVAPIConnection;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.CreateVacancyActivity;
import com.norrinex.vtexmobilelayout.VacancyLoginActivity;
import com.norrinex.vtexmobilelayout.VacancyMuralActivity;
import com.norrinex.vtexmobilelayout.VacancyPanelActivity;

public class HomeVacancyFragment extends Fragment {

    private View content;

    // MARK: LifeCycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.content = inflater.inflate(R.layout.fragment_vacancy_home, container, false);
        this.setupView();
        return content;
    }

    private void setupView(){
        this.content.findViewById(R.id.fragment_vacancy_button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VacancyMuralActivity.class);
                // Request 2000 marks a search, whose OK result onActivityResult forwards to the
                // host.
                startActivityForResult(intent,2000);
            }
        });
        this.content.findViewById(R.id.fragment_vacancy_button_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MBVAPIConnection connection = new MBVAPIConnection(getContext());
                // Login state is checked again on each click rather than cached, so a login
                // finished elsewhere is picked up next time.
                if (connection.userIsLogged()){
                    startActivity(new Intent(getContext(),CreateVacancyActivity.class));
                }else{
                    Intent intent = new Intent(getContext(), VacancyLoginActivity.class);
                    // Request 1001 tells onActivityResult to open the create screen once login
                    // returns OK.
                    startActivityForResult(intent,1001);
                }
            }
        });
        this.content.findViewById(R.id.fragment_vacancy_button_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MBVAPIConnection connection = new MBVAPIConnection(getContext());
                if (connection.userIsLogged()){
                    startActivity(new Intent(getContext(),VacancyPanelActivity.class));
                }else{
                    Intent intent = new Intent(getContext(), VacancyLoginActivity.class);
                    // Request 1002 does the same for the panel screen.
                    startActivityForResult(intent,1002);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving this screen as it was; unknown request
        // codes also do nothing.
        if (resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 2000:
                    // Passes the search screen's result data on to the host activity's own caller
                    // before closing it.
                    getActivity().setResult(Activity.RESULT_OK,data);
                    getActivity().finish();
                    break;
                case 1000:
                    // Request 1000 opens the search board under 2000, so its result then takes the
                    // forwarding path above.
                    Intent intent = new Intent(getContext(),VacancyMuralActivity.class);
                    startActivityForResult(intent,2000);
                    break;
                case 1001:
                    startActivity(new Intent(getContext(),CreateVacancyActivity.class));
                    break;
                case 1002:
                    startActivity(new Intent(getContext(),VacancyPanelActivity.class));
                    break;
            }
        }
    }
}
