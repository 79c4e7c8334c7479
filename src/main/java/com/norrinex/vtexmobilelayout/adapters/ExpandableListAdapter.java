/*
 * Backs an ExpandableListView of text groups, each holding a list of checkbox children. Checked
 * state lives in a SparseArray keyed by group position, and each entry is a SparseBooleanArray
 * keyed by child position. Child lookups go through the header list to that header's title in the
 * map, so every header needs a map entry. The checked-state array is shared with the caller:
 * getChildView reads it, getGroupView colours a header when any of its children is checked, and
 * setCheckBoxState and clearAll write to it.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private LinkedHashMap<String, List<String>> _listDataChild;

    /**
     * The outer key is the group position and the inner key is the child position. getChildView
     * and getGroupView read a group's entry without a null check, so every shown group needs one.
     */
    private SparseArray<SparseBooleanArray> _checkedItems;


    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 LinkedHashMap<String, List<String>> listChildData, SparseArray<SparseBooleanArray> _checkedItems ) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this._checkedItems = _checkedItems;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // A header with no map entry gives null, and the chained get then throws, so the headers
        // and the map keys must agree.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);
        final String groupText = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_list_view_item, parent, false);
        }

        // The checkbox is found with an id from the Facebook SDK's R class, so the item layout
        // must use that id.
        CheckBox txtListChild = (CheckBox) convertView
                .findViewById(com.facebook.R.id.checkbox);
        txtListChild.setTypeface(HelperFonts.getAppBoldTypeFace(_context));
        txtListChild.setTextColor(Color.LTGRAY);
        txtListChild.setText(childText);
        // A child with no stored flag reads as false, so it shows unchecked.
        txtListChild.setChecked(_checkedItems.get(groupPosition).get(childPosition));
        // The group title is tagged on the child view so code that receives the view can find its
        // group.
        convertView.setTag(groupText);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandable_list_view_group, parent, false);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        // The colour is reset first, because a reused view may still carry the highlight from
        // another header.
        lblListHeader.setTextColor(_context.getResources().getColor(android.R.color.tab_indicator_text));

        SparseBooleanArray b = _checkedItems.get(groupPosition);

        // highlight the header when any of its children is checked
        for (int i = 0; i < b.size(); i++){
            // Only stored entries are walked through keyAt. For example, entries {0:false, 2:true}
            // colour the header when the loop reaches the second entry.
            if(b.get(b.keyAt(i))){
                lblListHeader.setTextColor(_context.getResources().getColor(R.color.COLOR_APP_1));
                break;
            }
        }

        // Padding is saved here because setBackgroundResource can replace it with the drawable's
        // own padding; it is restored after the background swap.
        int paddingLeft = convertView.getPaddingLeft();
        int paddingTop = convertView.getPaddingTop();
        int paddingRight = convertView.getPaddingRight();
        int paddingBottom = convertView.getPaddingBottom();

        // Expanded groups get the up-arrow background and collapsed ones the down-arrow.
        if (isExpanded) {
            convertView.setBackgroundResource(R.drawable.expandable_list_view_group_background_up_arrow);
        }else{
            convertView.setBackgroundResource(R.drawable.expandable_list_view_group_background_down_arrow);
        }

        convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        lblListHeader.setTypeface(HelperFonts.getAppCustomTypeFace(_context));
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Only groups that already have an entry in the checked-state array are updated; for any other
     * group the call does nothing.
     */
    public void setCheckBoxState(int group, int position, boolean state) {
        SparseBooleanArray b = _checkedItems.get(group);
        if (b != null && Boolean.valueOf(b.get(position)) != null){
            b.put(position, state);
        }
    }

    /**
     * Walks groups by index from 0 to size minus one, using each index as the key. Every stored
     * child flag is set to false, and the entries themselves are kept.
     */
    public void clearAll() {
        for (int groupPosition = 0; groupPosition < _checkedItems.size(); groupPosition++) {
            SparseBooleanArray b = _checkedItems.get(groupPosition);

            for (int childPosition = 0; childPosition < b.size(); childPosition++) {
                b.put(b.keyAt(childPosition), false);
            }
        }
    }
}
