/*
 * Models a response whose payload holds a logo string, a list of column entries and a list of news
 * entries, with the shared response fields inherited from BaseInfo. The getters and setters hand
 * back and store the same references without checks.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;

import java.util.List;

public class XWMIndexList extends BaseInfo {

    private XWMIndex data;

    public XWMIndex getData() {
        return data;
    }

    public void setData(XWMIndex data) {
        this.data = data;
    }

    /**
     * Declared as an inner, non-static class, so each instance is tied to an enclosing
     * XWMIndexList.
     */
    public class XWMIndex {

        private String logo;
        private List<ColInfoList.ColInfo> moduler;
        private List<NewsInfoList.NewsInfo> list;

        public List<NewsInfoList.NewsInfo> getList() {
            return list;
        }

        public String getLogo() {
            return logo;
        }

        public List<ColInfoList.ColInfo> getModuler() {
            return moduler;
        }

        public void setList(List<NewsInfoList.NewsInfo> list) {
            this.list = list;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setModuler(List<ColInfoList.ColInfo> moduler) {
            this.moduler = moduler;
        }

    }

}
