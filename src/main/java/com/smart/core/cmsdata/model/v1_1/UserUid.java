/*
 * Carries the vote-system id in data.uid. data and uid are each null when the response lacks them,
 * so check data before reading uid.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * Response of User/get_userid: the user's id in the vote system.
 */
public class UserUid extends BaseInfo {
    private Uid data;

    public Uid getData() {
        return data;
    }

    public void setData(Uid data) {
        this.data = data;
    }

    public static class Uid {
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
