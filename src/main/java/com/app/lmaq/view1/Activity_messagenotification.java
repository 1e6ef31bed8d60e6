/*
 * Shows the signed-in member's notices as a paged pull-to-refresh list and acts on a tapped
 * notice. initView sets up the LRecyclerView. A refresh clears the adapter and asks the noticelist
 * endpoint for page 1, a load-more asks for the next page, and do_URL_noticelist appends each
 * returned page. Tapping an unread notice first posts it to noticesave; do_URL_noticesave then
 * reloads the list and performs the jump, while a read notice jumps at once. URL_JUMP and IS_JUMP
 * carry the tapped notice's target from the click into that later callback.
 */
package com.app.lmaq.view1;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.adapter.a1_messagenotification_Adapter;
import com.app.lmaq.bean.a1_messagenotification_list_bean;
import com.app.lmaq.bean.a1_regin_bean;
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
 * The layout is set by the xUtils ContentView annotation, and the ViewInject fields below are
 * filled only once onCreate calls x.view().inject.
 */
@ContentView(R.layout.a1_activity_messagenotification)
public class Activity_messagenotification extends BaseActivity {

    private View mainView;
    TextView txt_userInfo;
    LinearLayout ll_toislogin,ll_tosetting;

    /**
     * Passed to refreshComplete after every list response or failure; it equals page_size, the
     * number of rows asked for per page.
     */
    private static final int REQUEST_COUNT = 20;
    /**
     * Static, so one count is shared by every instance of this activity; it is reset to zero on
     * each refresh and grows by the size of every appended page.
     */
    private static int mCurrentCounter = 0;
    private static final int TOTAL_COUNTER = 10000;



    private a1_messagenotification_Adapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;


    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.img_back)
    ImageView img_back;
    @ViewInject(R.id.toback)
    LinearLayout toback;//返回按钮项
    @ViewInject(R.id.mLRecyclerView)
    LRecyclerView mLRecyclerView;

    /**
     * Page number sent with the next list request: do_Refresh resets it to 1, do_LoadMore raises
     * it before the request, and the list callbacks lower it again when a page fails or comes back
     * empty.
     */
    int page_num = 1;//第几页
    int page_size = 20;//一页多少
    //访问链接网址
    String URL_JUMP = "";
    /**
     * Target of the last tapped notice, copied from its is_jump field. do_URL_noticesave reads it
     * after the read report returns, so it must be set before to_URL_noticesave is called.
     */
    String IS_JUMP = "0";
    //列表
    StringCallback do_URL_noticelist = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Ends the refresh or load-more indicator first, so the list does not stay in its
            // loading state when the request fails.
            mLRecyclerView.refreshComplete(REQUEST_COUNT);
            if (hud.isShowing()) {
                hud.dismiss();
            }
            // Undoes the increment from do_LoadMore so a retry asks for the same page; page 1 is
            // left as is. Example: a failed load of page 3 leaves page_num at 2, and the next
            // load-more requests page 3 again.
            if (page_num > 1) {
                page_num = page_num - 1;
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
            // The raw body goes through AppUtils.getDecodeString before Gson parses it; a parse
            // exception or a null bean falls into the catch below and shows the retry toast.
            String jsonstr = AppUtils.getDecodeString(response);
            Logger.i("toNet_URL_noticelist返回 =  " + jsonstr);
            try {
                a1_messagenotification_list_bean an_bean = new Gson().fromJson(jsonstr, a1_messagenotification_list_bean.class);
                // icon 1 marks success; any other value shows the server's msg and leaves page_num
                // unchanged.
                if (an_bean.icon == 1) {
                    if (an_bean.data != null) {
                        if (an_bean.data.size() > 0) {
                            addItems((ArrayList<a1_messagenotification_list_bean.a1_messagenotification_list_bean_data>) an_bean.data);
                            notifyDataSetChanged();
                        } else {
                            Logger.i("没有数据");
                            // An empty page steps page_num back. Example: after a refresh, an
                            // empty page 1 gives page_num 0, and the next load-more requests page
                            // 1 again.
                            page_num = page_num - 1;
                        }
                    } else {
                        page_num = page_num - 1;
                    }
                } else {
                    T.show(context, an_bean.msg, Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }

        }
    };
    //请求服务器，消息 查看详情
    StringCallback do_URL_noticesave = new StringCallback() {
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
            String jsonstr = AppUtils.getDecodeString(response);

            try {
                a1_regin_bean an_bean = new Gson().fromJson(jsonstr, a1_regin_bean.class);
                // Only on success does the list reload, so the tapped item shows its new read
                // state, and the jump runs; on failure the user stays on this list with the server
                // message.
                if (an_bean.icon == 1) {
                    //刷新列表
                    mLRecyclerView.refresh();

                    // Same three-way dispatch as the click handler uses for read notices. "3" and
                    // "4" post an EventBus action for another screen and close this one; anything
                    // else opens Activity_dwebview_main with URL_JUMP under the H5_url key.
                    if(IS_JUMP.equals("3"))
                    {
                        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_to_fragment_unittestlist));
                        closeActivity();
                    }else if(IS_JUMP.equals("4")) {
                        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_to_fragment_lecturehall_enter));
                        closeActivity();
                    }else {
                        //调用webview方法
                        Bundle bundle = new Bundle();
                        bundle.putString("H5_url", URL_JUMP);
                        jumpActivity(Activity_dwebview_main.class, bundle, false);
                    }

                } else {
                    T.show(context, an_bean.msg, Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }

        }
    };










    @Override
    public void initData() {

    }

    /**
     * Closes this screen when a login-success event arrives; ThreadMode.MAIN delivers it on the UI
     * thread, so closeActivity runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//回到主线程接收
    public void onMoonEvent(MessageEvent event) {
        if (event.getMessageType() == Constant.ACTION_login_success) {
            Logger.e("收到没");
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, which uses the ViewInject fields; registering with
        // EventBus here pairs with the unregister in onDestroy.
        x.view().inject(this); //传入activity
        EventBus.getDefault().register(this);

        initView();
        initData();
    }

    @Override
    public void initView() {
        txt_title.setText(getResources().getString(R.string.txt_message));
        img_close.setVisibility(View.GONE);
        img_back.setVisibility(View.VISIBLE);

        //配置适配器
        mDataAdapter = new a1_messagenotification_Adapter(context);
        // The LRecyclerViewAdapter wraps mDataAdapter. Rows are added to and read from
        // mDataAdapter, while change notices go through the wrapper.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //设置布局管理器
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        //设置下拉刷新样式
        mLRecyclerView.setRefreshProgressStyle(23);
        //设置下拉箭头
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置加载更多样式
        mLRecyclerView.setLoadingMoreProgressStyle(22);

        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is cleared before the request, so the list is empty while page 1
                // loads and stays empty if the refresh fails.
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



                do_LoadMore();
            }
        });

        mLRecyclerView.setHeaderViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);
        mLRecyclerView.setFooterViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);
        mLRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Starts a refresh at once, which runs the listener above and loads page 1; this is the
        // screen's only initial load, since initData is empty.
        mLRecyclerView.refresh();

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used directly as an index into mDataAdapter's list.
                a1_messagenotification_list_bean.a1_messagenotification_list_bean_data db = mDataAdapter.getDataList().get(position);

                String database_id = db.id;
                // The jump address joins a fixed host, the notice's jump_url and the member id. It
                // is stored in a field along with IS_JUMP so do_URL_noticesave can use both after
                // the read report returns.
                URL_JUMP = "https://app.example" + db.jump_url + "/mid/" + AppUtils.getUserID(context);
                IS_JUMP = db.is_jump;
                //未读消息先上报已读，再按 is_jump 处理
                if (db.is_read.equals("0")) {
                    // An unread notice (is_read "0") defers the jump to do_URL_noticesave, so the
                    // jump happens only after the server accepts the read report.
                    to_URL_noticesave(database_id);
                }else {

                    if(IS_JUMP.equals("3"))
                    {
                        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_to_fragment_unittestlist));
                        closeActivity();
                    }else if(IS_JUMP.equals("4")) {
                        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_to_fragment_lecturehall_enter));
                        closeActivity();
                    }else {
                        //调用webview方法
                        Bundle bundle = new Bundle();
                        bundle.putString("H5_url", URL_JUMP);
                        jumpActivity(Activity_dwebview_main.class, bundle, false);
                    }
                }


            }
        });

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
        // A refresh always restarts at page 1.
        page_num = 1;
        toNet_URL_noticelist();
    }

    /**
     * 上提加载更多
     */
    private void do_LoadMore() {
        // Raised before the request; the list callbacks lower it again on failure or on an empty
        // page.
        page_num++;
        toNet_URL_noticelist();
    }

    /**
     * 局部刷新
     */
    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param newItems
     */
    private void addItems(ArrayList<a1_messagenotification_list_bean.a1_messagenotification_list_bean_data> newItems) {
        // Appends and never replaces; earlier pages stay until a refresh clears the adapter.
        mDataAdapter.addAll(newItems);
        mCurrentCounter += newItems.size();
    }

    /**
     * xUtils binds clicks for four ids, but only img_back and toback are handled; taps on
     * img_close or btn_search reach the switch and do nothing.
     */
    @Event(value = {R.id.img_back, R.id.img_close, R.id.btn_search, R.id.toback})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.toback:
                closeActivity();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Posts ACTION_reflash before unregistering, so other subscribers receive it each time
        // this screen is destroyed, whether by back, jump or login event.
        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_reflash));
        EventBus.getDefault().unregister(this);//关闭EventBus服务
        super.onDestroy();
    }

    //查看消息列表
    private void toNet_URL_noticelist() {
        // The progress hud shown here is dismissed in both callbacks of do_URL_noticelist.
        hud.show();

        // The body carries the device fields, the member id from AppUtils.getUserID, and the
        // paging pair page and limit. A JSONException is only printed, and the request is still
        // sent with whatever fields were set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_number", "99999android201704231312a0b9c8n6m3j5g2f5c6");
            jsonObject.put("device_type", "1");
            jsonObject.put("token", "token");
            jsonObject.put("member_id", AppUtils.getUserID(context));
            jsonObject.put("page", page_num);
            jsonObject.put("limit", page_size);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i("toNet_URL_noticelist ：" + jsonObject);
        // Returns at once; the result arrives later in do_URL_noticelist.
        HttpUtils.http_post_string("https://app.example/interface/noticelist", jsonObject.toString(), do_URL_noticelist);

    }
    private void to_URL_noticesave(String notice_id) {
        // Sends the same device fields as the list request plus the tapped notice's id; the reply
        // goes to do_URL_noticesave.
        hud.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_number", "99999android201704231312a0b9c8n6m3j5g2f5c6");
            jsonObject.put("device_type", "1");
            jsonObject.put("token", "token");
            jsonObject.put("notice_id", notice_id);
            jsonObject.put("member_id", AppUtils.getUserID(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.http_post_string("https://app.example/interface/noticesave", jsonObject.toString(), do_URL_noticesave);

    }











    private void initMainView() {
    }
}
