/*
 * Holds a backend answer and offers getters only; its subclasses add no fields and serve as
 * distinct EventBus event types.
 */
package com.braritor.rest.response;

import java.util.Map;

/**
 * The backend's answer to every REST call: an error code (0 or less is success), a message, the
 * value (usually JSON), named parameters and the uri it refers to.
 */
public class RestResult {

    private int error;

    private String message;

    private String val;

    private Map<String, String> params;

    private String uri;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getVal() {
        return val;
    }

    public String getParamByName(String name) {
        // Absent params give null for any name, the same as a missing name, e.g.
        // getParamByName("headInfo") on a getScenicMap answer.
        return params == null ? null : params.get(name);
    }

    public String getUri() {
        return uri;
    }
}
