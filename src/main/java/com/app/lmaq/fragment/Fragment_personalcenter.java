/*
 * Shows the personal-center screen as the header row of a pull-to-refresh list: the user's ID or a
 * sign-up prompt, three counters, and rows that open other screens. Every refresh runs do_Refresh,
 * whether it comes from pull-down, from the fragment becoming visible, or from a login or logout
 * event. do_Refresh blanks the counters, redraws the user line and, for a signed-in user whose
 * entrance flag is "1", posts to the personal endpoint. The reply arrives in do_URL_personal,
 * which fills the counters through setData. EventBus registration spans onCreateView to
 * onDestroyView, so events reach this fragment only while its view exists.
 */
package com.app.lmaq.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lmaq.BaseFragment;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.adapter.xj_Adapter;
import com.app.lmaq.bean.a1_personal_bean;
import com.app.lmaq.bean.xj_list_bean;
import com.app.lmaq.view1.Activity_personalcenter_about;
import com.app.lmaq.view1.Activity_personalcenter_cantect;
import com.app.lmaq.view1.Activity_personalcenter_chengji;
import com.app.lmaq.view1.Activity_personalcenter_firstaidcard;
import com.app.lmaq.view1.Activity_personalcenter_people_check;
import com.app.lmaq.view1.Activity_myrights;
import com.app.lmaq.view1.Activity_personalcenter_setting_privacy;
import com.app.lmaq.view1.Activity_reg_login;
import com.common.AppUtils;
import com.common.Constant;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.utils.T;
import com.utils.okhttputils.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：个人中心
 */
@ContentView(R.layout.a1_fragment_personalcenter)
public class Fragment_personalcenter extends BaseFragment {

    /**
     * Runs on the main thread because both branches touch views. A login or logout refresh makes
     * the user line and counters follow the new account. The dialog action reuses the same prompt
     * that the rights row shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event.getMessageType() == Constant.ACTION_login_success || event.getMessageType() == Constant.ACTION_logout_success) {
            mLRecyclerView.refresh();
        }
        if (event.getMessageType() == Constant.ACTION_personal_dialog) {
            showRightDialog();
        }
    }

	/**
	 * Set in onAttach, which the framework calls before onCreateView. Every view, intent and toast
	 * in this class is built from it, so initViews relies on it already being set.
	 */
	Context  context;
    @Override
    public void onAttach(Context context) {
		this.context=context;
        super.onAttach(context);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// xUtils inflates the @ContentView layout and fills the @ViewInject fields here. txt_title
		// and mLRecyclerView are null until this returns, so it must come before initViews.
		View v = x.view().inject(this, inflater, container);
		EventBus.getDefault().register(this);
		initViews();
		// Must follow initViews, because do_Refresh writes to the header TextViews and calls
		// refreshComplete on the list.
		initData();
		return v;

	}

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @ViewInject(R.id.txt_title)
    TextView txt_title;

    private xj_Adapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    @ViewInject(R.id.mLRecyclerView)
    LRecyclerView mLRecyclerView;
    /**
     * Profile panel inflated in initMainView and added as the list header, so it scrolls with the
     * list and gets the pull-to-refresh gesture.
     */
    private View mainView;
    TextView txt_userInfo;
    LinearLayout ll_tosetting,ll_toLookReport,ll_toFirstaidcard,ll_toService,ll_toCantect,ll_toAbout;
    TextView txt_zsdcount,txt_classcount,txt_unitcount;
    LinearLayout ll_toislogin;

    /**
     * The header is inflated first because addHeaderView needs it. mDataAdapter is wrapped in
     * LRecyclerViewAdapter, which adds the header and the loading footer around the adapter's
     * rows.
     */
    private void initViews() {
        txt_title.setText(""+getResources().getString(R.string.txt_channel_4));
        initMainView();
        mDataAdapter = new xj_Adapter(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //设置布局管理器
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        //设置头部加载样式
        mLRecyclerView.setRefreshProgressStyle(23);
		//设置下拉刷新箭头
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置底部加载样式
        mLRecyclerView.setLoadingMoreProgressStyle(22);
        mLRecyclerViewAdapter.addHeaderView(mainView);
        //下拉刷新监听

        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down clears the rows and resets the shared counter, then do_Refresh redraws
                // the header and ends the refresh indicator.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                do_Refresh();

            }
        });
        //开启加载更多
		mLRecyclerView.setLoadMoreEnabled(true);
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loading more only advances page_num; no request is made here.
                do_LoadMore();
            }
        });

        //设置颜色
        mLRecyclerView.setHeaderViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);// 设置头部加载颜色
        mLRecyclerView.setFooterViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);// 设置底部加载颜色
        mLRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");// 设置底部加载文字提示
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }
    private void initMainView(){
        // Inflated with no parent, so no layout params are applied. The next line sets
        // RecyclerView.LayoutParams explicitly (full width, wrap height) because the view lives
        // inside the RecyclerView.
        mainView = LayoutInflater.from(context).inflate(R.layout.a1_common_personalcenter_main, null, false);
        mainView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        txt_userInfo=(TextView)mainView.findViewById(R.id.txt_userInfo);
        ll_tosetting=(LinearLayout)mainView.findViewById(R.id.ll_tosetting);
        ll_toislogin=(LinearLayout)mainView.findViewById(R.id.ll_toislogin);
        ll_toLookReport=(LinearLayout)mainView.findViewById(R.id.ll_toLookReport);
        ll_toAbout=(LinearLayout)mainView.findViewById(R.id.ll_toAbout);
        ll_toFirstaidcard=(LinearLayout)mainView.findViewById(R.id.ll_toFirstaidcard);
        ll_toService=(LinearLayout)mainView.findViewById(R.id.ll_toService);
        ll_toCantect=(LinearLayout)mainView.findViewById(R.id.ll_toCantect);

        txt_zsdcount=(TextView)mainView.findViewById(R.id.txt_zsdcount);
        txt_classcount=(TextView)mainView.findViewById(R.id.txt_classcount);
        txt_unitcount=(TextView)mainView.findViewById(R.id.txt_unitcount);
        // An empty stored user ID means signed out. do_Refresh repeats this check, so the text is
        // set again on every refresh.
        if (AppUtils.getUserID(context).equals("")){
            txt_userInfo.setText(getResources().getString(R.string.txt_reg_alt));
        }else{
            txt_userInfo.setText(getResources().getString(R.string.txt_id)+AppUtils.getUserID(context));
        }

        ll_toCantect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(context, Activity_personalcenter_cantect.class);
                startActivity(intent);
            }
        });
        ll_tosetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(context, Activity_personalcenter_setting_privacy.class);
                startActivity(intent);
            }
        });
        ll_toAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(context, Activity_personalcenter_about.class);
                startActivity(intent);
            }
        });
        // Opens login only when signed out; for a signed-in user the tap does nothing.
        ll_toislogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.getUserID(context).equals("")){
                    Intent intent=new Intent();
                    intent.setClass(context, Activity_reg_login.class);
                    startActivity(intent);
                }
            }
        });
        // Like the first-aid card row below, this gates the target screen on a stored user ID and
        // sends signed-out users to login instead.
        ll_toLookReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.getUserID(context).equals("")){
                    Intent intent=new Intent();
                    intent.setClass(context, Activity_reg_login.class);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent();
                    intent.setClass(context, Activity_personalcenter_chengji.class);
                    startActivity(intent);
                }
            }
        });
        ll_toFirstaidcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.getUserID(context).equals("")){
                    Intent intent=new Intent();
                    intent.setClass(context, Activity_reg_login.class);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent();
                    intent.setClass(context, Activity_personalcenter_firstaidcard.class);
                    startActivity(intent);
                }
            }
        });
        // Chooses among three outcomes in order. Signed out opens login, passing a Bundle under
        // "DATA" with toWhere="to_my_right_list". Signed in with an empty stored ID card shows
        // showRightDialog. Otherwise it opens Activity_myrights.
        ll_toService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.getUserID(context).equals("")){
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putString("toWhere","to_my_right_list");
                    intent.setClass(context, Activity_reg_login.class);
                    intent.putExtra("DATA",bundle);
                    startActivity(intent);
                }else if (AppUtils.getIdCard(context).equals("") ) {
                    showRightDialog();
                }
                else{
                    Intent intent=new Intent();
                    intent.setClass(context, Activity_myrights.class);
                    startActivity(intent);
                }
            }
        });

    }
    private void initData(){
        do_Refresh();
    }
    /**
     * A null argument shows "-" in all three counters. That happens both when clearing before a
     * request and when the server reports failure. Otherwise each number is turned into text by
     * string concatenation, e.g. zsdcount 5 becomes "5".
     */
    private void setData(a1_personal_bean.a1_personal_bean_data data){
        if (data ==null){
            txt_zsdcount.setText("-");
            txt_classcount.setText("-");
            txt_unitcount.setText("-");
        }else{
            txt_zsdcount.setText(""+data.zsdcount);
            txt_classcount.setText(""+data.classcount);
            txt_unitcount.setText(""+data.unitcount);
        }

    }
    /**
     * The counters are blanked first so values from a previous account don't linger while the
     * request is in flight. The request fires only with a non-empty user ID and an entrance flag
     * equal to "1"; in every other case the counters stay "-". refreshComplete is called right
     * away, before any reply, so the spinner stops without waiting for the network.
     */
    private void do_Refresh(){
        setData(null);
        if (AppUtils.getUserID(context).equals("")){
            txt_userInfo.setText(getResources().getString(R.string.txt_reg_alt));
        }else{
            txt_userInfo.setText(getResources().getString(R.string.txt_id)+AppUtils.getUserID(context));
            if (AppUtils.getIsEntrance(context).equals("1"))
                toNet_URL_personal();
        }
        page_num=1;
        mLRecyclerView.refreshComplete(REQUEST_COUNT);
    }
    private void do_LoadMore(){
        page_num+=1;
    }
    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void addItems(ArrayList<xj_list_bean.xj_list> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }
    /**
     * onHiddenChanged fires when a transaction shows or hides this fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //重新显示到最前端时刷新
        if (!hidden) {
            // Becoming visible again triggers the same refresh as a pull-down.
            mLRecyclerView.refresh();
        }
    }


    /**
     * xUtils routes clicks on the views with these resource IDs to this method. Only R.id.txt_map
     * has a case; other IDs match no case and nothing happens.
     */
    @Event({2131231503, 2131231505, 2131231507, 2131231462, 2131230988})
    private void getEvent(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.txt_map:
                startActivity(intent);
                break;
        }

    }


    private static final int REQUEST_COUNT = 20;
    private static final int TOTAL_COUNTER = 10000;
    /**
     * Static, so one value is shared by every instance of this class. It is reset on pull-down and
     * increased by addItems.
     */
    private static int mCurrentCounter = 0;
    int page_num=1;
    int page_size=20;

    /**
     * Both paths dismiss the hud that toNet_URL_personal showed. The body goes through
     * AppUtils.getDecodeString before Gson parses it. An icon of 1 fills the counters; any other
     * value toasts msg and resets the counters to "-". Any exception during decoding or parsing,
     * including a null bean from empty content, shows the retry toast instead.
     */
    StringCallback do_URL_personal=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Logger.e(e.getMessage());
        }
        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            String content = AppUtils.getDecodeString(response);
            try {
                a1_personal_bean bean = new Gson().fromJson(content, a1_personal_bean.class);
                if (bean.icon!=1){
                    T.show(context, bean.msg, Toast.LENGTH_SHORT);
                    setData(null);
                }
                else{
                    setData(bean.data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.show(context, context.getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };
    /**
     * Builds the dialog from a custom layout with the dialogNoBg style. The value returned by
     * show() is captured so both button listeners can dismiss it.
     */
    private void showRightDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context, R.style.dialogNoBg);
        View dvv= LayoutInflater.from(context).inflate(R.layout.a1_dialog_right, null);
        normalDialog.setView(dvv);
        final AlertDialog dialog = normalDialog.show();
        TextView toClose,toRight;
        toClose=(TextView)dvv.findViewById(R.id.toClose);
        toRight=(TextView)dvv.findViewById(R.id.toRight);
        toClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Dismisses the dialog first, then opens the people-check screen with the same toWhere
        // bundle that the login route passes.
        toRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("toWhere","to_my_right_list");
                intent.setClass(context, Activity_personalcenter_people_check.class);
                intent.putExtra("DATA",bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Shows the hud before posting; do_URL_personal dismisses it on both success and error. The
     * JSON body carries device fields, a token field and member_id from the stored user ID. If a
     * put throws, the exception is printed and the fields already added are still sent.
     */
    private void toNet_URL_personal(){
        hud.show();
        JSONObject json_content = new JSONObject();
        try {
            json_content.put("device_number", "99999android201704231312a0b9c8n6m3j5g2f5c6");// 设备号
            json_content.put("device_type", "1");
            json_content.put("token", "token");
            json_content.put("member_id", AppUtils.getUserID(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as a JSON string, and the reply goes to do_URL_personal.
        HttpUtils.http_post_string("https://service.example/interface/personal", json_content.toString(), do_URL_personal);
    }

}
