/*
 * Holds an int version together with url and meg strings.
 */
package com.app.lmaq.bean;

public class check_update_bean {
    public int version;
    public String url;
    public String meg;
}
