/*
 * Shows a work screen with three tabbed, paged lists pulled from a remote JSON API: an xj list and
 * two wh work-order lists that differ only in the s_type they send. onCreateView injects the views
 * with xUtils, registers on EventBus, wires each LRecyclerView's pull-to-refresh and load-more to
 * its own page counter and POST request, then asks for page 1 of all three lists. Each response
 * callback appends parsed rows to its adapter and rolls its page counter back on an empty page or
 * an error. Tab clicks set index and changeView shows the matching list, while EventBus messages
 * force one list or all three to reload.
 */
package com.app.lmaq.fragment;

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

import com.app.lmaq.BaseFragment;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.adapter.wh_Adapter;
import com.app.lmaq.adapter.xj_Adapter;
import com.app.lmaq.bean.wh_list_bean;
import com.app.lmaq.bean.xj_list_bean;
import com.app.lmaq.view.Activity_baidumap_loc_move;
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

@ContentView(R.layout.fragment_work)
public class Fragment_work extends BaseFragment {

    @ViewInject(R.id.txt_map)
    TextView txt_map;
    /**
     * Set in onAttach and used for adapters, resources, toasts and the AppUtils id lookups, so all
     * of these assume the fragment is attached.
     */
    Context context;

    @ViewInject(R.id.txt_title)
    TextView txt_title;

    @ViewInject(R.id.txt_tab1)
    TextView txt_tab1;
    @ViewInject(R.id.txt_tab2)
    TextView txt_tab2;

    @ViewInject(R.id.txt_tab4)
    TextView txt_tab4;


    @ViewInject(R.id.bottom_line1)
    LinearLayout bottom_line1;
    @ViewInject(R.id.bottom_line2)
    LinearLayout bottom_line2;

    @ViewInject(R.id.bottom_line4)
    LinearLayout bottom_line4;

    @ViewInject(R.id.lt_tab1)
    LinearLayout lt_tab1;
    @ViewInject(R.id.lt_tab2)
    LinearLayout lt_tab2;



    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it may touch views. Calling refresh()
     * fires that list's OnRefreshListener, which clears the adapter and requests page 1 again; a
     * login success reloads all three lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event){
        if (event.getMessageType() == Constant.ACTION_reflash_whlist) {
            mLRecyclerView2.refresh();
        }
        if (event.getMessageType() == Constant.ACTION_reflash_xjlist) {
            mLRecyclerView.refresh();
        }
        if(event.getMessageType()==Constant.ACTION_login_success)
        {
            mLRecyclerView.refresh();
            mLRecyclerView2.refresh();
            mLRecyclerView3.refresh();
        }

    }
    @Override
    public void onAttach(Context activity) {
        // Stored before super.onAttach so the context is ready before any later lifecycle step
        // reads it.
        this.context = activity;
        super.onAttach(activity);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inject inflates the layout, fills the @ViewInject fields and binds the @Event click
        // handler, so it must come before initViews touches any view.
        View x_view = x.view().inject(this, inflater, container);
        //注册
        EventBus.getDefault().register(this);
        // initViews has to run before initData, because the response callbacks call
        // refreshComplete and addItems on list views and adapters created here.
        initViews();
        initData();
        return x_view;
    }
    @Override
    public void onDestroyView() {
        //反注册
        EventBus.getDefault().unregister(this);
        // Unregistering here pairs with the register in onCreateView, so no event reaches
        // refresh() after the views are gone.
        super.onDestroyView();
    }

    /**
     * --------mLRecyclerView-----------------------------
     */
    @ViewInject(R.id.mLRecyclerView)
    LRecyclerView mLRecyclerView;

    /**
     * Adapter for the first list; it is wrapped in mLRecyclerViewAdapter, which supplies the
     * header, footer and item-click support.
     */
    private xj_Adapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * 1-based page number sent as "page"; do_LoadMore raises it and the callbacks lower it again
     * on an empty page or a failure.
     */
    int page_num = 1;
    /**
     * Sent as "limit", the number of rows asked for per page.
     */
    int page_size = 20;
    /**
     * Passed to refreshComplete after every response to end the header or footer loading state.
     */
    private static final int REQUEST_COUNT = 20;//加载几条
    /**
     * Static, so the count is shared by every instance of this fragment; it is reset to 0 on
     * pull-to-refresh and raised by addItems.
     */
    private static int mCurrentCounter = 0;
    private static final int TOTAL_COUNTER = 10000;

    /**
     * --------mLRecyclerView2-----------------------------
     */
    @ViewInject(R.id.mLRecyclerView2)
    LRecyclerView mLRecyclerView2;

    private wh_Adapter mDataAdapter2 = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter2 = null;
    int page_num2 = 1;
    int page_size2 = 20;
    private static int mCurrentCounter2 = 0;
    /**
     * --------mLRecyclerView3-----------------------------
     */
    @ViewInject(R.id.mLRecyclerView3)
    LRecyclerView mLRecyclerView3;

    private wh_Adapter mDataAdapter3 = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter3 = null;
    int page_num3 = 1;
    int page_size3 = 20;
    private static int mCurrentCounter3 = 0;
    /**
     * 初始化视图
     */
    private void initViews() {
        // Called first so the tab highlight and list visibility match the starting index of 1
        // before any data arrives.
        changeView();
        /**
         * --------mLRecyclerView-----------------------------
         */
        mDataAdapter = new xj_Adapter(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mLRecyclerView.setRefreshProgressStyle(23);//有自带的各种头部动画
        //使用自定义头部的方法
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mLRecyclerView.setLoadingMoreProgressStyle(22);
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request makes page 1 replace the old rows instead of being
                // appended after them.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                do_Refresh();
            }
        });
        mLRecyclerView.setLoadMoreEnabled(true);
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override

            public void onLoadMore() {
                // Load-more moves to the next page; the rows that come back are appended through
                // addItems.
                do_LoadMore();

            }
        });


        //设置头部加载颜色
        mLRecyclerView.setHeaderViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);
        //设置底部加载颜色
        mLRecyclerView.setFooterViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);
        //设置底部加载文字提示
        mLRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        mLRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The clicked row is read straight from the adapter's list at the given position.
                xj_list_bean.xj_list info = mDataAdapter.getDataList().get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Concatenating with "" stores the id as a String whatever type the field has.
                bundle.putString("xj_id", "" + info.id);
                // The asset label goes in only when the third-level name is set; names A, B and C
                // give "A-B-C".
                if (info.zcsx_three_name != null) {
                    bundle.putString("xj_zichan", info.zcsx_one_name + "-" + info.zcsx_two_name + "-" + info.zcsx_three_name);
                }
                intent.putExtra("DATA", bundle);
                // The Intent names no target, so it is started only when resolveActivity finds an
                // activity that can handle it.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        init2();
        init3();
    }
    /**
     * Wires the second list exactly like the first, but with a wh_Adapter and the do_Refresh2 /
     * do_LoadMore2 paging pair.
     */
    private void init2()
    {
        mDataAdapter2 = new wh_Adapter(context);
        mLRecyclerViewAdapter2 = new LRecyclerViewAdapter(mDataAdapter2);

        mLRecyclerView2.setAdapter(mLRecyclerViewAdapter2);
        mLRecyclerView2.setLayoutManager(new LinearLayoutManager(context));
        mLRecyclerView2.setRefreshProgressStyle(23);//有自带的各种头部动画
        //使用自定义头部的方法
        mLRecyclerView2.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mLRecyclerView2.setLoadingMoreProgressStyle(22);

        mLRecyclerView2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                mDataAdapter2.clear();
                mLRecyclerViewAdapter2.notifyDataSetChanged();
                // Resetting the shared row count along with clearing the adapter keeps it equal to
                // the rows shown once the new page 1 lands.
                mCurrentCounter2 = 0;
                do_Refresh2();
            }
        });
        mLRecyclerView2.setLoadMoreEnabled(true);
        mLRecyclerView2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override

            public void onLoadMore() {
                do_LoadMore2();

            }
        });


        //设置头部加载颜色
        mLRecyclerView2.setHeaderViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);
        //设置底部加载颜色
        mLRecyclerView2.setFooterViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);
        //设置底部加载文字提示
        mLRecyclerView2.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        mLRecyclerViewAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                wh_list_bean.wh_list info = mDataAdapter2.getDataList().get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", info.task_id);
                bundle.putInt("task_status",info.task_status);
                bundle.putString("task_num",info.task_num);
                // A task_status of 4 is passed on as 3; the later putInt replaces the earlier
                // value for the same key, while every other status passes unchanged.
                if(info.task_status==4)
                {
                    bundle.putInt("task_status",3);
                }
                if (info.zcsx_three_name != null) {
                    bundle.putString("xj_zichan", info.zcsx_one_name + "-" + info.zcsx_two_name + "-" + info.zcsx_three_name);
                }
                intent.putExtra("DATA", bundle);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        mLRecyclerViewAdapter2.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }
    /**
     * Wires the third list with the same wh_Adapter type and the same item-click bundle as the
     * second list; only its request and callback differ.
     */
    private void init3()
    {
        mDataAdapter3 = new wh_Adapter(context);
        mLRecyclerViewAdapter3 = new LRecyclerViewAdapter(mDataAdapter3);

        mLRecyclerView3.setAdapter(mLRecyclerViewAdapter3);
        mLRecyclerView3.setLayoutManager(new LinearLayoutManager(context));
        mLRecyclerView3.setRefreshProgressStyle(23);//有自带的各种头部动画
        //使用自定义头部的方法
        mLRecyclerView3.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mLRecyclerView3.setLoadingMoreProgressStyle(22);

        mLRecyclerView3.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                mDataAdapter3.clear();
                mLRecyclerViewAdapter3.notifyDataSetChanged();
                mCurrentCounter3 = 0;
                do_Refresh3();
            }
        });
        mLRecyclerView3.setLoadMoreEnabled(true);
        mLRecyclerView3.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override

            public void onLoadMore() {
                do_LoadMore3();

            }
        });


        //设置头部加载颜色
        mLRecyclerView3.setHeaderViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);
        //设置底部加载颜色
        mLRecyclerView3.setFooterViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);
        //设置底部加载文字提示
        mLRecyclerView3.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        mLRecyclerViewAdapter3.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                wh_list_bean.wh_list info = mDataAdapter3.getDataList().get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", info.task_id);
                bundle.putInt("task_status",info.task_status);
                bundle.putString("task_num",info.task_num);
                // Same rule as the second list: status 4 reaches the opened screen as 3.
                if(info.task_status==4)
                {
                    bundle.putInt("task_status",3);
                }
                if (info.zcsx_three_name != null) {
                    bundle.putString("xj_zichan", info.zcsx_one_name + "-" + info.zcsx_two_name + "-" + info.zcsx_three_name);
                }
                intent.putExtra("DATA", bundle);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        mLRecyclerViewAdapter3.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // All three lists load page 1 at once, whatever tab is visible, so switching tabs shows
        // data without another request.
        do_Refresh();
        do_Refresh2();
        do_Refresh3();
    }

    /**
     * --------mLRecyclerView-----------------------------
     */
    private void do_Refresh() {
        // Only resets the page; the adapter is cleared by the OnRefreshListener, and on the first
        // load it is still empty.
        page_num = 1;
        toNet_xjlist();
    }

    private void do_LoadMore() {
        // The page is raised before the request; the callback lowers it again on failure or an
        // empty page, so the next load-more asks for the same page. Example: page 2 comes back
        // empty, page_num returns to 1, and the next load-more requests 2 again.
        page_num++;
        toNet_xjlist();
    }

    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void addItems(ArrayList<xj_list_bean.xj_list> list) {
        // Appends after the rows already shown, so pages build up until the next refresh clears
        // them.
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    /**
     * --------mLRecyclerView2-----------------------------
     */
    private void do_Refresh2() {
        // Same reset as do_Refresh, for the second list's counter and request.
        page_num2 = 1;
        toNet_whlist();

    }

    private void do_LoadMore2() {
        // Raised before the request and rolled back in do_whlist on an empty page or an error.
        page_num2++;
        toNet_whlist();
    }

    private void notifyDataSetChanged2() {
        mLRecyclerViewAdapter2.notifyDataSetChanged();
    }

    private void addItems2( ArrayList<wh_list_bean.wh_list> list) {
        mDataAdapter2.addAll(list);
        mCurrentCounter2 += list.size();
    }

    /**
     * --------mLRecyclerView3-----------------------------
     */
    private void do_Refresh3() {
        // Same reset for the third list, whose rows come from toNet_whlist_shenhe.
        page_num3 = 1;
        toNet_whlist_shenhe();
    }

    private void do_LoadMore3() {
        page_num3++;
        toNet_whlist_shenhe();
    }

    private void notifyDataSetChanged3() {
        mLRecyclerViewAdapter3.notifyDataSetChanged();
    }

    private void addItems3( ArrayList<wh_list_bean.wh_list> list) {
        // The third list's rows are added to its own adapter and counter, apart from the second
        // list.
        mDataAdapter3.addAll(list);
        mCurrentCounter3 += list.size();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only delegates, so showing or hiding the fragment reloads nothing.
        super.onHiddenChanged(hidden);

    }

    /**
     * xUtils binds this handler to the listed views during inject; ids without a case in the
     * switch below do nothing.
     */
    @Event(value = {R.id.txt_tab1, R.id.txt_tab2, R.id.txt_tab4, R.id.txt_map, 2131230988}, type = View.OnClickListener.class)
    private void getEvent(View v) {
        // Created on every click but used only by the map case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.txt_tab1:
                index = 1;
                changeView();

                break;
            case R.id.txt_tab2:
                index = 2;
                changeView();

                break;
            case R.id.txt_tab4:
                // The third tab button maps to index 3, which shows mLRecyclerView3 and highlights
                // bottom_line4.
                index = 3;
                changeView();

                break;
            case R.id.txt_map:
                intent.setClass(context, Activity_baidumap_loc_move.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Selects the visible list: 1, 2 or 3. It starts at 1; any other value leaves the views as
     * they are, since changeView has no default case.
     */
    int index = 1;

    /**
     * The selected tab gets the green underline and 16sp text, the others gray and 14sp; hidden
     * lists are set GONE so they take no space.
     */
    private void changeView() {

        switch (index) {
            case 1:
                bottom_line1.setBackgroundColor(context.getResources().getColor(R.color.color_green_content));
                bottom_line2.setBackgroundColor(context.getResources().getColor(R.color.color_gray_bg));
                bottom_line4.setBackgroundColor(context.getResources().getColor(R.color.color_gray_bg));
                txt_tab1.setTextSize(16);
                txt_tab2.setTextSize(14);
                txt_tab4.setTextSize(14);
                mLRecyclerView.setVisibility(View.VISIBLE);
                mLRecyclerView2.setVisibility(View.GONE);
                mLRecyclerView3.setVisibility(View.GONE);
                // The map button's label follows the tab; case 3 sets no label, so it keeps the
                // text from the tab shown before it.
                txt_map.setText(context.getResources().getString(R.string.txt_task_xj_map));
                break;

            case 2:
                bottom_line1.setBackgroundColor(context.getResources().getColor(R.color.color_gray_bg));
                bottom_line2.setBackgroundColor(context.getResources().getColor(R.color.color_green_content));
                bottom_line4.setBackgroundColor(context.getResources().getColor(R.color.color_gray_bg));
                txt_tab1.setTextSize(14);
                txt_tab2.setTextSize(16);
                txt_tab4.setTextSize(14);
                mLRecyclerView.setVisibility(View.GONE);
                mLRecyclerView2.setVisibility(View.VISIBLE);
                mLRecyclerView3.setVisibility(View.GONE);
                txt_map.setText(context.getResources().getString(R.string.txt_task_weihu_map));

                break;
            case 3:
                bottom_line1.setBackgroundColor(context.getResources().getColor(R.color.color_gray_bg));
                bottom_line2.setBackgroundColor(context.getResources().getColor(R.color.color_gray_bg));
                bottom_line4.setBackgroundColor(context.getResources().getColor(R.color.color_green_content));
                txt_tab1.setTextSize(14);
                txt_tab2.setTextSize(14);
                txt_tab4.setTextSize(16);
                mLRecyclerView.setVisibility(View.GONE);
                mLRecyclerView2.setVisibility(View.GONE);
                mLRecyclerView3.setVisibility(View.VISIBLE);

                break;

        }
    }




    /**
     * 获取巡检任务列表
     */
    private void toNet_xjlist() {
        // Only the first list shows this progress dialog; both branches of do_xjlist dismiss it.
        hud.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_type", "1");
            jsonObject.put("token", "123456");
            // page and limit give the server's page window: page 3 with limit 20 asks for rows 41
            // to 60.
            jsonObject.put("page", page_num);
            jsonObject.put("limit", page_size);
            jsonObject.put("member_id", AppUtils.getUserID(context));
            jsonObject.put("company_id", AppUtils.getCompany_id(context));
            jsonObject.put("group_id", AppUtils.getGroup_id(context));
            // Sent as the string "3"; toNet_whlist sends the number 2 and toNet_whlist_shenhe the
            // string "1".
            jsonObject.put("s_type","3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.i("xj___=https://api.example/interface/xjlist");
        Logger.i("xj___=" + jsonObject);
        // The response or failure arrives in do_xjlist, which updates mLRecyclerView.
        HttpUtils.http_post_string("https://api.example/interface/xjlist", jsonObject.toString(), do_xjlist);
    }

    /**
     * 巡检列表返回结果
     */
    StringCallback do_xjlist = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Ends the refresh or load-more animation even on failure, so the list can be pulled
            // again.
            mLRecyclerView.refreshComplete(REQUEST_COUNT);
            if (hud.isShowing()) {
                hud.dismiss();
            }
            // The guard keeps page_num at 1 or more after a failed request.
            if (page_num > 1) {
                page_num--;
            }
            T.show(context, context.getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);

        }

        @Override
        public void onResponse(String response, int id) {
            mLRecyclerView.refreshComplete(REQUEST_COUNT);
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Logger.i("巡检列表" + response);
            try {
                xj_list_bean mBean = new Gson().fromJson(response, xj_list_bean.class);
                // Only state 1 adds rows; any other state shows the server's msg. A null data list
                // changes neither rows nor page.
                if (mBean.state == 1) {
                    if (mBean.data != null) {
                        if (mBean.data.size()>0) {
                            // The cast works because Gson builds List fields as ArrayList.
                            addItems(( ArrayList<xj_list_bean.xj_list>)(mBean.data));
                            notifyDataSetChanged();
                        }else{
                          // This rollback has no lower bound: an empty page 1 leaves page_num at
                          // 0, and the next load-more asks for page 1.
                          page_num--;
                        }
                    }
                } else {
                    T.show(context, mBean.msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }

        }
    };
/**
 * 维护工单列表返回结果
 */
StringCallback do_whlist = new StringCallback() {
    @Override
    public void onError(Call call, Exception e, int id) {
        mLRecyclerView2.refreshComplete(REQUEST_COUNT);
        // Keeps page_num2 at 1 or more after a failed request.
        if (page_num2 > 1) {
            page_num2--;
        }
        T.show(context, context.getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);

    }

    @Override
    public void onResponse(String response, int id) {
        mLRecyclerView2.refreshComplete(REQUEST_COUNT);
        try {
            wh_list_bean mBean = new Gson().fromJson(response, wh_list_bean.class);
            if (mBean.state == 1) {
                if (mBean.data != null) {
                    // A non-empty page is appended and drawn; an empty page lowers page_num2 so
                    // the same page is asked for again.
                    if (mBean.data.size()>0) {
                        addItems2(( ArrayList<wh_list_bean.wh_list>)(mBean.data));
                        notifyDataSetChanged2();
                    }else{
                        page_num2--;
                    }
                }
            } else {
                T.show(context, mBean.msg, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
        }
    }
};

    /**
     * Posts the second list's page to the same endpoint as the third list; only s_type and the
     * page counters differ.
     */
    private void toNet_whlist() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_type", "1");
            jsonObject.put("token", "123456");
            jsonObject.put("page", page_num2);
            jsonObject.put("limit", page_size2);
            jsonObject.put("member_id", AppUtils.getUserID(context));
            jsonObject.put("company_id", AppUtils.getCompany_id(context));
            jsonObject.put("group_id", AppUtils.getGroup_id(context));
            // s_type is put as the number 2 here, unlike the string values used by the other two
            // requests.
            jsonObject.put("s_type",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.i(""+jsonObject);
        HttpUtils.http_post_string("https://api.example/interface/tasklist", jsonObject.toString(), do_whlist);
    }

    /**
     * 审核工单列表返回结果
     */
    StringCallback do_whlist_shenhe = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mLRecyclerView3.refreshComplete(REQUEST_COUNT);
            // Keeps page_num3 at 1 or more after a failed request.
            if (page_num3 > 1) {
                page_num3--;
            }
            T.show(context, context.getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);

        }

        @Override
        public void onResponse(String response, int id) {
            mLRecyclerView3.refreshComplete(REQUEST_COUNT);
            try {
                wh_list_bean mBean = new Gson().fromJson(response, wh_list_bean.class);
                if (mBean.state == 1) {
                    if (mBean.data != null) {
                        if (mBean.data.size()>0) {
                            addItems3(( ArrayList<wh_list_bean.wh_list>)(mBean.data));
                            notifyDataSetChanged3();
                        }else{
                            // An empty page lowers page_num3 so the next load-more asks for the
                            // same page again.
                            page_num3--;
                        }
                    }
                } else {
                    T.show(context, mBean.msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Same body as toNet_whlist except page_num3, page_size3 and s_type "1"; the result goes to
     * do_whlist_shenhe.
     */
    private void toNet_whlist_shenhe() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_type", "1");
            jsonObject.put("token", "123456");
            jsonObject.put("page", page_num3);
            jsonObject.put("limit", page_size3);
            jsonObject.put("member_id", AppUtils.getUserID(context));
            jsonObject.put("company_id", AppUtils.getCompany_id(context));
            jsonObject.put("group_id", AppUtils.getGroup_id(context));
            jsonObject.put("s_type","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.http_post_string("https://api.example/interface/tasklist", jsonObject.toString(), do_whlist_shenhe);
    }




}
