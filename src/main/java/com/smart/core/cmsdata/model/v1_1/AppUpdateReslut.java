/*
 * Wraps the newest-version record in data, beside the inherited status and message.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * Response of app/getappversion: the newest version of the app.
 */
public class AppUpdateReslut extends BaseInfo {
    private AppUpdate data;

    public AppUpdate getData() {
        return data;
    }

    public void setData(AppUpdate data) {
        this.data = data;
    }

    /**
     * versioncode is compared with the installed version code; file is the download URL of the APK
     * (empty when there is none) and des the text of the update dialog.
     */
    public static class AppUpdate {
        private String des;
        private String file;
        /**
         * Nothing in this class writes file or versioncode, so they hold only what the parsed
         * response put there: null and 0 when the keys are absent.
         */
        private int versioncode;

        public String getDes() {
            return des;
        }

        public String getFile() {
            return file;
        }

        public int getVersioncode() {
            return versioncode;
        }

        /**
         * The record's only setter, so the dialog text can be replaced after parsing.
         */
        public void setDes(String des) {
            this.des = des;
        }
    }
}
