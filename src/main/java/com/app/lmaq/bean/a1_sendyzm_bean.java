/*
 * Holds only icon and msg, with no data payload.
 */
package com.app.lmaq.bean;

public class a1_sendyzm_bean {
    public int icon;
    public String msg;
}
