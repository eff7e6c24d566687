/*
 * Holds only the still-encrypted text; null data means no key arrived, so there is nothing to
 * decrypt.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * Response of common/getsecretkey. data is the API token, RC4-encrypted; SplashActivity decrypts it
 * and keeps the result as the app token that signs every later request.
 */
public class Token extends BaseInfo {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
