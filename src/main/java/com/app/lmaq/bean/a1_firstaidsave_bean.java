/*
 * Holds only icon and msg, with no data payload.
 */
package com.app.lmaq.bean;

public class a1_firstaidsave_bean {
    public int icon;
    public String msg;
}
