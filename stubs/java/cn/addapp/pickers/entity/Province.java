/* Stand-in for the addapp pickers library (cn.addapp.pickers), written from this app's calls:
 * XWMVolunteerActivity builds Province objects (setAreaId, setAreaName, setCities) for AddressPicker
 * and reads them back in OnLinkageListener.onAddressPicked. */
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the address picker: its id, its name and its cities.
 */
public class Province {

    private String areaId;
    private String areaName = "";
    private List<City> cities = new ArrayList<>();

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities == null ? new ArrayList<City>() : cities;
    }
}
