/*
 * Holds state, msg and a single data string.
 */
package com.app.lmaq.bean;

public class upload_bean {
    public int state;
    public String msg;
    public String data;
}
