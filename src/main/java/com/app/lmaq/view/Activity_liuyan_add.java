/*
 * Form for leaving a message about an item chosen by the calling screen, which passes source_type
 * and source_id in a "DATA" bundle. Submit first runs checkNULL and only then toNet_editinfo,
 * which posts those ids, the user's ids and the typed content. On success it shows a toast, posts
 * ACTION_reflash_liuyan on EventBus so listening screens can reload, and closes. On failure it
 * shows an alert and the form stays open, so the user can resubmit.
 */
package com.app.lmaq.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.bean.normal;
import com.common.AppUtils;
import com.common.Constant;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.utils.T;
import com.utils.okhttputils.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_liuyan_add)
public class Activity_liuyan_add extends BaseActivity {
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.toback)
    Button toback;
    /**
     * Both stay null when the intent carries no "DATA" bundle; org.json then leaves those keys out
     * of the request, because put with a null value removes the key.
     */
    String source_type,source_id;
    @ViewInject(R.id.put_content)
    EditText put_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(  this);

        // The ids are read before initView, so they are already set by the time a submit can
        // happen.
        Bundle dataBundle = getIntent().getBundleExtra("DATA");
        if (dataBundle!=null) {
            source_type = dataBundle.getString("source_type");
            source_id = dataBundle.getString("source_id");
        }
        Logger.i("source_id = "+source_id);

        initView();
        initData();
    }

    @Override
    public void initView() {
        txt_title.setText(getString(R.string.txt_lookliuyan));
    }

    @Override
    public void initData() {

    }

    /**
     * Rejects only an exactly empty string; content made only of spaces passes and is sent as
     * typed.
     */
    public boolean checkNULL(){
        if (put_content.getText().toString().equals("")){
            T.show(context,getResources().getString(R.string.alert_notnull),Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    //获取视图点击事件
    @Event({R.id.toSubmit,R.id.toback})
    private void getEvent(View v){
        // Both buttons are wired through the @Event annotation, which xUtils binds during inject.
        switch (v.getId()){
            case R.id.toback:
                closeActivity();
                break;
            case R.id.toSubmit:
                if (checkNULL()){
                    toNet_editinfo();
                }

                break;
        }
    }

    /**
     * The progress dialog is shown before the request, and both callback branches dismiss it if it
     * is showing.
     */
    private void toNet_editinfo() {
        hud.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_type", "1");
            jsonObject.put("token", "");
            jsonObject.put("member_id", AppUtils.getUserID(context));//提交人id
            jsonObject.put("company_id", AppUtils.getCompany_id(context));
            jsonObject.put("group_id", AppUtils.getGroup_id(context));

            jsonObject.put("source_id", source_id);
            jsonObject.put("source_type", source_type);

            // The content is read again here, at send time, so it is the same text that checkNULL
            // just approved.
            jsonObject.put("content", put_content.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(""+jsonObject+" ==[https://service.example/interface/addleavemsg ]");
        HttpUtils.http_post_string("https://service.example/interface/addleavemsg", jsonObject.toString(), do_addleavemsg);
    }
    StringCallback do_addleavemsg = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if ( hud.isShowing()) {
                  hud.dismiss();
            }
            Logger.e(e.getMessage());
            T.show( context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
        }

        @Override
        public void onResponse(String response, int id) {
            // The dialog is dismissed before parsing, so a parse failure below still leaves no
            // spinner on screen.
            if ( hud.isShowing()) {
                  hud.dismiss();
            }
            Logger.e(response);
            try {
                normal dataBean = new Gson().fromJson(response, normal.class);
                // A state other than 1 keeps the form open and shows the server's msg.
                if (dataBean.state != 1) {
                    T.show( context, dataBean.msg, Toast.LENGTH_SHORT);
                } else {
                    T.show( context, getString(R.string.alert_success_edit), Toast.LENGTH_LONG);
                    // The event is posted before closeActivity, while this screen is still alive,
                    // so subscribers waiting for ACTION_reflash_liuyan can refresh their message
                    // lists.
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_reflash_liuyan));
                    closeActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.show( context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };
}
