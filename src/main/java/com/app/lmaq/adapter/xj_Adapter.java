/*
 * Binds xj_list items to rows. The content line joins the three zcsx names with dashes, e.g. A, B,
 * C gives A-B-C, and is empty when the third name is null.
 */
package com.app.lmaq.adapter;

import android.content.Context;

import com.app.lmaq.bean.xj_list_bean;

public class xj_Adapter extends ItemListAdapter<xj_list_bean.xj_list> {

    public xj_Adapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder holder, xj_list_bean.xj_list item) {
        holder.show(item.title, item.zcsx_three_name != null ? item.zcsx_one_name + "-" + item.zcsx_two_name + "-" + item.zcsx_three_name : "",
                item.add_time, item.status_name);
    }
}
