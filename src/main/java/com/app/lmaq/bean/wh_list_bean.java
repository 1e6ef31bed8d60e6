/*
 * Holds state, msg and a list of wh_list entries; task_status is their only int field, and the
 * rest are strings.
 */
package com.app.lmaq.bean;

import java.util.List;

public class wh_list_bean {
    public int state;
    public String msg;
    public List<wh_list> data;

    public static class wh_list {
        public String task_id;
        public String task_num;
        public int task_status;
        public String title;
        public String zcsx_one_name;
        public String zcsx_two_name;
        public String zcsx_three_name;
        public String add_time;
        public String status_name;
    }
}
