/*
 * Binds study items to rows. Title, content and add_time are shown as given, and every row gets
 * the fixed state text 学习中.
 */
package com.app.lmaq.adapter;

import android.content.Context;

import com.app.lmaq.bean.a1_auditoriumstudy_bean;

public class a1_stuing_Adapter extends ItemListAdapter<a1_auditoriumstudy_bean.a1_auditoriumstudy_bean_datas.a1_auditoriumstudy_bean_data> {

    public a1_stuing_Adapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder holder, a1_auditoriumstudy_bean.a1_auditoriumstudy_bean_datas.a1_auditoriumstudy_bean_data item) {
        holder.show(item.title, item.content, item.add_time, "学习中");
    }
}
