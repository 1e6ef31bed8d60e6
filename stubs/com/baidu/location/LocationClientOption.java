// Stand-in for the Baidu location SDK (LocationClientOption), written from the app's callers.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Locations are handed on as Android gives them (WGS-84). */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between updates; under 1000 means one location only. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
