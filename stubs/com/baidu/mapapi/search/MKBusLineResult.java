// Stand-in for the Baidu map SDK's MKBusLineResult: a search result the app never reads; empty.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
