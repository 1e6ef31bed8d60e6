/*
 * Binds history entries to rows, using realname as the row title and status_name as its state.
 */
package com.app.lmaq.adapter;

import android.content.Context;

import com.app.lmaq.bean.history_list_bean;

public class history_Adapter extends ItemListAdapter<history_list_bean.history> {

    public history_Adapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder holder, history_list_bean.history item) {
        holder.show(item.realname, item.content, item.add_time, item.status_name);
    }
}
