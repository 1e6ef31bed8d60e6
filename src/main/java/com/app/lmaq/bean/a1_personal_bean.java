/*
 * Holds icon, msg and three count fields, each delivered as a string.
 */
package com.app.lmaq.bean;

public class a1_personal_bean {
    public int icon;
    public String msg;
    public a1_personal_bean_data data;

    public static class a1_personal_bean_data {
        public String zsdcount;
        public String classcount;
        public String unitcount;
    }
}
