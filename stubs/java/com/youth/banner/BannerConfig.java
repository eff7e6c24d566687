/* Stand-in for the youth banner library (com.youth.banner), written from this app's calls:
 * SplashActivity passes BannerConfig.NOT_INDICATOR to Banner.setBannerStyle. */
package com.youth.banner;

/**
 * Styles for {@link Banner#setBannerStyle(int)}.
 */
public class BannerConfig {

    /** No page indicator: only the images are shown. */
    public static final int NOT_INDICATOR = 0;

    /** Round dots under the images, one per page; the banner starts with this style. */
    static final int CIRCLE_INDICATOR = 1;
}
