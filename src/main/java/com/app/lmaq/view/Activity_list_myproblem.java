/*
 * Shows the current user's problem entries as a paged, pull-to-refresh list, fetched from the
 * wtlist endpoint 30 at a time. initView wires the adapter and the refresh and load-more
 * listeners, then calls refresh(), so the first load also goes through do_Refresh. Both do_Refresh
 * and do_LoadMore set page_num and call toNet_wtlist, which posts the page and the user's ids as
 * JSON. The shared do_wtlist callback ends the loading state, appends parsed items through
 * addItems, or steps page_num back when a page fails or comes back empty. page_num is the state
 * shared by the listeners and the callback.
 */
package com.app.lmaq.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.R;
import com.app.lmaq.adapter.wh_Adapter;
import com.app.lmaq.adapter.wtlist_my_Adapter;
import com.app.lmaq.bean.index_list_bean;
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

@ContentView(R.layout.activity_list_)
public class Activity_list_myproblem extends BaseActivity {
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    //RecyclerView
    @ViewInject(R.id.mLRecyclerView)
    LRecyclerView mLRecyclerView;
    @ViewInject(R.id.mLRecyclerView2)
    LRecyclerView mLRecyclerView2;

    private wtlist_my_Adapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private wh_Adapter mDataAdapter2 = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter2 = null;
    /**
     * Static, so the count is shared by every instance of this activity; do_Refresh resets it to 0
     * and addItems increases it by each page's size.
     */
    private static int mCurrentCounter = 0;
    private static int mCurrentCounter2;
    private static final int TOTAL_COUNTER = 10000;
    private static final int REQUEST_COUNT = 20;
    /**
     * page_num is the 1-based page the next request asks for and is sent as "page"; page_size is
     * sent as "limit". This differs from REQUEST_COUNT, which is only passed to refreshComplete.
     */
    int page_num=1,page_size=30;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout and the @ViewInject fields; initView depends on those fields, so it
        // must run after this call.
        x.view().inject(this);
        initView();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        txt_title.setText(getResources().getString(R.string.txt_problem_my));

        mDataAdapter = new wtlist_my_Adapter(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // 1、设置RecyclerView的LayoutManager。
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mLRecyclerView.setRefreshProgressStyle(23);
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//添加下拉刷新头部图片

        mLRecyclerView.setLoadingMoreProgressStyle(22);
        //加载更多的风格

        // 2、 下拉刷新。
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                do_Refresh();
            }
        });
        mLRecyclerView.setLoadMoreEnabled(true);  //设置能否加载更多
        // 3、设置加载更多监听。
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //自动 上拉加载更多
                do_LoadMore();
            }
        });

        //4、设置顶部和底部颜色
        mLRecyclerView.setHeaderViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);
        mLRecyclerView.setFooterViewColor(R.color.color_green_main, R.color.color_gray, android.R.color.white);
        mLRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        // Fires the OnRefreshListener set above, so the first page loads through do_Refresh; that
        // listener has to be set before this call.
        mLRecyclerView.refresh();//主动请求刷新

        // 6、点击事件监听
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the item's id goes forward, as the string "wt_id" inside a Bundle stored
                // under the extra "DATA".
                index_list_bean.index_list mData= mDataAdapter.getDataList().get(position);

                Bundle dataBundle =new Bundle();
                dataBundle.putString("wt_id",""+mData.id);

                Intent intent =new Intent();
                intent.putExtra("DATA",dataBundle);

                // startActivity is called only when some activity resolves the intent, which
                // avoids an ActivityNotFoundException when nothing matches.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        // 7、长按
        mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


    /**
     * Clears the list before fetching, so the refreshed first page replaces the old rows instead
     * of being appended to them.
     */
    private void do_Refresh(){
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        mCurrentCounter = 0;

        page_num=1;
        toNet_wtlist();
    }

    /**
     * Advances the page before the request; the callbacks undo this on error or on an empty page.
     * For example, with page 2 loaded, load-more asks for 3; if page 3 is empty, page_num returns
     * to 2.
     */
    private void do_LoadMore(){
        page_num++;
        toNet_wtlist();
    }


    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, and keeps mCurrentCounter equal to the rows added since the
     * last refresh; the caller must still notify the adapter.
     */
    private void addItems(ArrayList<index_list_bean.index_list> newList) {
        mDataAdapter.addAll(newList);
        mCurrentCounter += newList.size();
    }


    @Override
    public void initData() {

    }



    @Event(value = {R.id.toback})
    private void getEvent(View v) {
        if (v.getId()==R.id.toback){
            closeActivity();
        }
    }

    /**
     * If a put throws JSONException, the stack trace is printed and the request is still sent with
     * whatever fields were added before the failure.
     */
    private void toNet_wtlist() {
        hud.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_type", "1");
            jsonObject.put("token", "123456");

            jsonObject.put("page", page_num);
            jsonObject.put("limit", page_size);

            jsonObject.put("member_id", AppUtils.getUserID(context));
            jsonObject.put("company_id", AppUtils.getCompany_id(context));
            jsonObject.put("group_id", AppUtils.getGroup_id(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.i("https://service.example/interface/wtlist");
        Logger.i(""+jsonObject);
        HttpUtils.http_post_string("https://service.example/interface/wtlist", jsonObject.toString(), do_wtlist);
    }
    /**
     * Serves both refresh and load-more requests; each branch first calls refreshComplete so the
     * header or footer leaves its loading state.
     */
    StringCallback do_wtlist = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            mLRecyclerView.refreshComplete(REQUEST_COUNT);
            if ( hud.isShowing()) {
                  hud.dismiss();
            }
            // Rolls back the failed load-more page but never goes below 1. Failing on page 3
            // leaves page_num at 2, so the next load-more retries page 3.
            if (page_num > 1) {
                page_num--;
            }
            Logger.e(e.getMessage());
            T.show( context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
        }

        @Override
        public void onResponse(String response, int id) {
            mLRecyclerView.refreshComplete(REQUEST_COUNT);

            if ( hud.isShowing()) {
                  hud.dismiss();
            }
            Logger.json(response);
            try {
                index_list_bean dataBean = new Gson().fromJson(response, index_list_bean.class);
                // A state of 1 means success; any other value shows the server's msg, and the list
                // stays unchanged.
                if (dataBean.state != 1) {
                    T.show( context, dataBean.msg, Toast.LENGTH_SHORT);
                } else {
                     if (dataBean.data!=null){
                         if (dataBean.data.size()>0) {
                             // The cast works because Gson fills a List field with an ArrayList.
                             addItems((ArrayList<index_list_bean.index_list>) dataBean.data );
                             notifyDataSetChanged();
                         }else {
                             // An empty page adds nothing and steps back. If the first page after
                             // a refresh is empty, page_num becomes 0, so the next load-more asks
                             // for page 1 again.
                             page_num--;
                         }
                     }
                }
            } catch (Exception e) {
                // A JSON parse failure, or a null field reached above, shows the same retry alert
                // used for network errors.
                e.printStackTrace();
                T.show( context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };

}
