/*
 * The count arrives as an int; 0, which is also the value when the key is missing, pins no column.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * Response of subsys/moduler/getindexcolnum: data is the number of leading columns pinned on the home tabs.
 */
public class Indexcolnum extends BaseInfo {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
