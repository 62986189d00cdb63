/*
 * Status block carried by both envelopes, holding a numeric code and an error type and message.
 */
package com.solrerio.wearables.common.api.model;

public class Meta {

    public String errorType;
    public int code;
    public String errorMessage;

    public String getErrorType() {
        return errorType;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
