/*
 * Response model extending BaseInfo whose data is one Keyword, holding a list of keyword Strings
 * and a long updatetime.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class KeywordList extends BaseInfo {
    private Keyword data;

    public Keyword getData() {
        return data;
    }

    public void setData(Keyword data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so creating one with new needs an enclosing KeywordList instance.
     */
    public class Keyword{
      private List<String> keywords;
      private long updatetime;

        public List<String> getKeywords() {
            return keywords;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }
    }
}
