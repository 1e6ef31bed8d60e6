/*
 * Binds notification items to rows and marks each one as read or unread from is_read.
 */
package com.app.lmaq.adapter;

import android.content.Context;

import com.app.lmaq.bean.a1_messagenotification_list_bean;

public class a1_messagenotification_Adapter extends ItemListAdapter<a1_messagenotification_list_bean.a1_messagenotification_list_bean_data> {

    public a1_messagenotification_Adapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder holder, a1_messagenotification_list_bean.a1_messagenotification_list_bean_data item) {
        // Only the string "0" counts as unread; null or any other value shows as read.
        boolean unread = "0".equals(item.is_read);
        holder.show(item.title, item.content, item.add_time, unread ? "未读" : "已读");
        // The color is set in both cases because recycled rows keep the previous item's color.
        holder.item_state.setTextColor(unread ? 0xFFD32F2F : 0xFF999999);
    }
}
