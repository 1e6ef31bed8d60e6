/*
 * Holds icon, msg and a list of test entries; score is a string that the adapter shows after 成绩：.
 */
package com.app.lmaq.bean;

import java.util.List;

public class a1_unittest_list_bean {
    public int icon;
    public String msg;
    public List<a1_unittest_list_bean_data> data;

    public static class a1_unittest_list_bean_data {
        public String title;
        public String score;
        public String add_time;
        public String jump_url;
    }
}
