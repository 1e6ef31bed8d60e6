// Stand-in for the Baidu map SDK (MyLocationData), written from the app's callers (only named as a field type).
package com.baidu.mapapi.map;

public class MyLocationData {
}
