/*
 * Pairs an int flag with an arbitrary object, both fixed at construction because there are no
 * setters.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class RequestParam implements Serializable {

    private int requestFlag;
    /**
     * The field is typed as Object, so a reader must cast it. Serializing a RequestParam also
     * needs this object to be serializable, or Java serialization throws NotSerializableException.
     */
    private Object requestObject;

    public RequestParam(int requestFlag, Object requestObject) {
        this.requestFlag = requestFlag;
        this.requestObject = requestObject;
    }

    public int getRequestFlag() {
        return requestFlag;
    }


    public Object getRequestObject() {
        return requestObject;
    }
}
