/*
 * Shows the sort options from Constants in a list and returns the tapped one to the caller. The
 * same ordination list feeds the adapter and the click listener, so a row's position picks its
 * object. Both the item click and back set a result before HelperAnimations runs the exit
 * transition.
 */
package com.norrinex.vtexmobilelayout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexOrdination;
import com.norrinex.vtex.integration.utils.Constants;
import com.norrinex.vtexmobilelayout.adapters.AdapterVtexOrderChoice;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;

import java.util.ArrayList;

/**
 * Sort picker of the product grid. Lists the supported ordinations and returns the tapped one
 * with RESULT_OK, keyed by the VtexOrdination class's toString. Back returns RESULT_CANCELED.
 */
public class VtexOrdinationChoiceActivity extends FragmentActivity {

    /**
     * Kept in a field so the click listener indexes the same list the adapter shows.
     */
    private ArrayList<VtexOrdination> ordination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vtex_ordination_choice);
        new HelperActionBars().configureActionBarWithViewReturn(this, false, "Ordenar por");

        setupView();
    }

    private void setupView() {
        ordination = Constants.getSupportedOrdinationMethods();

        ListView listView = (ListView) findViewById(R.id.activity_vtex_ordination_choice_list_view);
        listView.setAdapter(new AdapterVtexOrderChoice(this, ordination));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent returnIntent = new Intent();
                // The position is valid for this list because the adapter was built from it in the
                // line above.
                returnIntent.putExtra(VtexOrdination.class.toString(), ordination.get(position));
                setResult(RESULT_OK, returnIntent);
                HelperAnimations.callTransitionOutPosition(VtexOrdinationChoiceActivity.this);
            }
        });
    }

    /**
     * Takes a View so it matches the click-handler signature a layout can name.
     */
    public void onReturnPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the exit transition, and super is not called, so back is
        // handled by the helper alone.
        setResult(RESULT_CANCELED);
        HelperAnimations.callTransitionOutPosition(this);
    }
}
