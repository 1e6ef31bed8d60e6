/*
 * Binds index_list items to rows field for field: title, content, add_time and status_name.
 */
package com.app.lmaq.adapter;

import android.content.Context;

import com.app.lmaq.bean.index_list_bean;

public class wtlist_my_Adapter extends ItemListAdapter<index_list_bean.index_list> {

    public wtlist_my_Adapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder holder, index_list_bean.index_list item) {
        holder.show(item.title, item.content, item.add_time, item.status_name);
    }
}
