/* Stand-in for the addapp pickers library (cn.addapp.pickers), written from this app's calls:
 * XWMVolunteerActivity builds County objects (setAreaName, setCityId, setAreaId) and reads
 * getAreaName() of the picked one. */
package cn.addapp.pickers.entity;

/**
 * A county of the address picker: its id, its city's id and its name.
 */
public class County {

    private String areaId;
    private String cityId;
    private String areaName = "";

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
