/*
 * Describes one quantity-change action. It holds a type code from the BUTTON_ constants, the
 * TextView holding the value, and a parent and child position. The constructor stores each
 * argument as given, without validation.
 */
package com.norrinex.vtexmobilelayout.models;

import android.widget.TextView;

public class OptionChangeQuantity {

    /**
     * The action codes are 1000 for add, 1001 for minus and 1002 for discard. The type field is
     * never checked against them.
     */
    public final static int BUTTON_ADD = 1000;
    public final static int BUTTON_MINUS = 1001;
    public final static int BUTTON_DISCARD = 1002;
    private int parentPosition;
    private int childPosition;
    private int type;
    private TextView textViewValue;

    /**
     * In the argument order, parentPosition comes before childPosition even though the body sets
     * child first. The order does not matter, because each setter writes its own field.
     */
    public OptionChangeQuantity(int type, TextView textViewValue, int parentPosition, int childPosition) {
        setType(type);
        setTextViewValue(textViewValue);
        setChildPosition(childPosition);
        setParentPosition(parentPosition);
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public TextView getTextViewValue() {
        return textViewValue;
    }

    public void setTextViewValue(TextView textViewValue) {
        this.textViewValue = textViewValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
