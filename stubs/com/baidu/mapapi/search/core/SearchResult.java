package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search service (not served): the outcome of a search.
 */
public class SearchResult {

    /**
     * Only two outcomes here; Baidu's ERRORNO has more, such as a network error.
     */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
