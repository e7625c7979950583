/*
 * Stand-in for the Baidu map SDK's TransitRouteResult (route service): the answer to a transit
 * route search, which the project never asks for.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
