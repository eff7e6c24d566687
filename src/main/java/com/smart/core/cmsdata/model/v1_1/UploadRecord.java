/*
 * Returns, in data.img, where the uploaded recording was stored.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * Response of ApiUps/eracaudio, the upload of a voice recording.
 */
public class UploadRecord extends BaseInfo {
    private Record data;

    public Record getData() {
        return data;
    }

    public void setData(Record data) {
        this.data = data;
    }

    public static class Record {
        /**
         * The stored file of the recording, sent on as voicefile.
         */
        private String img;

        /**
         * Null when the upload response has no data or no img, so check it before sending it on.
         */
        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
