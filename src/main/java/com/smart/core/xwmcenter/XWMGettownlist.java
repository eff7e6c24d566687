/*
 * Response model for the town-and-village list. On top of the base response fields it carries a
 * list of towns, each with a name and a list of village names, with plain getters and setters.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class XWMGettownlist extends BaseInfo{


    private List<Gettownlist> data; //返回村组列表

    public  class Gettownlist{
        private String name;//行政镇名称
        private List<String> village; //行政镇下面的村名称
        public String getName(){
            return name;
        }

        public List<String> getVillage(){
            return village;
        }
        public void setName(String name){
            this.name = name;

        }
        public void setVillage(List<String> village){
            this.village = village;
        }
    }

    public List<Gettownlist> getData(){
        return data;
    }
    public void setData(List<Gettownlist> data){
        this.data = data;
    }
}
