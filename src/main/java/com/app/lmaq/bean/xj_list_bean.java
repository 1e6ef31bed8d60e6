/*
 * Holds state, msg and a list of xj_list entries whose three zcsx names xj_Adapter joins into one
 * line.
 */
package com.app.lmaq.bean;

import java.util.List;

public class xj_list_bean {
    public int state;
    public String msg;
    public List<xj_list> data;

    public static class xj_list {
        public String id;
        public String title;
        public String zcsx_one_name;
        public String zcsx_two_name;
        public String zcsx_three_name;
        public String add_time;
        public String status_name;
    }
}
