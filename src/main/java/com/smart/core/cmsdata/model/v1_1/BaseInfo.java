/*
 * Holds the two fields that every response class in this package inherits. An int status that is
 * left unset reads 0, which is not the success value 1.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * The envelope every CMS response shares: status is 1 on success (some screens also read 0, 2 and 3),
 * message is the text shown to the user. Responses with a payload extend this and add their own data.
 */
public class BaseInfo {
    private int status;
    private String message;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
