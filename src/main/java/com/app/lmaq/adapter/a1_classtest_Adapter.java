/*
 * Shows class tests with the same row layout and binding as a1_unittest_personal_Adapter.
 */
package com.app.lmaq.adapter;

import android.content.Context;

/**
 * 课堂考试列表, 与单位考试同样显示
 */
public class a1_classtest_Adapter extends a1_unittest_personal_Adapter {

    public a1_classtest_Adapter(Context context) {
        super(context);
    }
}
