/* Stand-in for the addapp pickers library (cn.addapp.pickers), written from this app's calls:
 * XWMVolunteerActivity builds City objects (setProvinceId, setAreaId, setAreaName, setCounties) and
 * reads getAreaName() of the picked one. */
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of the address picker: its id, its province's id, its name and its counties.
 */
public class City {

    private String areaId;
    private String provinceId;
    private String areaName = "";
    private List<County> counties = new ArrayList<>();

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<County> getCounties() {
        return counties;
    }

    public void setCounties(List<County> counties) {
        this.counties = counties == null ? new ArrayList<County>() : counties;
    }
}
