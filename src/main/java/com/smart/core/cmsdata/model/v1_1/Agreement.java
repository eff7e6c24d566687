/*
 * Carries the agreement text in data, which stays null when the response has no such key, beside
 * the inherited status and message.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * Response of user/getuseragreement: the text of the user agreement that the login screen shows.
 */
public class Agreement extends BaseInfo {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
