/*
 * Response model extending BaseInfo whose data holds one CircleItem.Circle, null until set.
 */
package com.smart.core.cmsdata.model.v1_1;

public class CircleDetail extends BaseInfo {
    private CircleItem.Circle data;

    public CircleItem.Circle getData() {
        return data;
    }

    public void setData(CircleItem.Circle data) {
        this.data = data;
    }
}
