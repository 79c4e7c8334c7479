/*
 * Hosts the vacancy screens: on creation it loads its layout and shows HomeVacancyFragment in its
 * container.
 */
package com.norrinex.vtexmobilelayout;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.fragments.vacancy.HomeVacancyFragment;

public class VacancyActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacancy);
        showFragment(new HomeVacancyFragment());
    }


    // função que exibe um fragment na tela
    private void showFragment(Fragment fragment) {
        // The replace swaps out whatever fragment is in activity_vacancy_container, and the
        // transaction isn't added to the back stack.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.activity_vacancy_container, fragment)
                .commit();
    }
}
