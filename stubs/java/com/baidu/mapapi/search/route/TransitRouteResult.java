/* Stand-in for the Baidu map SDK's TransitRouteResult: never produced here, only a parameter type. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
