/*
 * Shows the Contact Us screen. After xUtils injects the layout and fields, initView sets the title
 * from txt_contact and shows only the back icon in the title bar. Tapping toback closes the screen
 * through closeActivity.
 */
package com.app.lmaq.view1;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 联系我们
 * */
@ContentView(R.layout.a1_activity_personalcenter_cantect)
public class Activity_personalcenter_cantect extends BaseActivity{

    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.toback)
    Button toback;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.img_back)
    ImageView img_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // initView runs before initData. Both rely on the fields injected on the line above.
        initView();
        initData();
    }

    /**
     * 绑定子视图
     */
    @Event(value = {R.id.toback, 2131231459})
    private void getEvent(View view){
        // The switch acts on toback's id alone.
        switch (view.getId()){
            case R.id.toback:
                closeActivity();
                break;
        }
    }

    /**
     * 初始化视图
     */
    public void initView(){
        txt_title.setText(getString(R.string.txt_contact));
        // img_back and img_close share the title bar. Back is shown and close is hidden, so back
        // is the only exit icon on this screen.
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    public void initData(){

    }
}
