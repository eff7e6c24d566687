/*
 * Response holder that keeps a list of XWMOrderDetail.OrderDetail under data. getData returns null
 * until setData is called.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class XWMmyOrderList extends BaseInfo {

    public List<XWMOrderDetail.OrderDetail> getData() {
        return data;
    }

    public void setData(List<XWMOrderDetail.OrderDetail> data) {
        this.data = data;
    }

    private List<XWMOrderDetail.OrderDetail> data;
}
