/*
 * Stand-in for the Baidu map SDK's PoiDetailResult (POI search service): the answer to a detail
 * search, which the project never asks for.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
