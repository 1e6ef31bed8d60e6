/*
 * Holds icon, msg and the user record that AppUtils.putXML_user_login copies field by field into
 * preferences, one key per field.
 */
package com.app.lmaq.bean;

public class a1_regin_bean {
    public int icon;
    public String msg;
    public a1_regin_bean_data data;

    public static class a1_regin_bean_data {
        public String id;
        public String username;
        public String realname;
        public String mobile;
        public String id_card;
        public String company_id;
        public String company_name;
        public String company_img;
        public String group_id;
        public String group_name;
        public String file_url;
        public String is_entrance;
    }
}
