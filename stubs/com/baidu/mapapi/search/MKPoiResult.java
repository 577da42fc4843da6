// Stand-in for the Baidu map SDK's MKPoiResult: a search result the app never reads; empty.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
