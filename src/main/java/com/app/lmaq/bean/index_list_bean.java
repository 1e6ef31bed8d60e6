/*
 * Holds state, msg and a list of index_list entries, which wtlist_my_Adapter shows.
 */
package com.app.lmaq.bean;

import java.util.List;

public class index_list_bean {
    public int state;
    public String msg;
    public List<index_list> data;

    public static class index_list {
        public String id;
        public String title;
        public String content;
        public String add_time;
        public String status_name;
    }
}
