/*
 * Holds icon, msg and one person's record: identity, contact and medical fields, all strings, plus
 * a list of firstaid_contact entries.
 */
package com.app.lmaq.bean;

import java.util.List;

public class a1_getfirstaid_bean {
    public int icon;
    public String msg;
    public a1_getfirstaid_bean_data data;

    public static class a1_getfirstaid_bean_data {
        public String id;
        public String realname;
        public String sex;
        public String sex_name;
        /**
         * age, height and weight are strings, so any numeric use needs parsing.
         */
        public String age;
        public String birthday;
        public String mobile;
        public String idcard;
        public String address;
        public String height;
        public String weight;
        public String blood_type;
        public String blood_type_name;
        public String allergic_drugs;
        public String past_medical_history;
        public String surgical_history;
        public String common_drugs;
        public String other;
        public List<firstaid_contact> firstaid_contacts;
    }

    /**
     * One contact entry: urgent_name, urgent_mobile, and relationship with a companion
     * relationship_name, as sex and blood_type have in the record.
     */
    public static class firstaid_contact {
        public String urgent_name;
        public String urgent_mobile;
        public String relationship;
        public String relationship_name;
    }
}
