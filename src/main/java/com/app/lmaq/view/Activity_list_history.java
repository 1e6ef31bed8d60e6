/*
 * Lists the history records of one task, whose ids arrive in the DATA bundle, in a pull-to-refresh
 * list. Each pull, including the one initView starts, clears the adapter, resets the page and
 * counter, and posts a JSON request with the user, company, group and task ids. do_history stops
 * the refresh header and spinner, parses the reply with Gson and appends the records on success.
 * The control button opens Activity_liuyan_add for the same task.
 */
package com.app.lmaq.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.R;
import com.app.lmaq.adapter.history_Adapter;
import com.app.lmaq.adapter.wh_Adapter;
import com.app.lmaq.bean.history_list_bean;
import com.common.AppUtils;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 历史记录界面
 */
@ContentView(R.layout.activity_list_)
public class Activity_list_history extends BaseActivity {

    /**
     * Page size passed to refreshComplete after every reply, whatever number of records arrived.
     */
    private static final int REQUEST_COUNT = 20;
    /**
     * Static, so the running count of loaded items is shared by all instances and outlives this
     * screen; do_Refresh sets it back to 0.
     */
    private static int mCurrentCounter = 0;
    private static int mCurrentCounter2 = 0;
    @ViewInject(R.id.mLRecyclerView)
    LRecyclerView mLRecyclerView;
    @ViewInject(R.id.mLRecyclerView2)
    LRecyclerView mLRecyclerView2;
    private static final int TOTAL_COUNTER = 10000;
    private history_Adapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    int page_num = 1, page_size = 30;

    private wh_Adapter mDataAdapter2 = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter2 = null;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.txt_control)
    TextView txt_control;

    /**
     * Read from the DATA bundle and left null if the screen is opened without it.
     */
    String flow_id, zx_member_id, task_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        Logger.i("Activity_list_history.java");
        Bundle bundle = getIntent().getBundleExtra("DATA");
        if (bundle != null) {
            task_id = bundle.getString("task_id");
            flow_id = bundle.getString("flow_id");
            zx_member_id = bundle.getString("zx_member_id");
        }


        // The bundle has to be read first, because initView starts a refresh whose request
        // includes task_id.
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        txt_title.setText(getResources().getString(R.string.txt_task_history));
        mDataAdapter = new history_Adapter(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 设置头部刷新样式
        mLRecyclerView.setRefreshProgressStyle(23);
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mLRecyclerView.setLoadingMoreProgressStyle(22);

        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                do_Refresh();
            }
        });

        // Load-more is switched off, so new data comes from pull-to-refresh.
        mLRecyclerView.setLoadMoreEnabled(false);
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                do_LoadMore();
            }
        });

        mLRecyclerView.setHeaderViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);
        mLRecyclerView.setFooterViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);
        mLRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        // Starts the first load through the refresh listener, which calls do_Refresh.
        mLRecyclerView.refresh();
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

    /**
     * Empties the list before the request, so the reply replaces the old rows instead of adding to
     * them.
     */
    private void do_Refresh() {
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        mCurrentCounter = 0;
        page_num = 1;
        toNet_history();
    }

    /**
     * Moves to the next page and reloads; do_history moves back one page if that page comes back
     * empty.
     */
    private void do_LoadMore() {
        page_num += 1;
        toNet_history();
    }

    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the adapter and to the shared counter; the caller must then notify the wrapper
     * adapter, as do_history does.
     */
    private void addItems(ArrayList<history_list_bean.history> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }


    @Event({R.id.toback, R.id.txt_control})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.toback:
                closeActivity();
                break;


            case R.id.txt_control:
                Bundle bundle = new Bundle();
                // Passes source type "1" and the task id, the same source pair the history request
                // uses.
                bundle.putString("source_type", "1");
                bundle.putString("source_id", task_id);
                jumpActivity(Activity_liuyan_add.class, bundle, false);
                break;



        }

    }


    @Override
    public void initData() {

    }

    /**
     * Shows the progress hud, which whichever callback runs dismisses, then posts the parameters
     * as a JSON string.
     */
    private void toNet_history() {
        hud.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_type", "1");
            jsonObject.put("token", "123456");
            jsonObject.put("member_id", AppUtils.getUserID(context));
            jsonObject.put("company_id", AppUtils.getCompany_id(context));
            jsonObject.put("group_id", AppUtils.getGroup_id(context));
            jsonObject.put("task_id", task_id);
            jsonObject.put("source_type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.i("https://app-server.example/interface/history");
        Logger.i(jsonObject + "");
        HttpUtils.http_post_string("https://app-server.example/interface/history", jsonObject.toString(), do_history);
    }

    StringCallback do_history = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // refreshComplete and the hud dismissal run first on both paths, so the pull header
            // and spinner stop even on error.
            mLRecyclerView.refreshComplete(REQUEST_COUNT);
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Logger.e(e.getMessage());
            T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
        }

        @Override
        public void onResponse(String response, int id) {
            mLRecyclerView.refreshComplete(REQUEST_COUNT);
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Logger.json(response);

            try {
                history_list_bean bean = new Gson().fromJson(response, history_list_bean.class);
                // State 1 means success; any other state shows the server's msg and leaves the
                // list unchanged.
                if (bean.state != 1) {
                    T.show(context, bean.msg, Toast.LENGTH_SHORT);
                } else {
                    if (bean.data != null) {
                        // A non-empty page is appended; an empty one moves page_num back, for
                        // example from 2 to 1, so the next do_LoadMore lands on the same page
                        // number again.
                        if (bean.data.size() > 0) {
                            addItems((ArrayList<history_list_bean.history>) bean.data);
                            notifyDataSetChanged();
                        } else {
                            page_num -= 1;
                        }

                    }

                }
            } catch (Exception e) {
                // A reply that cannot be parsed into history_list_bean, or any other failure in
                // this block, shows the retry toast.
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }


        }
    };

}
