/*
 * Collects a phone number for login or registration and forwards it, with the routing extras it
 * received, to the check-code screen. onCreate reads the optional "DATA" bundle and registers with
 * EventBus. It then calls initView, which picks the subtitle from isLogin and attaches a text
 * watcher that styles the Next button. Clicks are routed through getEvent, where Next proceeds
 * only after checkViews passes. The screen closes itself when a login-success event arrives, and
 * it must unregister from the bus in onDestroy.
 */
package com.app.lmaq.view1;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.common.Constant;
import com.orhanobut.logger.Logger;
import com.utils.T;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.a1_activity_login)
public class Activity_reg_login extends BaseActivity {

    @ViewInject(R.id.toback)
    LinearLayout toback;

    @ViewInject(R.id.l_line)
    LinearLayout l_line;

    @ViewInject(R.id.txt_title)
    TextView txt_title;

    @ViewInject(R.id.txt_title_alt)
    TextView txt_title_alt;

    @ViewInject(R.id.put_phone)
    EditText put_phone;

    @ViewInject(R.id.img_del)
    ImageView img_del;

    @ViewInject(R.id.toNext)
    Button toNext;

    @ViewInject(R.id.cb_isread)
    CheckBox cb_isread;

    /**
     * Chooses the login or registration subtitle and is passed on to the next screen; it stays
     * false when no bundle arrives.
     */
    boolean isLogin=false;


    String jumpurl_json;

    /**
     * These extras default to empty strings so they are forwarded as "" when the intent has no
     * "DATA" bundle.
     */
    String toWhere = "";
    String isService = "";
    String isTo = "";

    /**
     * Delivered on the main thread; any message type other than login success is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event.getMessageType() == Constant.ACTION_login_success) {
            Logger.e("收到没");
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which reads the injected view fields.
        x.view().inject(this);

        Bundle bundle = getIntent().getBundleExtra("DATA");
        if (bundle != null) {
            isLogin=bundle.getBoolean("isLogin", false);
            jumpurl_json = bundle.getString("jumpurl_json", "");
            isService = bundle.getString("isService", "");
            isTo = bundle.getString("isTo", "");
            toWhere = bundle.getString("toWhere", "");
            Logger.i("isService = "+isService+"  isTo = "+isTo+" toWhere = "+toWhere);
        }
        // Registration is undone in onDestroy so the bus stops delivering events to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void initView() {
        toback.setVisibility(View.VISIBLE);
        txt_title.setVisibility(View.GONE);
        img_del.setVisibility(View.GONE);
        if(isLogin){
            txt_title_alt.setText(getResources().getString(R.string.txt_login_info_alt));
        }else{
            txt_title_alt.setText(getResources().getString(R.string.txt_reg_info_alt));
        }

        put_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    img_del.setVisibility(View.VISIBLE);
                    // Next is enabled and highlighted only at exactly 11 characters, for example
                    // 10 gives disabled and gray, 11 gives enabled and brand-colored, and 12 gives
                    // disabled and gray again.
                    if (s.length()==11) {
                        toNext.setEnabled(true);
                        changeView(1);
                    } else {
                        toNext.setEnabled(false);
                        changeView(0);
                    }
                } else {
                    // An empty field only hides the clear icon and leaves the button in whatever
                    // state it was last given.
                    img_del.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initData() {

    }

    /**
     * xUtils binds clicks on these ids to this method, and a fresh bundle is built for each click.
     */
    @Event(value = {R.id.toNext, R.id.img_del, R.id.toback,R.id.txt_title,R.id.txt_summary2,R.id.txt_summary4})
    private void getEvent(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.toback:
                closeActivity();
                break;
            case R.id.img_del:
                put_phone.setText("");
                img_del.setVisibility(View.GONE);
                break;
            case R.id.toNext:
                // checkViews requires a non-empty number and a ticked agreement box; the
                // 11-character rule is enforced only through the button's enabled state.
                if (checkViews()) {
                    bundle.putBoolean("isLogin", isLogin);
                    // Concatenating with "" turns the Editable into a plain String.
                    bundle.putString("mobile",""+ put_phone.getText());
                    bundle.putString("jumpurl_json",""+jumpurl_json);
                    bundle.putString("isService", isService);
                    bundle.putString("isTo", isTo);
                    bundle.putString("toWhere", toWhere);
                    jumpActivity(Activity_reg_login_checkcode.class, bundle, false);
                }
                break;
            case R.id.txt_summary2:
                // Both agreement links open the same webview screen with an empty title and differ
                // only in the page URL.
                bundle.putString("H5_url", "https://policy.example/doc/appPolicy/ServiceAgreement.html");
                bundle.putString("H5_url_title", "");
                jumpActivity(Activity_webview_agreement.class, bundle, false);
                break;
            case R.id.txt_summary4:
                bundle.putString("H5_url", "https://policy.example/doc/appPolicy/PrivacyAgreement.html");
                bundle.putString("H5_url_title", "");
                jumpActivity(Activity_webview_agreement.class, bundle, false);
                break;
            default:
                break;
        }
    }

    /**
     * 校验手机号是否填写及协议是否勾选
     */
    private boolean checkViews() {
        // This checks emptiness only, so the number format is not validated here; the toast text
        // comes from string resources.
        if (put_phone.getText().toString().isEmpty()) {
            T.show(context, ""+getResources().getString(R.string.alert_putisnotnull), Toast.LENGTH_LONG);
            return false;
        } else if (!cb_isread.isChecked()) {
            T.show(context, ""+getResources().getString(R.string.alert_ischecktxt), Toast.LENGTH_LONG);
            return false;
        } else {
            return true;
        }
    }


    /**
     * change状态
     */
    private void changeView(int state) {
        // State 0 gives the inactive gray look, and any other value gives the active look; the
        // l_line underline changes colour together with the button.
        if (state == 0) {
            toNext.setBackground(getResources().getDrawable(R.drawable.a1_kuang_button_gray_gray_juxing_qianse_style));
            toNext.setTextColor(getResources().getColor(R.color.color_font_fuzhu));
            l_line.setBackground(getResources().getDrawable(R.color.color_gray));
        } else {
            toNext.setBackground(getResources().getDrawable(R.drawable.a1_kuang_button_style));
            toNext.setTextColor(getResources().getColor(R.color.color_white));
            l_line.setBackground(getResources().getDrawable(R.color.color_pinpaise));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps a later event from reaching an activity that
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
