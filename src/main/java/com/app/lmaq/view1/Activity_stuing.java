/*
 * Shows the member's in-progress course list in a pull-to-refresh LRecyclerView. initView wires
 * the adapters and listeners, then calls refresh() so the first load goes through the same path as
 * a pull-down: the list is cleared and do_Refresh posts a JSON request carrying the stored member
 * id. The callback decodes the reply, parses it with Gson and appends the state2 rows through
 * addItems. Load-more is switched off, so the list only changes on refresh. The page also listens
 * on EventBus and closes itself on a login-success message, which is why it registers in onCreate
 * and unregisters in onDestroy.
 */
package com.app.lmaq.view1;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.adapter.a1_stuing_Adapter;
import com.app.lmaq.bean.a1_auditoriumstudy_bean;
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
 * 学习中的课程列表
 */
@ContentView(R.layout.a1_activity_lecturhall_stuing)
public class Activity_stuing extends BaseActivity {
    /**
     * Page size handed to refreshComplete after every fetch, whether the request succeeded or
     * failed.
     */
    private static final int REQUEST_COUNT = 20;
    private static final int TOTAL_COUNTER = 10000;
    /**
     * Running count of rows added: reset to 0 on each pull-down and raised by addItems. Being
     * static, it is shared by every instance of this activity.
     */
    private static int mCurrentCounter;
    @ViewInject(R.id.mLRecyclerView)
    LRecyclerView mLRecyclerView;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.img_back)
    ImageView img_back;
    /**
     * mDataAdapter holds the rows, and mLRecyclerViewAdapter wraps it for the list. Changes to the
     * rows must be notified on the wrapper.
     */
    private a1_stuing_Adapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Reset to 1 on refresh, raised by do_LoadMore and lowered again when a reply has an empty
     * list. It is not sent in the request body.
     */
    int page_num = 1;
    int page_size = 20;
    /**
     * Runs on the main thread for every MessageEvent posted on the default bus. Only
     * ACTION_login_success closes the page; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessageType() == Constant.ACTION_login_success) {
            Logger.e("收到没");
            closeActivity();// 收到事件 关闭 此页
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView so the @ViewInject fields are bound when it uses
        // them.
        x.view().inject(this);
        // Paired with the unregister in onDestroy. Without it, the bus would keep a reference to
        // the closed activity.
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    public void initData() {

    }

   @Override
    public void initView() {
        txt_title.setText(getResources().getString(R.string.txt_studying));
        img_close.setVisibility(View.GONE);
        img_back.setVisibility(View.VISIBLE);

        //设置adapter
        mDataAdapter = new a1_stuing_Adapter(context);
        // LRecyclerView takes the wrapper adapter, while the data itself stays in mDataAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        //设置头部加载样式
        mLRecyclerView.setRefreshProgressStyle(23);
        //设置下拉箭头
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mLRecyclerView.setLoadingMoreProgressStyle(22);
        //设置下拉刷新监听
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes a refresh replace the list instead of appending to it. The
                // counter is reset to match the now-empty adapter.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                do_Refresh();
            }
        });
        //设置上拉加载监听
        mLRecyclerView.setLoadMoreEnabled(false);
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                do_LoadMore();
            }
        });
        mLRecyclerView.setHeaderViewColor(R.color.color_green_main,R.color.color_gray,android.R.color.white);
        mLRecyclerView.setFooterViewColor(R.color.color_green_main,R.color.color_gray,android.R.color.white);
        mLRecyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");
        // Starts the first load through the refresh listener, so the list is cleared and fetched
        // once when the page opens.
        mLRecyclerView.refresh();
        //设置单击监听
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        //设置长按监听
        mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    /**
     * 下拉刷新
     */
    private void do_Refresh() {
        // The request is only queued here and the rows arrive later in do_URL_auditoriumstudy.
        // page_num is therefore reset and refreshComplete is called before any data exists.
        toNet_URL_auditoriumstudy();//学习课程
        page_num = 1;
        mLRecyclerView.refreshComplete(REQUEST_COUNT);
    }

    /**
     * 上拉加载
     */
    private void do_LoadMore() {
        // Only advances the page counter; no request is made here.
        page_num++;
    }
    /**
     * 刷新数据
     */
    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }
    /**
     *增加
     */
    private void addItems(ArrayList<a1_auditoriumstudy_bean.a1_auditoriumstudy_bean_datas.a1_auditoriumstudy_bean_data> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    /**
     * xUtils binds this to clicks on the toback view.
     */
    @Event(value = {R.id.toback})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.toback://返回
                closeActivity();// 关闭
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

   /*
    * 网络访问
    * 学习课程
    **/
    private void toNet_URL_auditoriumstudy() {
        // Shows the progress dialog, builds the body from fixed device fields and the stored user
        // id, and posts it. Both callback paths dismiss the dialog again.
        hud.show();
        JSONObject obj = new JSONObject();
        try {
            obj.put("device_number", "99999android201704231312a0b9c8n6m3j5g2f5c6");
            obj.put("device_type", "1");
            obj.put("token", "token");
            obj.put("member_id", AppUtils.getUserID(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.http_post_string("https://app.example/interface/auditoriumstudy", obj.toString(), do_URL_auditoriumstudy);
    }

    //学习课程
    StringCallback do_URL_auditoriumstudy = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Logger.e(e.getMessage());
            // refreshComplete also runs on failure, so the pull-down state ends even when no data
            // came back.
            mLRecyclerView.refreshComplete(REQUEST_COUNT);
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            mLRecyclerView.refreshComplete(REQUEST_COUNT);
            if (hud.isShowing()) {
                hud.dismiss();
            }
            // The reply is decoded through AppUtils, and the decoded text, not the raw reply, is
            // what Gson parses.
            String jsonstr = AppUtils.getDecodeString(response);
            Logger.i("toNet_URL_auditoriumstudy 返回 =  [" + jsonstr + "]");
            try {
                Gson gson = new Gson();
                a1_auditoriumstudy_bean bean = gson.fromJson(jsonstr, a1_auditoriumstudy_bean.class);
                // icon == 1 marks success; any other value shows bean.msg. A null state2 leaves
                // the list as it is, and an empty one steps page_num back: after a refresh
                // page_num is 1, so an empty reply drops it to 0.
                if (bean.icon == 1) {
                    if (bean.data.state2 != null) {
                        if (bean.data.state2.size() > 0) {
                            // The cast relies on Gson filling state2 with an ArrayList; any other
                            // List type would throw and land in the catch below.
                            addItems((ArrayList<a1_auditoriumstudy_bean.a1_auditoriumstudy_bean_datas.a1_auditoriumstudy_bean_data>) bean.data.state2);
                            notifyDataSetChanged();
                        } else {
                            page_num--;
                        }
                    }
                } else {
                    T.show(context, bean.msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                Logger.i("t88888");
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };
}
