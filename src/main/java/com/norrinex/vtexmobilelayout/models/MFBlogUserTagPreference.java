/*
 * Serializable pairing of a tag kind string with a checked flag. It converts to and from a
 * one-entry JSONObject of the form {kind: checked}.
 */
package com.norrinex.vtexmobilelayout.models;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONObject;

public class MFBlogUserTagPreference implements Serializable{
    private String kind;
    private boolean checked;

    public MFBlogUserTagPreference(String kind, boolean checked) {
        setChecked(checked);
        setKing(kind);
    }

    /**
     * Reads each key as kind and its value as checked. With several keys, the last one iterated
     * wins, and an empty object leaves kind null and checked false.
     */
    public MFBlogUserTagPreference(JSONObject json) {

        try {
            Iterator it = json.keys();

            while (it.hasNext()) {

                kind = (String) it.next();
                checked = json.getBoolean(kind);
            }


        } catch (Exception e) {
        }
    }

    public String getKind() {
        return kind;
    }

    public void setKing(String kind) {
        this.kind = kind;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Produces the same one-entry form that the JSON constructor reads, so a round trip keeps kind
     * and checked. If building the JSON throws, it falls back to Object's text.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(getKind(), isChecked());
            return jsonObject.toString();

        }catch (Exception e){
            return super.toString();
        }
    }
}
