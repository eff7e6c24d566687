/*
 * Stand-in for the Baidu search SDK's SearchResult (com.baidu.mapapi.search.core), written from this
 * app's calls (BDMapActivity reads result.error and compares it with SearchResult.ERRORNO.NO_ERROR).
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        /**
         * Only two codes here; the SDK's enum has more, such as NETWORK_ERROR.
         */
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
