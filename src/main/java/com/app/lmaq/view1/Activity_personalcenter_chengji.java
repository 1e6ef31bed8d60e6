/*
 * Shows the signed-in user's scores in two tabbed lists: a personal test list and a class test
 * list. Each is an LRecyclerView with pull-to-refresh on and paging off. Pulling either list
 * clears its adapter, resets its counters and posts the user's member id to that list's endpoint.
 * The matching StringCallback decodes the reply, parses it into a1_unittest_list_bean and appends
 * the rows. getEvent swaps which list is visible, and changeMenuView recolors the tab titles and
 * underlines from page_isshow_index. Refresh or login-success events from EventBus reload the
 * personal list, and tapping a row that has a jump_url opens it in Activity_dwebview_main.
 */
package com.app.lmaq.view1;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.adapter.a1_classtest_Adapter;
import com.app.lmaq.adapter.a1_unittest_personal_Adapter;
import com.app.lmaq.bean.a1_unittest_list_bean;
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
import com.utils.ScreenUtils;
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
 * 我的成绩
 */
@ContentView(R.layout.a1_activity_personalcenter_chengji)
public class Activity_personalcenter_chengji extends BaseActivity {
    /**
     * Runs on the main thread for each MessageEvent posted between register in onCreate and
     * unregister in onDestroy. A refresh or login-success message reruns initData, which reloads
     * only the personal test list; the class test list keeps its rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        int msgType = event.getMessageType();
        switch (msgType) {
            case Constant.ACTION_reflash:
            case Constant.ACTION_login_success:
                initData();
                break;
        }
    }

    @ViewInject(R.id.img_back)
    ImageView img_back;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.mLRecyclerView)
    LRecyclerView mLRecyclerView;
    @ViewInject(R.id.mLRecyclerView2)
    LRecyclerView mLRecyclerView2;

    /**
     * The personal test list: mDataAdapter holds the rows and mLRecyclerViewAdapter wraps it so a
     * footer can be added. Click positions from the wrapper are used to index mDataAdapter's data
     * list.
     */
    private a1_unittest_personal_Adapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Static, so this count of loaded personal rows is shared by every instance of this screen.
     * do_Refresh sets it to 0 and addItems adds each appended batch size.
     */
    private static int mCurrentCounter = 0;
    private static final int TOTAL_COUNTER = 10000;
    /**
     * Given to refreshComplete by both do_Refresh and do_Refresh2 as the page size.
     */
    private static final int REQUEST_COUNT = 20;
    private View footView1;
    private View footView2;
    int page_num = 1;
    int page_size = 8;
    int page_size2 = 20;
    /**
     * Set in initView to one eighth of the screen width, e.g. a 1080 px wide screen gives 135.
     * pic_view_hight copies the width to make a square.
     */
    int pic_view_width = 0;
    int pic_view_hight = 0;


    // 班级测试
    private a1_classtest_Adapter mDataAdapter2 = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter2 = null;
    private static int mCurrentCounter2 = 0;
    int page_num2 = 1;
    @ViewInject(R.id.ll_tab1_line)
    LinearLayout ll_tab1_line;
    @ViewInject(R.id.ll_tab2_line)
    LinearLayout ll_tab2_line;
    @ViewInject(R.id.txt_tab1_title)
    TextView txt_tab1_title;
    @ViewInject(R.id.txt_tab2_title)
    TextView txt_tab2_title;

    /**
     * Which tab is highlighted: 0 for personal tests, 1 for class tests. getEvent sets it and
     * changeMenuView reads it.
     */
    int page_isshow_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);        //xUtils的注入
        // Paired with unregister in onDestroy, so onMoonEvent only fires while this activity
        // exists.
        EventBus.getDefault().register(this);
        initView();
        // Must come after initView, because it triggers a refresh on the list that initView has
        // just given an adapter and a listener.
        initData();
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        // page_isshow_index is still 0 here, so the personal tab starts highlighted.
        changeMenuView();
        txt_title.setText(""+getResources().getString(R.string.txt_wodechengji));
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
        // A failure to read the screen width is only printed, and both sizes stay at 0.
        try {
            pic_view_width = ScreenUtils.getScreenWidth(context) / 8;
            pic_view_hight = pic_view_width;
        } catch (Exception e) {
            e.printStackTrace();
        }
        initFootView1();
        // 个人测试
        mDataAdapter = new a1_unittest_personal_Adapter(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mLRecyclerView.setRefreshProgressStyle(23);
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mLRecyclerView.setLoadingMoreProgressStyle(22);
        // A pull gesture, or the refresh() call in initData, runs do_Refresh to reload the whole
        // list.
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                do_Refresh();
            }
        });
        // 不打开分页
        mLRecyclerView.setLoadMoreEnabled(false);
        // Load-more is off, so every reload goes through do_Refresh and this listener does
        // nothing.
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        mLRecyclerViewAdapter.addFooterView(footView1);
        mLRecyclerView.setHeaderViewColor(R.color.color_pinpaise, R.color.color_gray, android.R.color.white);
        mLRecyclerView.setFooterViewColor(R.color.color_pinpaise, R.color.color_gray, android.R.color.white);
        mLRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows with a null or empty jump_url ignore the tap. Other rows open
                // Activity_dwebview_main with the URL under key H5_url, inside a Bundle stored as
                // the DATA extra.
                a1_unittest_list_bean.a1_unittest_list_bean_data item = mDataAdapter.getDataList().get(position);
                if (item.jump_url != null && !item.jump_url.equals("")) {
                    Bundle b = new Bundle();
                    Intent intent = new Intent();
                    b.putString("H5_url", "" + item.jump_url);
                    intent.putExtra("DATA", b);
                    intent.setClass(context, Activity_dwebview_main.class);
                    context.startActivity(intent);
                }
            }
        });
        mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Sets up the class test list after the personal one, with its own footer, adapters and
        // refresh path.
        initViews2();
    }

    /**
     * 班级测试
     */
    private void initViews2() {
        // Mirrors the personal list setup, but wires the listener to do_Refresh2 and the footer to
        // footView2.
        initFootView2();
        mDataAdapter2 = new a1_classtest_Adapter(context);
        mLRecyclerViewAdapter2 = new LRecyclerViewAdapter(mDataAdapter2);
        mLRecyclerView2.setAdapter(mLRecyclerViewAdapter2);
        mLRecyclerView2.setLayoutManager(new LinearLayoutManager(context));
        mLRecyclerView2.setRefreshProgressStyle(23);
        mLRecyclerView2.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mLRecyclerView2.setLoadingMoreProgressStyle(22);
        mLRecyclerView2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                do_Refresh2();
            }
        });
        // 不打开分页
        mLRecyclerView2.setLoadMoreEnabled(false);
        mLRecyclerView2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        mLRecyclerViewAdapter2.addFooterView(footView2);
        mLRecyclerView2.setHeaderViewColor(R.color.color_pinpaise, R.color.color_gray, android.R.color.white);
        mLRecyclerView2.setFooterViewColor(R.color.color_pinpaise, R.color.color_gray, android.R.color.white);
        mLRecyclerView2.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Starts a refresh during setup, so class tests are fetched at creation even while their
        // tab is hidden.
        mLRecyclerView2.refresh();
        mLRecyclerViewAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                a1_unittest_list_bean.a1_unittest_list_bean_data item = mDataAdapter2.getDataList().get(position);
                // Same rule as the personal list: no jump_url means no navigation, and otherwise
                // the same H5_url and DATA extras are passed.
                if (item.jump_url == null || item.jump_url.equals("")) {
                    return;
                }
                // 跳转到H5
                Bundle b = new Bundle();
                Intent intent = new Intent();
                b.putString("H5_url", "" + item.jump_url);
                intent.putExtra("DATA", b);
                intent.setClass(context, Activity_dwebview_main.class);
                context.startActivity(intent);
            }
        });
        mLRecyclerViewAdapter2.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void initFootView1() {
        // Inflated without a parent, so layout params are set by hand to fill the width. footView2
        // is a separate inflation because one view can only have one parent and cannot be the
        // footer of both lists.
        footView1 = LayoutInflater.from(context).inflate(R.layout.a1_common_bottom, null, false);
        footView1.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    private void initFootView2() {
        footView2 = LayoutInflater.from(context).inflate(R.layout.a1_common_bottom, null, false);
        footView2.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * 业务-个人测试-刷新
     */
    private void do_Refresh() {
        // Clears rows, counter and page before the request, because the callback appends rather
        // than replaces.
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        mCurrentCounter = 0;
        page_num = 1;
        toNet_URL_unittest();
        mLRecyclerView.refreshComplete(REQUEST_COUNT);
    }


    /**
     * 业务-个人测试-添加
     */
    private void do_LoadMore() {
        page_num++;
    }

    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the existing rows, which is why do_Refresh clears first. The counter grows by the
     * batch size, e.g. 8 rows take mCurrentCounter from 0 to 8.
     */
    private void addItems(ArrayList<a1_unittest_list_bean.a1_unittest_list_bean_data> newList) {
        mDataAdapter.addAll(newList);
        mCurrentCounter += newList.size();
    }

    /**
     * 业务-班级测试-刷新
     */
    private void do_Refresh2() {
        // Class-list counterpart of do_Refresh: it clears, resets mCurrentCounter2 and page_num2,
        // then requests the class tests.
        mDataAdapter2.clear();
        mLRecyclerViewAdapter2.notifyDataSetChanged();
        mCurrentCounter2 = 0;
        page_num2 = 1;
        toNet_URL_classtest();
        mLRecyclerView2.refreshComplete(REQUEST_COUNT);
    }


    /**
     * 业务-班级测试-添加
     */
    private void do_LoadMore2() {
        page_num2++;
    }

    private void notifyDataSetChanged2() {
        mLRecyclerViewAdapter2.notifyDataSetChanged();
    }

    /**
     * Appends to the class list. Both lists use the same row type, a1_unittest_list_bean_data.
     */
    private void addItems2(ArrayList<a1_unittest_list_bean.a1_unittest_list_bean_data> newList) {
        mDataAdapter2.addAll(newList);
        mCurrentCounter2 += newList.size();
    }

    /**
     * 业务-个人测试-数据
     */
    @Override
    public void initData() {
        // refresh() starts the list's refresh cycle, which calls the listener set in initView and
        // so runs do_Refresh.
        mLRecyclerView.refresh();
    }

    /**
     * 事件
     *
     * @param view
     */
    @Event({R.id.ll_tab1, R.id.ll_tab2, R.id.toback})
    private void getEvent(View view) {
        // Each tab sets the index, recolors the tabs, then shows its own list and hides the other.
        // Neither list is reloaded by switching tabs.
        switch (view.getId()) {
            case R.id.ll_tab1:
                page_isshow_index = 0;
                changeMenuView();
                mLRecyclerView.setVisibility(View.VISIBLE);
                mLRecyclerView2.setVisibility(View.GONE);
                break;
            case R.id.ll_tab2:
                page_isshow_index = 1;
                changeMenuView();
                mLRecyclerView.setVisibility(View.GONE);
                mLRecyclerView2.setVisibility(View.VISIBLE);
                break;
            case R.id.toback:
                closeActivity();
                break;
        }
    }

    /**
     * 切换视图
     */
    public void changeMenuView() {
        // The selected tab gets color_pinpaise for both title and underline. The other tab gets
        // color_font_fuzhu text and a color_bg_gray underline.
        switch (page_isshow_index) {
            case 0:
                txt_tab1_title.setTextColor(getResources().getColor(R.color.color_pinpaise));
                txt_tab2_title.setTextColor(getResources().getColor(R.color.color_font_fuzhu));
                ll_tab1_line.setBackgroundColor(getResources().getColor(R.color.color_pinpaise));
                ll_tab2_line.setBackgroundColor(getResources().getColor(R.color.color_bg_gray));
                break;
            case 1:
                txt_tab1_title.setTextColor(getResources().getColor(R.color.color_font_fuzhu));
                txt_tab2_title.setTextColor(getResources().getColor(R.color.color_pinpaise));
                ll_tab1_line.setBackgroundColor(getResources().getColor(R.color.color_bg_gray));
                ll_tab2_line.setBackgroundColor(getResources().getColor(R.color.color_pinpaise));
                break;
        }
    }


    /**
     * 网络-班级测试
     */
    private void toNet_URL_classtest() {
        // The hud is shown before posting, and both onError and onResponse dismiss it. The body
        // carries fixed device fields, a literal token and the member id from AppUtils.getUserID.
        hud.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_number", "99999android201704231312a0b9c8n6m3j5g2f5c6");
            jsonObject.put("device_type", "1");
            jsonObject.put("token", "token");
            jsonObject.put("member_id", AppUtils.getUserID(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i("https://api.example/interface/classtest");
        Logger.i("" + jsonObject);
        // The reply is handled by do_URL_classtest.
        HttpUtils.http_post_string("https://api.example/interface/classtest", jsonObject.toString(), do_URL_classtest);

    }


    /**
     * 网络-班级测试-返回{@link #toNet_URL_classtest}
     */
    StringCallback do_URL_classtest = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Dismisses only if the hud is still showing. Errors leave the list as it is and show
            // the alert_again message.
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Logger.e(e.getMessage());
            T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
        }

        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            // The raw body passes through AppUtils.getDecodeString before Gson parses it.
            response = AppUtils.getDecodeString(response);
            Logger.i("toNet_URL_classtest 返回 =  " + response);
            try {
                Gson mGson = new Gson();
                a1_unittest_list_bean mBean = mGson.fromJson(response, a1_unittest_list_bean.class);
                // An icon of 1 means success, and any other value shows the server's msg. A
                // successful reply with rows appends them and redraws; an empty one lowers
                // page_num2 by one and adds nothing.
                if (mBean.icon != 1) {
                    T.show(context, mBean.msg, Toast.LENGTH_SHORT);
                } else {
                    if (mBean.data.size() > 0) {
                        addItems2((ArrayList<a1_unittest_list_bean.a1_unittest_list_bean_data>) mBean.data);
                        notifyDataSetChanged2();
                    } else {
                        page_num2 = page_num2 - 1;
                    }
                }
            } catch (Exception e) {
                // Any parse failure, or a null data list throwing on size(), ends here with the
                // same retry message.
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };


    /**
     * 网络-个人测试
     */
    private void toNet_URL_unittest() {
        // Same request shape as toNet_URL_classtest, sent to the personal test endpoint and
        // answered by do_URL_unittest.
        hud.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_number", "99999android201704231312a0b9c8n6m3j5g2f5c6");
            jsonObject.put("device_type", "1");
            jsonObject.put("token", "token");
            jsonObject.put("member_id", AppUtils.getUserID(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i("https://api.example/interface/unittest");
        Logger.i("" + jsonObject);
        HttpUtils.http_post_string("https://api.example/interface/unittest", jsonObject.toString(), do_URL_unittest);

    }


    /**
     * 网络-个人测试-返回{@link #toNet_URL_unittest}
     */
    StringCallback do_URL_unittest = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Logger.e(e.getMessage());
            T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
        }

        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            // Same handling as do_URL_classtest, but rows go to the personal list through
            // addItems, and an empty list lowers page_num.
            response = AppUtils.getDecodeString(response);
            try {
                Gson mGson = new Gson();
                a1_unittest_list_bean mBean = mGson.fromJson(response, a1_unittest_list_bean.class);
                if (mBean.icon != 1) {
                    T.show(context, mBean.msg, Toast.LENGTH_SHORT);
                } else {
                    if (mBean.data.size() > 0) {
                        addItems((ArrayList<a1_unittest_list_bean.a1_unittest_list_bean_data>) mBean.data);
                        notifyDataSetChanged();
                    } else {
                        page_num = page_num - 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so the bus stops delivering events to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
