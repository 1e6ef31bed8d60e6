/*
 * Switches the home screen between three tab pages by hiding and showing fragments in
 * home_content. initView creates the fragments once and opens tab 0. getEvent maps each tab view
 * id to its index and calls showTab, which keeps current pointing at the fragment on screen.
 */
package com.app.lmaq;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.lmaq.fragment.Fragment_personalcenter;
import com.app.lmaq.fragment.Fragment_securityreputation;
import com.app.lmaq.fragment.Fragment_work;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页: 工作 / 安全信誉 / 我的
 */
@ContentView(R.layout.activity_home)
public class Activity_home extends BaseActivity {

    @ViewInject(R.id.tab_work)
    TextView tab_work;
    @ViewInject(R.id.tab_security)
    TextView tab_security;
    @ViewInject(R.id.tab_personal)
    TextView tab_personal;

    /**
     * Indexed like the tab views, so one index picks both the fragment to show and the tab to
     * select.
     */
    private final Fragment[] fragments = new Fragment[3];
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // showTab is reached through initView and reads all three tab fields, so they must be set
        // by this point.
        initView();
    }

    @Override
    public void initView() {
        fragments[0] = new Fragment_work();
        fragments[1] = new Fragment_securityreputation();
        fragments[2] = new Fragment_personalcenter();
        showTab(0);
    }

    @Override
    public void initData() {
    }

    @Event({R.id.tab_work, R.id.tab_security, R.id.tab_personal})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.tab_work:
                showTab(0);
                break;
            case R.id.tab_security:
                showTab(1);
                break;
            case R.id.tab_personal:
                showTab(2);
                break;
        }
    }

    private void showTab(int index) {
        Fragment target = fragments[index];
        if (target == current) return;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (current != null) ft.hide(current);
        // A fragment is added only on its first visit; later visits show the hidden instance,
        // which keeps its state.
        if (target.isAdded()) ft.show(target);
        else ft.add(R.id.home_content, target);
        ft.commit();
        current = target;
        TextView[] tabs = {tab_work, tab_security, tab_personal};
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab ends up selected; e.g. index 1 selects tab_security and clears the
            // other two.
            tabs[i].setSelected(i == index);
        }
    }
}
