/*
 * Shows the About screen with the app's version name and three policy links, each of which opens a
 * web page in Activity_webview_other. onCreate injects the layout and fields through xUtils, then
 * initView fills in the title and version text. A link tap puts a URL under H5_url and an empty
 * H5_url_title into a Bundle, attaches that Bundle to the intent under the DATA extra, and starts
 * the web screen. Tapping toback closes this screen.
 */
package com.app.lmaq.view1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.R;
import com.utils.SysUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 关于
 * */
@ContentView(R.layout.a1_activity_personalcenter_about)
public class Activity_personalcenter_about extends BaseActivity{

    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.toback)
    Button toback;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.img_back)
    ImageView img_back;
    @ViewInject(R.id.txt_version)
    TextView txt_version;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initData();
    }

    /**
     * 绑定子视图
     */
    @Event(value = {R.id.toback, 2131231459, R.id.txt_xieyi1, R.id.txt_xieyi2, R.id.txt_xieyi3})
    private void getEvent(View view){
        // The three txt_xieyi cases differ only in the URL they pass. The extras keys and the
        // target activity are the same for each.
        switch (view.getId()){
            case R.id.toback:
                closeActivity();
                break;
            case R.id.txt_xieyi1:
                // A new Bundle and Intent are built on each tap, so no extras from an earlier tap
                // carry over.
                Bundle bundle1 = new Bundle();
                Intent intent1 = new Intent();
                bundle1.putString("H5_url", "https://docs.example/policy/privacy.html");//跳进去的路径
                // The title key is always set, to an empty string, so it is present in the Bundle
                // even though it carries no text.
                bundle1.putString("H5_url_title", "");
                // The Bundle is nested under the single DATA extra rather than spread across
                // separate intent extras, so the receiving screen reads it from DATA.
                intent1.putExtra("DATA", bundle1);//DATA必须,bundle传输到对象
                // context is inherited from BaseActivity and is used here as the source of the
                // explicit intent.
                intent1.setClass(context, Activity_webview_other.class);
                startActivity(intent1);
                break;
            case R.id.txt_xieyi2:
                Bundle bundle2 = new Bundle();
                Intent intent2 = new Intent();
                bundle2.putString("H5_url", "https://docs.example/policy/service.html");//跳进去的路径
                bundle2.putString("H5_url_title", "");
                intent2.putExtra("DATA", bundle2);//DATA必须,bundle传输到对象
                intent2.setClass(context, Activity_webview_other.class);
                startActivity(intent2);
                break;
            case R.id.txt_xieyi3:
                Bundle bundle3 = new Bundle();
                Intent intent3 = new Intent();
                bundle3.putString("H5_url", "https://docs.example/policy/child-privacy.html");//跳进去的路径
                bundle3.putString("H5_url_title", "");
                intent3.putExtra("DATA", bundle3);//DATA必须,bundle传输到对象
                intent3.setClass(context, Activity_webview_other.class);
                startActivity(intent3);
                break;
        }
    }

    /**
     * 初始化视图
     */
    public void initView(){
        txt_title.setText(getString(R.string.txt_about));
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
        // The version text is read at runtime from SysUtils.getVersionName, so it follows the
        // installed build rather than text fixed in the layout.
        txt_version.setText(SysUtils.getVersionName(context));
    }

    /**
     * 初始化数据
     */
    public void initData(){

    }
}
