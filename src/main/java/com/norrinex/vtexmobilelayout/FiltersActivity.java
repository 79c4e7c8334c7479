/*
 * Lets the user toggle search facets and hands the edited facets back to the caller. The facets
 * arrive in the "facetsReturnObject" extra. prepareListData turns them into groups in a fixed
 * order: a CATEGORIAS group, then a MARCAS group, then one group per specification filter. For
 * each group it builds the titles, the row labels and the per-row checked flags that the adapter
 * draws. It also builds a position map from each row back to its facet object. A child click
 * toggles that object's enabled flag, mirrors the flag into the adapter, and updates
 * checkedItemsQty, which drives the clear icon. Apply returns the same facet object and the count;
 * clear resets every flag. Only one group is kept expanded at a time.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.ExpandableListAdapter;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.mobfirstvtexfilters.models.Brand;
import com.lanvabex.mobfirstvtexfilters.models.Category;
import com.lanvabex.mobfirstvtexfilters.models.FacetsReturnObject;
import com.lanvabex.mobfirstvtexfilters.models.SpecificationFilter;
import com.lanvabex.mobfirstvtexfilters.models.SpecificationFilterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class FiltersActivity extends FragmentActivity implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener, View.OnClickListener{
    private ExpandableListAdapter listAdapter;
    private ExpandableListView expListView;
    private List<String> listDataHeader; // header titles
    /**
     * Row labels keyed by group title. LinkedHashMap keeps insertion order, so iteration follows
     * the order of listDataHeader.
     */
    private LinkedHashMap<String, List<String>> listDataChild;
    private FacetsReturnObject facetsReturnObject;
    /**
     * Position of the group currently left open, or -1 before any group has been expanded.
     */
    private int lastExpandedGroupPosition;

    private ImageView clearButtonImageView;
    /**
     * For each group, the checked flag of each child index. It is handed to the adapter when the
     * adapter is created.
     */
    private SparseArray<SparseBooleanArray> checkedItems;
    /**
     * Group position to child position to the Category, Brand or SpecificationFilterItem behind
     * that row. onChildClick uses it to find which facet object to toggle.
     */
    private SparseArray<SparseArray<Object>> map;
    /**
     * Number of enabled items across all groups. It is kept in step with every toggle, controls
     * the clear icon, and is returned to the caller on apply.
     */
    private int checkedItemsQty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_filters);
        setActionBar();

        // get the listview
        expListView = (ExpandableListView)findViewById(R.id.expandable_list_view);

        // get intent extras holding facetsReturnObject object
        facetsReturnObject = (FacetsReturnObject)getIntent().getSerializableExtra("facetsReturnObject");

        // Without the extra, no adapter is created, clicks are not handled, and clearAll returns
        // at once.
        if (facetsReturnObject != null) {
            // preparing list data
            checkedItemsQty = prepareListData();

            listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, checkedItems);

            // setting list adapter
            expListView.setAdapter(listAdapter);

        }

        expListView.setOnChildClickListener(this);
        expListView.setOnGroupExpandListener(this);
        // Setting fonts
        ((TextView)findViewById(R.id.breadcrumb_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));
        ((TextView)findViewById(R.id.clear_filters_button_text)).setTypeface(HelperFonts.getAppBoldTypeFace(this));
        ((TextView)findViewById(R.id.apply_filters_button_text)).setTypeface(HelperFonts.getAppBoldTypeFace(this));

        findViewById(R.id.apply_filters_button).setOnClickListener(this);
        findViewById(R.id.clear_filters_button).setOnClickListener(this);
        clearButtonImageView = (ImageView) findViewById(R.id.clear_filters_imageview);
        // The icon starts hidden; the next call shows it only if prepareListData counted at least
        // one enabled item.
        clearButtonImageView.setVisibility(View.INVISIBLE);

        updateClearButtonImageView();


        lastExpandedGroupPosition = -1;


    }


    /*
     * Preparing the data to be show
     * The number of items for each secction depends on how many filters one category has
     * Returns the number of enabled items
     * */
    private int prepareListData() {
        int checkedItemsQty = 0;
        int sectionIndex = 0;
        // Every structure is rebuilt from scratch, so a repeated call does not keep rows from an
        // earlier build.
        map = new SparseArray<SparseArray<Object>>();

        listDataHeader = new ArrayList<String>();
        listDataChild = new LinkedHashMap<String, List<String>>();

        // checked items
        // for each section, checkedItems will hold booleans of checked state for each item of section
        checkedItems = new SparseArray<SparseBooleanArray>();

        // Adding section CATEGORIAS
        if (facetsReturnObject.childCategories != null) {
            // checked items
            SparseBooleanArray sectionItems = new SparseBooleanArray();
            // Categories, when present, are always the first group, so their flags go under index
            // 0.
            sectionIndex = 0;

            //items labels
            List<String> sectionItemsLabels = new ArrayList<String>();

            // sectionItems padrão
            SparseArray<Object> sectionItemsPadrão = new SparseArray<Object>();

            // Adding header
            listDataHeader.add("CATEGORIAS");
            for (int i=0; i<facetsReturnObject.childCategories.size(); i++) {
                Category cat = facetsReturnObject.childCategories.get(i);


                // Keys are appended in increasing order, which is the case
                // SparseBooleanArray.append handles without shifting existing entries.
                sectionItems.append(i, cat.enabled);

                if (cat.enabled) {checkedItemsQty++;}

                //item label
                sectionItemsLabels.add(cat.name.toUpperCase(Locale.getDefault()));

                // sectionItems
                sectionItemsPadrão.append(i, cat);
            }


            // The header added just above is the last entry, so size()-1 is this group's index in
            // listDataHeader.
            listDataChild.put(listDataHeader.get(listDataHeader.size()-1), sectionItemsLabels);
            // Row objects are stored under the same group index as the header, which is how
            // onChildClick later resolves a group position.
            map.append(listDataHeader.size()-1, sectionItemsPadrão);


            // Flags are keyed by a separate counter that advances once per added group.
            checkedItems.append(sectionIndex++, sectionItems);

        }

        // Adding section MARCAS
        if (facetsReturnObject.brands != null) {
            // checked items
            SparseBooleanArray sectionItems = new SparseBooleanArray();
            //items labels
            List<String> sectionItemsLabels = new ArrayList<String>();

            // sectionItems padrão
            SparseArray<Object> sectionItemsPadrão = new SparseArray<Object>();

            // Adding header
            listDataHeader.add("MARCAS");
            for (int i=0; i<facetsReturnObject.brands.size(); i++) {
                Brand brand = facetsReturnObject.brands.get(i);
                sectionItems.append(i, brand.enabled);

                if (brand.enabled) {checkedItemsQty++;}

                //item label
                sectionItemsLabels.add(brand.name.toUpperCase(Locale.getDefault()));

                // sectionItems
                sectionItemsPadrão.append(i, brand);

            }

            listDataChild.put(listDataHeader.get(listDataHeader.size()-1), sectionItemsLabels);
            map.append(listDataHeader.size()-1, sectionItemsPadrão);

            checkedItems.append(sectionIndex++, sectionItems);

        }


        if (facetsReturnObject.specificationFilters != null) {

            for (SpecificationFilter specFilter : facetsReturnObject.specificationFilters) {

                // ordena os tamanhos: GG, G, M, P, PP e os demais em ordem decrescente
                if (specFilter.name.equalsIgnoreCase("tamanho") || specFilter.name.equalsIgnoreCase("tamanhos")) {
                        // Sorts the filter's own item list in place, so the caller also receives
                        // the items in this order. Known sizes come first as GG, G, M, P, PP, and
                        // all other values follow in descending string order. For example, P, GG,
                        // 40, M, 38 becomes GG, M, P, 40, 38.
                        Collections.sort(specFilter.specificationFilterItems, new Comparator<SpecificationFilterItem>() {
                            @Override
                            public int compare(SpecificationFilterItem o1, SpecificationFilterItem o2) {
                                String o1UpperCaseName = o1.name.toUpperCase(Locale.getDefault());
                                String o2UpperCaseName = o2.name.toUpperCase(Locale.getDefault());

                                //seta as condições para a ordem do tamanho.
                                if (o2UpperCaseName.equals("GG")) {
                                    return +1;
                                } else if (o1UpperCaseName.equals("GG")) {
                                    return -1;
                                } else if (o2UpperCaseName.equals("G")) {
                                    return +1;
                                } else if (o1UpperCaseName.equals("G")) {
                                    return -1;
                                } else if (o2UpperCaseName.equals("M")) {
                                    return +1;
                                } else if (o1UpperCaseName.equals("M")) {
                                    return -1;
                                } else if (o2UpperCaseName.equals("P")) {
                                    return +1;
                                } else if (o1UpperCaseName.equals("P")) {
                                    return -1;
                                } else if (o2UpperCaseName.equals("PP")) {
                                    return +1;
                                } else if (o1UpperCaseName.equals("PP")) {
                                    return -1;
                                } else {
                                    // This is a string comparison, not a numeric one, so "9" sorts
                                    // before "10".
                                    return (o2UpperCaseName.compareTo(o1UpperCaseName)); // ordem decrescente
                                }
                            }
                        });
                }

                // checked items
                SparseBooleanArray sectionItems = new SparseBooleanArray();

                //items labels
                List<String> sectionItemsLabels = new ArrayList<String>();

                // sectionItems padrão
                SparseArray<Object> sectionItemsPadrão = new SparseArray<Object>();

                // Adding header
                listDataHeader.add(specFilter.name.toUpperCase(Locale.getDefault()));
                // Runs after the sort, so child index i and its flag and map entry all follow the
                // sorted order.
                for (int i=0; i<specFilter.specificationFilterItems.size(); i++) {
                    SpecificationFilterItem specFilterItem = specFilter.specificationFilterItems.get(i);
                    sectionItems.append(i, specFilterItem.enabled);

                    if (specFilterItem.enabled) {checkedItemsQty++;}

                    //item label
                    sectionItemsLabels.add(specFilterItem.name.toUpperCase(Locale.getDefault()));

                    // sectionItems
                    sectionItemsPadrão.append(i, specFilterItem);

                }

                listDataChild.put(listDataHeader.get(listDataHeader.size()-1), sectionItemsLabels);
                map.append(listDataHeader.size()-1, sectionItemsPadrão);

                checkedItems.append(sectionIndex++, sectionItems);

            }
        }
        return checkedItemsQty;

    }

    /*
            BARRA DE NAVEGAÇÃO (TOP)
         */
    private void setActionBar() {
        HelperActionBars actionBars = new HelperActionBars();
        actionBars.configureActionBarWithViewReturn(this, true, null);
    }

    public void onReturnPressed(View view) {
       onBackPressed();
    }

    //Somente chama o Helper de Animação.
    @Override
    public void onBackPressed() {
       HelperAnimations.callTransitionOutPosition(this);
    }

    @Override
    public void onGroupExpand(int groupPosition) {

        // Collapses the previously open group so that at most one group stays expanded.
        if (groupPosition != lastExpandedGroupPosition) {
            expListView.collapseGroup(lastExpandedGroupPosition);
        }
        lastExpandedGroupPosition = groupPosition;

    }


    /*
    * Implements OnChidClickListener
    * Toggles the clicked item's state in facetsReturnObject and in the adapter
    * */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (facetsReturnObject == null) {return false;}
        // Resolves the tapped row to the facet object that prepareListData stored for it.
        Object objectRef = map.get(groupPosition).get(childPosition);

        //Category
        if (facetsReturnObject.childCategories != null && facetsReturnObject.childCategories.contains(objectRef)) {
            Category cat = (Category)objectRef;

            if (cat.enabled) {
                cat.setState(false);
                checkedItemsQty--;
            } else {
                cat.setState(true);
                checkedItemsQty++;
            }

            facetsReturnObject.childCategories.set(facetsReturnObject.childCategories.indexOf(objectRef), cat);
            // The adapter keeps its own checked flags, so the new state has to be copied there as
            // well as into the facet object.
            listAdapter.setCheckBoxState(groupPosition, childPosition, cat.enabled);

            updateClearButtonImageView();

            listAdapter.notifyDataSetChanged();
            // Returning true marks the click as handled by this listener.
            return true;
        }

        //Brand
        if (facetsReturnObject.brands != null && facetsReturnObject.brands.contains(objectRef)) {
            Brand brand = (Brand)objectRef;

            if (brand.enabled) {
                brand.setState(false);
                checkedItemsQty--;
            } else {
                brand.setState(true);
                checkedItemsQty++;
            }

            facetsReturnObject.brands.set(facetsReturnObject.brands.indexOf(objectRef), brand);
            listAdapter.setCheckBoxState(groupPosition, childPosition, brand.enabled);

            updateClearButtonImageView();

            listAdapter.notifyDataSetChanged();

            return true;
        }
        if (facetsReturnObject.specificationFilters != null) {
            int i = 0;
            while(i < facetsReturnObject.specificationFilters.size()) {
                SpecificationFilter specFilter = facetsReturnObject.specificationFilters.get(i);
                // Specification rows are matched by comparing the row view's tag text with the
                // filter name, ignoring case. Child rows therefore need a tag carrying their
                // filter's name.
                if (specFilter != null && specFilter.name.equalsIgnoreCase(v.getTag().toString())) {
                    if (specFilter.specificationFilterItems.contains(objectRef)) {
                        SpecificationFilterItem specFilterItem = (SpecificationFilterItem) objectRef;

                        if (specFilterItem.enabled) {
                            specFilterItem.setState(false);
                            checkedItemsQty--;
                        } else {
                            specFilterItem.setState(true);
                            checkedItemsQty++;
                        }

                        specFilter.specificationFilterItems.set(specFilter.specificationFilterItems.indexOf(objectRef), specFilterItem);
                        listAdapter.setCheckBoxState(groupPosition, childPosition, specFilterItem.enabled);

                        updateClearButtonImageView();

                        listAdapter.notifyDataSetChanged();

                        return true;

                    }
                }
                i++;
            }
        }
        // No facet list contained the tapped row's object, so the click is reported as not
        // handled.
        return false;
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.apply_filters_button) {
            returnEnabledFilters();
        } else if (viewId == R.id.clear_filters_button) {
            clearAll();
        }
    }

    /**
     * Returns the facetsReturnObject instance that was edited, holding every toggled flag,
     * together with the enabled count under RESULT_OK.
     */
    private void returnEnabledFilters() {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("facetsReturnObject", facetsReturnObject);
        returnIntent.putExtra("checkedItemsQty", checkedItemsQty);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();

    }

    /**
     * Only resets the state; the caller sees the change only after the apply button returns it.
     */
    private void clearAll() {
        if (facetsReturnObject == null) {return;}
        if (facetsReturnObject.childCategories != null) {
            for (int i=0; i<facetsReturnObject.childCategories.size(); i++) {
                Category cat = facetsReturnObject.childCategories.get(i);
                cat.setState(false);
                facetsReturnObject.childCategories.set(i, cat);
            }
        }

        if (facetsReturnObject.brands != null) {
            for (int i=0; i<facetsReturnObject.brands.size(); i++) {
                Brand brand = facetsReturnObject.brands.get(i);
                brand.setState(false);
                facetsReturnObject.brands.set(i, brand);
            }
        }

        if (facetsReturnObject.specificationFilters != null) {
            for (int i=0; i<facetsReturnObject.specificationFilters.size(); i++) {
                SpecificationFilter specFilter = facetsReturnObject.specificationFilters.get(i);
                for (int j=0; j<specFilter.specificationFilterItems.size(); j++) {
                    SpecificationFilterItem specFilterItem = specFilter.specificationFilterItems.get(j);
                    specFilterItem.setState(false);
                    specFilter.specificationFilterItems.set(j, specFilterItem);
                }
            }
        }

        clearButtonImageView.setVisibility(View.INVISIBLE);

        // Resets the adapter's copy of the checked flags, and the count is zeroed to match the
        // cleared facets.
        listAdapter.clearAll();
        listAdapter.notifyDataSetChanged();

        checkedItemsQty = 0;

    }

    /**
     * Shows the clear icon while at least one item is enabled and hides it when the count is zero
     * or below.
     */
    void updateClearButtonImageView() {
        if (checkedItemsQty > 0) {
            clearButtonImageView.setVisibility(View.VISIBLE);
        } else {
            clearButtonImageView.setVisibility(View.INVISIBLE);
        }
    }



}
