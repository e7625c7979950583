/*
 * Stand-in for the Baidu map SDK's WalkingRouteResult (route service): the answer to a walking
 * route search, which the project never asks for.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
