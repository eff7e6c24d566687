/* Stand-in for FlycoTabLayout (com.flyco.tablayout), written from this app's calls: MainActivity,
 * LiveActivity, LivingFragment, MyCollectActivity and XWMLiveActivity pass one to
 * CommonTabLayout.setOnTabSelectListener. */
package com.flyco.tablayout.listener;

/**
 * Told when the user taps a tab.
 */
public interface OnTabSelectListener {

    /** The user tapped a tab that was not selected; it is selected now. */
    void onTabSelect(int position);

    /** The user tapped the tab that was already selected. */
    void onTabReselect(int position);
}
