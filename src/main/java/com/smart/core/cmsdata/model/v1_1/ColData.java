/*
 * Pairs a list of ColInfoList.ColInfo with an int colnum. colnum is stored separately and is never
 * computed from the list's size.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class ColData {
    private List<ColInfoList.ColInfo> colInfo;
    private int colnum;

    public List<ColInfoList.ColInfo> getColInfo() {
        return colInfo;
    }

    public int getColnum() {
        return colnum;
    }

    public void setColInfo(List<ColInfoList.ColInfo> colInfo) {
        this.colInfo = colInfo;
    }

    public void setColnum(int colnum) {
        this.colnum = colnum;
    }
}
