/*
 * Pairs a text string with an int color. The setters return this, so calls can be chained, as in
 * setText(s).setColor(c).
 */
package com.norrinex.vtexmobilelayout.models;

public class StringCustomObject {
    private String text;
    private int color;

    public StringCustomObject(String text, int color) {
        setColor(color);
        setText(text);
    }

    public String getText() {
        return text;
    }

    public StringCustomObject setText(String text) {
        this.text = text;
        return this;
    }

    public int getColor() {
        return color;
    }

    public StringCustomObject setColor(int color) {
        this.color = color;
        return this;
    }
}
