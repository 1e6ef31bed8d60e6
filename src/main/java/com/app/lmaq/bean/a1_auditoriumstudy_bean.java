/*
 * Plain public-field holder for icon, msg and a data object whose state2 list holds items with
 * title, content and add_time, the items that a1_stuing_Adapter displays.
 */
package com.app.lmaq.bean;

import java.util.List;

public class a1_auditoriumstudy_bean {
    public int icon;
    public String msg;
    public a1_auditoriumstudy_bean_datas data;

    public static class a1_auditoriumstudy_bean_datas {
        public List<a1_auditoriumstudy_bean_data> state2;

        public static class a1_auditoriumstudy_bean_data {
            public String title;
            public String content;
            public String add_time;
        }
    }
}
