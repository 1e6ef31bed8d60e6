/*
 * Holds only state and msg, the same shape as normal.
 */
package com.app.lmaq.bean;

public class login_bean {
    public int state;
    public String msg;
}
