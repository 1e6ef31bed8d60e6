// Stand-in for the Baidu location SDK (BDAbstractLocationListener), written from the app's callers.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
