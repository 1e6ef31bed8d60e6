/*
 * Binds wh_list items to rows; the content line is built as 工单号： followed by task_num.
 */
package com.app.lmaq.adapter;

import android.content.Context;

import com.app.lmaq.bean.wh_list_bean;

public class wh_Adapter extends ItemListAdapter<wh_list_bean.wh_list> {

    public wh_Adapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder holder, wh_list_bean.wh_list item) {
        holder.show(item.title, "工单号：" + item.task_num, item.add_time, item.status_name);
    }
}
