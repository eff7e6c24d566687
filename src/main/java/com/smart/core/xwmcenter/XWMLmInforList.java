/*
 * Response model whose BaseInfo envelope wraps one XWMLmInfor payload holding two lists, banner
 * entries of type NewsInfo and cols entries of type LmData. All members are plain accessors, and
 * each list stays null until its setter is called.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;

import java.util.List;

public class XWMLmInforList extends BaseInfo {

    private XWMLmInfor data;

    public XWMLmInfor getData() {
        return data;
    }

    public void setData(XWMLmInfor data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing XWMLmInforList.
     */
    public class XWMLmInfor{
        private List<NewsInfoList.NewsInfo> banner;
        private List<LmInforList.LmData> cols;

        public List<NewsInfoList.NewsInfo> getBanner() {
            return banner;
        }

        public List<LmInforList.LmData> getCols() {
            return cols;
        }

        public void setBanner(List<NewsInfoList.NewsInfo> banner) {
            this.banner = banner;
        }

        public void setCols(List<LmInforList.LmData> cols) {
            this.cols = cols;
        }
    }
}
