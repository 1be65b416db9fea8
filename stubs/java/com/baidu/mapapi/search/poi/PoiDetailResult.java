/* Stand-in for the Baidu map SDK's PoiDetailResult: never produced here, only a parameter type. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
