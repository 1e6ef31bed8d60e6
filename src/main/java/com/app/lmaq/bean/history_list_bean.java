/*
 * Holds state, msg and a list of history entries, which history_Adapter shows.
 */
package com.app.lmaq.bean;

import java.util.List;

public class history_list_bean {
    public int state;
    public String msg;
    public List<history> data;

    public static class history {
        public String realname;
        public String content;
        public String add_time;
        public String status_name;
    }
}
