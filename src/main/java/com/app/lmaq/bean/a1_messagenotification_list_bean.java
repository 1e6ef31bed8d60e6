/*
 * Holds icon, msg and a list of notifications; a1_messagenotification_Adapter treats is_read equal
 * to "0" as unread.
 */
package com.app.lmaq.bean;

import java.util.List;

public class a1_messagenotification_list_bean {
    public int icon;
    public String msg;
    public List<a1_messagenotification_list_bean_data> data;

    public static class a1_messagenotification_list_bean_data {
        public String id;
        public String title;
        public String content;
        public String add_time;
        public String jump_url;
        public String is_read;
        public String is_jump;
    }
}
