/*
 * Holds only state and msg, the same shape as login_bean.
 */
package com.app.lmaq.bean;

public class normal {
    public int state;
    public String msg;
}
