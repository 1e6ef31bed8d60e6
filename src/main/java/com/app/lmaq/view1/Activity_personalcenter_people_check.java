/*
 * Collects a name and an ID number of exactly 18 characters, and enables the next button only when
 * both are filled. It then saves the ID and routes onward based on the extras it was opened with.
 * Two TextWatchers keep isNameOk and isIdOk in step with the fields and call changeView to recolor
 * and enable or disable the button. On tap, cheackViews repeats the checks,
 * AppUtils.putXML_id_card saves the ID, and the isService, isTo and toWhere extras decide whether
 * to post an EventBus message and close, or open Activity_myrights.
 */
package com.app.lmaq.view1;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.common.AppUtils;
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

/**
 * 用户认证2
 */
@ContentView(R.layout.a1_activity_personalcenter_people_check)
public class Activity_personalcenter_people_check extends BaseActivity {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        // Receives every MessageEvent while registered, but only reads its type, so no event
        // changes this screen.
        event.getMessageType();
    }

    @ViewInject(R.id.img_back)
    ImageView img_back;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.put_name)
    EditText put_name;
    @ViewInject(R.id.put_id)
    EditText put_id;
    @ViewInject(R.id.txt_put_id_alt)
    TextView txt_put_id_alt;
    @ViewInject(R.id.toNext)
    TextView toNext;
    @ViewInject(R.id.toback)
    Button toback;


    /**
     * Validity flags updated by the TextWatchers. The button is enabled only when both are true.
     */
    boolean isNameOk = false;
    boolean isIdOk = false;
    /**
     * Routing extras read in onCreate. They start as empty strings, so the equals checks in
     * getEvent never run on null.
     */
    String toWhere = "";
    String isService = "";
    String isTo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);        //xUtils的注入
        Intent intent = getIntent();
        Bundle b = intent.getBundleExtra("DATA");
        if (b != null) {
            // getString with a default returns "" when a key is absent or null. A missing DATA
            // bundle leaves all three values as empty strings, which takes the default route.
            isService = b.getString("isService", "");
            isTo = b.getString("isTo", "");
            toWhere = b.getString("toWhere", "");
            Logger.i("isService = " + isService + "  isTo = " + isTo + " toWhere = " + toWhere);
        }
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        // 认证+身份提示
        txt_title.setText(getString(R.string.txt_check_title));
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
        put_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty name sets the flag, but the button is enabled only if the ID is
                // already valid. Clearing the name always disables it.
                if (s.length() > 0) {
                    isNameOk = true;
                    if (isIdOk) {
                        changeView(true);
                    }
                } else {
                    isNameOk = false;
                    changeView(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        put_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // Only a length of exactly 18 counts. For example, 17 or 19 characters disable
                    // the button, even with a name entered.
                    if (s.length() == 18) {
                        isIdOk = true;
                        if (isNameOk) {
                            changeView(true);
                        }
                    } else {
                        isIdOk = false;
                        changeView(false);
                    }
                } else {
                    isIdOk = false;
                    changeView(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 事件
     *
     * @param view
     */
    @Event({R.id.toback, R.id.toNext})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.toback:
                closeActivity();
                break;
            case R.id.toNext:
                // cheackViews repeats the checks here, so a tap reaches the routing only with a
                // valid name and ID.
                if (cheackViews()) {
                    AppUtils.putXML_id_card(context, put_id.getText().toString());
                    // 认证服务来的
                    if (isService.equals("service")) {
                        // Maps the service code to a page: MS001 to 1, MF002 to 2, MS008 to 3, and
                        // any other code to 0. The code and page travel in the
                        // ACTION_home_toservice message.
                        int nextPage = 0;
                        if (isTo.equals("MS001")) {
                            nextPage = 1;
                        } else if (isTo.equals("MF002")) {
                            nextPage = 2;
                        } else if (isTo.equals("MS008")) {
                            nextPage = 3;
                        }
                        EventBus.getDefault().post(new MessageEvent(
                                Constant.ACTION_home_toservice, isTo, "",nextPage));
                        closeActivity();
                    } else if (toWhere.equals("to_my_right_list")) {
                        // isService is checked first, so a caller from the service flow never
                        // reaches this branch, even if toWhere is set.
                        jumpActivity(Activity_myrights.class, true);
                    } else if (toWhere.equals("to_home")) {
                        EventBus.getDefault().post(new MessageEvent(
                                Constant.ACTION_home_dialog));
                        closeActivity();
                    }
                    // 正常流程跳页面
                    else {
                        // With no matching extras, it reports a successful ID check and closes.
                        EventBus.getDefault().post(new MessageEvent(
                                Constant.ACTION_idcard_check_success));
                        closeActivity();
                    }
                }
                break;
        }
    }

    /**
     * 校验输入
     */
    private boolean cheackViews() {
        // An empty name shows the txt_check_name_hit toast. An empty ID or a length other than 18
        // returns false with no message.
        if (put_name.getText().toString().isEmpty()) {
            T.show(this.context, "" + getResources().getString(R.string.txt_check_name_hit), Toast.LENGTH_LONG);
            return false;
        }
        if (put_id.getText().toString().isEmpty()) {
            return false;
        }
        if (put_id.getText().toString().length()==18){
        }else {
            return false;
        }
        return true;
    }

    /**
     * true gives the orange background, white text and an enabled button. false gives the gray
     * background, color_font_fuzhu text and a disabled button.
     */
    private void changeView(boolean isOK) {
        if (isOK) {
            // 显示橙色大按钮
            toNext.setBackground(getResources().getDrawable(R.drawable.a1_button_normal_orange_style));
            toNext.setTextColor(getResources().getColor(R.color.color_white));
            toNext.setEnabled(true);
        } else {
            // 显示灰色大按钮
            toNext.setBackground(getResources().getDrawable(R.drawable.a1_button_normal_gray_style));
            toNext.setTextColor(getResources().getColor(R.color.color_font_fuzhu));
            toNext.setEnabled(false);
        }
    }


    /**
     * 业务
     */
    @Override
    public void initData() {
    }

    /**
     * 注销EventBus
     */
    @Override
    protected void onDestroy() {
        // Unregisters the subscriber registered in onCreate before the activity is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
