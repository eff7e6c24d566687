/*
 * Stand-in for the Baidu search SDK's GeoCodeResult (com.baidu.mapapi.search.geocode), written from
 * this app's calls (BDMapActivity implements OnGetGeoCoderResultListener.onGetGeoCodeResult and reads
 * nothing from it).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
