/*
 * Wraps a FacetsReturnObject in an EventObject, pairing it with the object that raised it, for
 * delivery to FacetsListener.onSuccess; the payload is set once at construction.
 */
package com.lanvabex.mobfirstvtexfilters.events;

import com.lanvabex.mobfirstvtexfilters.models.FacetsReturnObject;

import java.util.EventObject;

public class FacetsEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private FacetsReturnObject facetsReturnObject;

    public FacetsEvent(Object source, FacetsReturnObject facetsReturnObject) {

        super(source);
        this.facetsReturnObject = facetsReturnObject;
    }

    public FacetsReturnObject getFacetsReturnObject() {

        return facetsReturnObject;
    }
}
