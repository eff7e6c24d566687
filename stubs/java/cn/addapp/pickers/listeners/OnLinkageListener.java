/* Stand-in for the addapp pickers library (cn.addapp.pickers), written from this app's calls:
 * XWMVolunteerActivity passes one to AddressPicker.setOnLinkageListener. */
package cn.addapp.pickers.listeners;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

/**
 * Told the address the user confirmed in an AddressPicker. city or county is null when the
 * chosen province or city has none.
 */
public interface OnLinkageListener {

    void onAddressPicked(Province province, City city, County county);
}
