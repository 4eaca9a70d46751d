// Stand-in for the Baidu Map SDK's TransitRouteResult: the stand-in route service never answers this kind of search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
