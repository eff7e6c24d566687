/* Stand-in for FlycoTabLayout (com.flyco.tablayout), written from this app's calls: the app's
 * com.smart.core.tools.TabEntity implements CustomTabEntity, and CommonTabLayout.setTabData shows them. */
package com.flyco.tablayout.listener;

/**
 * One tab of a CommonTabLayout: its title and its icons (drawable resource ids, 0 for none).
 */
public interface CustomTabEntity {

    String getTabTitle();

    /** Icon shown while the tab is selected; 0 for none. */
    int getTabSelectedIcon();

    /** Icon shown while the tab is not selected; 0 for none. */
    int getTabUnselectedIcon();
}
