/*
 * Shows a per-user web page in a DWebView placed as the header of a pull-to-refresh list. Each
 * refresh loads PAGE_URL with the stored user ID appended, or opens the login screen if no user ID
 * is stored. A refresh happens on creation, on pull-down, and on a login-success or reflash_lec
 * event. Link taps whose host differs from the page's host go to an external app through
 * ACTION_VIEW, and same-host links load in place. Page scripts can call into a JsApi object
 * registered on the bridge, and EventBus registration spans onCreateView to onDestroyView.
 */
package com.app.lmaq.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lmaq.BaseFragment;
import com.app.lmaq.JsApi;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.adapter.xj_Adapter;
import com.app.lmaq.bean.xj_list_bean;
import com.app.lmaq.view1.Activity_reg_login;
import com.common.AppUtils;
import com.common.Constant;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import wendu.dsbridge.DWebView;

/**
 * 描述：安全信誉
 */
@ContentView(R.layout.a1_fragment_securityreputation)
public class Fragment_securityreputation extends BaseFragment {

    /**
     * Runs on the main thread because refresh touches views. A login-success event lets a user
     * sent to login by do_Refresh come back to a loaded page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event.getMessageType() == Constant.ACTION_login_success || event.getMessageType() == Constant.ACTION_reflash_lec) {
            mLRecyclerView.refresh();
        }
    }


	Context context;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must precede initViews, since mLRecyclerView is null until xUtils fills it.
        View v = x.view().inject(this, inflater, container);
        EventBus.getDefault().register(this);
        initViews();
        initData();
        return v;

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private xj_Adapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    @ViewInject(R.id.mLRecyclerView)
    LRecyclerView mLRecyclerView;
    @ViewInject(R.id.mWebview)
    WebView mWebview;

    DWebView dWebView;

    private View mainView;

    /**
     * The header containing the DWebView is built first, because addHeaderView needs it.
     */
    private void initViews() {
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
                // Clears the rows and the shared counter, then do_Refresh reloads the page.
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
                // Only advances page_num; no request is made.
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

    private void initMainView() {
        mainView = LayoutInflater.from(context).inflate(R.layout.a1_common_securityreputation_main, null, false);
        mainView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The DWebView comes from the header layout, not the fragment layout, so it exists only
        // after the inflation above.
        dWebView = (DWebView) mainView.findViewById(R.id.dWebview);
        // This is a static setting and applies to every WebView in the app process, not only this
        // one.
        DWebView.setWebContentsDebuggingEnabled(true);
        //WebView 设置
        WebSettings webSettings = dWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);            //支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        // LOAD_NO_CACHE makes each load fetch from the network, so each refresh shows current
        // values. DOM storage and database are enabled for the page's scripts.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // dsbridge exposes the JsApi methods to page script under the namespace "this".
        dWebView.addJavascriptObject(new JsApi(context), "this");

        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri uri = request.getUrl();
                    // Compares the link's host with the page's host. A link with no host, e.g. a
                    // tel: or mailto: URI, gives null and therefore goes to an external app.
                    if (!PAGE_HOST.equals(uri.getHost())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.e(e.getMessage());
                        }
                        // Returns true even when no app can handle the link, so the WebView never
                        // tries to load it itself; the ActivityNotFoundException is only logged.
                        return true;
                    }
                    // Same-host links are loaded in this WebView, and true tells the WebView the
                    // load has been handled.
                    view.loadUrl(String.valueOf(uri));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }


    private void initData() {
        do_Refresh();
    }

    /**
     * A signed-out user is sent to login instead of loading the page. refreshComplete is called
     * immediately, not when the page finishes loading, so the spinner stops at once.
     */
    private void do_Refresh() {
        if (AppUtils.getUserID(context).equals("")) {
            Intent intent = new Intent();
            intent.setClass(context, Activity_reg_login.class);
            startActivity(intent);
        } else {
            Logger.i(PAGE_URL + AppUtils.getUserID(context));
            dWebView.loadUrl(PAGE_URL + AppUtils.getUserID(context));
        }
        page_num = 1;
        mLRecyclerView.refreshComplete(REQUEST_COUNT);
    }

    private void do_LoadMore() {
        page_num += 1;
    }

    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void addItems(ArrayList<xj_list_bean.xj_list> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    /**
     * Unlike the personal-center fragment, becoming visible again doesn't trigger a refresh here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The switch has only a default branch, so clicks on these resource IDs do nothing.
     */
    @Event({2131231503, 2131231505})
    private void getEvent(View view) {
        switch (view.getId()) {
            default:
                break;
        }

    }

    private static final String PAGE_URL = "https://service.example/my/safecreditvalue/mid/";
    /**
     * Derived from PAGE_URL once at class initialization. Changing PAGE_URL therefore also changes
     * which links stay inside the WebView.
     */
    private static final String PAGE_HOST = Uri.parse(PAGE_URL).getHost();

    private static final int REQUEST_COUNT = 20;
    private static final int TOTAL_COUNTER = 10000;
    /**
     * Static, so one value is shared by all instances of this class. It is reset on pull-down and
     * increased by addItems.
     */
    private static int mCurrentCounter = 0;
    int page_num = 1;
    int page_size = 20;

}
