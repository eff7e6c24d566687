/*
 * Response model built on BaseInfo that carries a list of service types. Each Servicetype holds an
 * id, a name and a selection flag, and XWMServiceAdapter reads that flag to choose each row's
 * icon.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class XWMServicetype extends BaseInfo {

    public List<Servicetype> getData() {
        return data;
    }

    public void setData(List<Servicetype> data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so every instance is tied to an enclosing XWMServicetype.
     */
    public class Servicetype{
        private int id;
        private String name;

        /**
         * Starts false, so every entry shows unchecked until setIsselected(true) is called.
         */
        private boolean isselected  = false;
        public int getId() {
            return id;
        }
        public String getName() {
            return name;
        }
        public boolean isIsselected() {
            return isselected;
        }
        public void setId(int id) {
            this.id = id;
        }
        public void setIsselected(boolean isselected) {
            this.isselected = isselected;
        }
        public void setName(String name) {
            this.name = name;
        }

    }
    private List<Servicetype> data;



}
