/*
 * Binds test results to rows with an empty content line and the score after 成绩：; a null score
 * shows as 成绩：null.
 */
package com.app.lmaq.adapter;

import android.content.Context;

import com.app.lmaq.bean.a1_unittest_list_bean;

public class a1_unittest_personal_Adapter extends ItemListAdapter<a1_unittest_list_bean.a1_unittest_list_bean_data> {

    public a1_unittest_personal_Adapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder holder, a1_unittest_list_bean.a1_unittest_list_bean_data item) {
        holder.show(item.title, "", item.add_time, "成绩：" + item.score);
    }
}
