/*
 * Wraps one MyCredit payload, which pairs a list of CreditRecord.Credit entries with an int
 * integral value. MyCredit is static, so it can be built without a MyCreditRecord. Nothing here
 * derives integral from records; the two are set and read independently.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class MyCreditRecord extends BaseInfo {
    private MyCredit data;

    public MyCredit getData() {
        return data;
    }

    public void setData(MyCredit data) {
        this.data = data;
    }

    public static class MyCredit {
        private List<CreditRecord.Credit> records;
        private int integral;

        public int getIntegral() {
            return integral;
        }

        public List<CreditRecord.Credit> getRecords() {
            return records;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public void setRecords(List<CreditRecord.Credit> records) {
            this.records = records;
        }
    }
}
