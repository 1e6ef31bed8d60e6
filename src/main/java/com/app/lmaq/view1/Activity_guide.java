/*
 * Shows a three-page horizontal onboarding carousel with three dot indicators below it. initData
 * builds one String[4] per page and hands the list to the inner adapter, which binds the two texts
 * and picks the page image by its tag. The page-scroll callback and the adapter's bind step both
 * call setPointImg, so the dots follow the page, and the dot row is hidden on the last page. Both
 * the last page's button and textView2 store the current version code, open Activity_home and
 * finish. The activity registers with EventBus in onCreate, unregisters in onDestroy, and closes
 * itself when a login-success message arrives.
 */
package com.app.lmaq.view1;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.lmaq.Activity_home;
import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.common.AppUtils;
import com.common.Constant;
import com.orhanobut.logger.Logger;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.a1_activity_guide)
public class Activity_guide extends BaseActivity {
    @ViewInject(R.id.mViewPager)
    ViewPager2 mViewPager;                //viewpager
    @ViewInject(R.id.ll_points)
    LinearLayout ll_points;                          //圈圈
    @ViewInject(R.id.img_point1)
    ImageView img_point1;                              //第1个圈
    @ViewInject(R.id.img_point2)
    ImageView img_point2;                                //第2个圈
    @ViewInject(R.id.img_point3)
    ImageView img_point3;                                     //第3个圈

    /**
     * Each entry holds [0] an image key, [1] the first text, [2] the second text and [3] a page
     * tag from "1" to "3" that the adapter matches on; the adapter keeps this same list object,
     * not a copy.
     */
    private List<String[]> mList = new ArrayList<>();            //指引页面的所有信息

    /**
     * EventBus delivers this on the main thread, but only while the activity is registered (from
     * onCreate to onDestroy); message types other than ACTION_login_success are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessageType() == Constant.ACTION_login_success) {
            Logger.e("收到没");
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTintColor();                                    //设置状态栏颜色
        // Binds the @ViewInject fields and @Event click handlers; initView and initData
        // dereference img_point1..3 and mViewPager, so this must run before them.
        x.view().inject(this);
        getIntent().getBundleExtra("DATA");
        // Registration is paired with the unregister in onDestroy, so the bus stops holding this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void setTintColor() {
        // The translucent-status flag and the tint manager are applied only on API 19 and later;
        // older devices keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            // The same colour tints both the status bar and the navigation bar, because both tints
            // were enabled above.
            tintManager.setTintColor(getResources().getColor(R.color.color_pinpaise));//设置状态栏颜色
        }
    }

    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS with a bitmask and leaves every other window
     * flag as it was. For example, on=true ORs the bit in, and on=false ANDs with its complement;
     * setAttributes then reapplies the edited params.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void initView() {
        // Sets the starting dot state before any scroll callback has fired.
        setPointImg(true, false, false);              //加载第一页时将圈圈变蓝
    }

    @Override
    public void initData() {
        // Each array has four slots because the adapter reads indexes 1, 2 and 3; index 0 is
        // filled but not read by the shown adapter.
        String[] str1 = new String[4];
        String[] str2 = new String[4];
        String[] str3 = new String[4];
        str1[0] = "guide1_3x";//插入图片的地址
        str1[1] = getResources().getString(R.string.txt_guide_str1);
        str1[2] = getResources().getString(R.string.txt_guide_str11);
        // The adapter compares this tag with equals, so it must be exactly "1", "2" or "3"; any
        // other value leaves the image and dots untouched for that page.
        str1[3] = "1";
        mList.add(str1);

        str2[0] = "guide2_3x";//插入图片的地址
        str2[1] = getResources().getString(R.string.txt_guide_str2);
        str2[2] = getResources().getString(R.string.txt_guide_str22);
        str2[3] = "2";//插入某个需要在那个控件中显示的标签，这里是第二个控件显示的信息
        mList.add(str2);

        str3[0] = "guide3_3x";//插入图片的地址
        str3[1] = getResources().getString(R.string.txt_guide_str3);
        str3[2] = getResources().getString(R.string.txt_guide_str33);
        str3[3] = "3";//插入某个需要在那个控件中显示的标签，这里是第三个控件显示的信息
        mList.add(str3);

        // onPageScrolled fires repeatedly while dragging, with position being the left page of the
        // pair on screen. When swiping from page 0 to page 1, the dots stay on the first until
        // position reaches 1. When dragging back from page 2, position drops to 1 at once, and the
        // dot row reappears.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0) {
                    setPointImg(true, false, false);         //加载第一页时将圈圈变蓝
                    ll_points.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    setPointImg(false, true, false);        //加载第2页时将圈圈变蓝
                    ll_points.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    setPointImg(false, false, true);    //加载第3页时将圈圈变蓝
                    // The dot row is GONE only at position 2 and becomes VISIBLE again as soon as
                    // position returns to 0 or 1.
                    ll_points.setVisibility(View.GONE);
                }
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });

        // The callback is registered before the adapter is set, and the adapter shares mList, so
        // it sees the three pages added above.
        mViewPager.setAdapter(new ViewPagerAdapter(this.context, mList));
        // 设置方向
        mViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);//ORIENTATION_HORIZONTAL横向  ORIENTATION_VERTICAL竖向


    }

    /**
     * xUtils routes clicks on these two ids here; any other id falls through to default.
     */
    @Event({R.id.textView2, R.id.toback})
    private void getEvent(View view) {
        switch (view.getId()) {

            case R.id.toback:
                closeActivity();
                break;

            case R.id.textView2: {
                // The version code is saved before Home opens, and finish() removes the guide from
                // the back stack; the last-page button in the adapter does the same steps.
                AppUtils.putXML_version(context, SysUtils.getVersionCode(context));//存放版本号
                Intent intent = new Intent();
                intent.setClass(context, Activity_home.class);
                startActivity(intent);
                finish();
            }
            break;


            default:
                break;
        }
    }

    /**
     * Each flag independently picks the focused or plain background for one dot. Callers pass
     * exactly one true, so exactly one dot is highlighted.
     */
    private void setPointImg(boolean isFirst, boolean isSecond, boolean isThird) {
        if (isFirst) {
            img_point1.setBackgroundResource(R.mipmap.ic_page_indicator_focused);
        } else {
            img_point1.setBackgroundResource(R.mipmap.ic_page_indicator);
        }
        if (isSecond) {
            img_point2.setBackgroundResource(R.mipmap.ic_page_indicator_focused);
        } else {
            img_point2.setBackgroundResource(R.mipmap.ic_page_indicator);
        }
        if (isThird) {
            img_point3.setBackgroundResource(R.mipmap.ic_page_indicator_focused);
        } else {
            img_point3.setBackgroundResource(R.mipmap.ic_page_indicator);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * A non-static inner class, so it can call the activity's setPointImg, startActivity and
     * finish and read its context field.
     */
    class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewHolder> {

        private List<String[]> mList = new ArrayList<>();
        private Context mContext;
        /**
         * Built from the enclosing activity's context field when the adapter is constructed, not
         * from the constructor's mContext argument.
         */
        LayoutInflater mInflater = LayoutInflater.from(context);

        public ViewPagerAdapter(Context mContext, List<String[]> list) {
            this.mContext = mContext;
            // Keeps the caller's list reference, so getItemCount reflects whatever that list holds
            // when it is asked.
            this.mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a1_item_recycleview, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            //给recyclerview赋值
            String[] strings = mList.get(position);
            holder.txt_str1.setText(strings[1]);
            holder.txt_str2.setText(strings[2]);

            // Binding also moves the dots, so the dot state follows whichever page was bound last
            // until the next onPageScrolled call overwrites it.
            if (strings[3].equals("1")) {
                setPointImg(true, false, false);         //加载第一页时将圈圈变蓝
                holder.img_main.setImageResource(R.mipmap.guide1_3x);
            } else if (strings[3].equals("2")) {
                setPointImg(false, true, false);        //加载第2页时将圈圈变蓝
                holder.img_main.setImageResource(R.mipmap.guide2_3x);
            } else if (strings[3].equals("3")) {
                setPointImg(false, false, true);    //加载第3页时将圈圈变蓝
                holder.img_main.setImageResource(R.mipmap.guide3_3x);
                // The study button is made visible and wired only when the tag is "3"; its click
                // stores the version code, opens Home and finishes, the same as textView2.
                holder.txt_toStudy.setVisibility(View.VISIBLE);
                holder.txt_toStudy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.putXML_version(context, SysUtils.getVersionCode(context));//存放版本号
                        Intent intent = new Intent();
                        intent.setClass(context, Activity_home.class);
                        startActivity(intent);
                        finish();
                    }
                });

            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            super.onViewRecycled(holder);

        }

        @Override
        public int getItemCount() {
            // This is 3 after initData has run.
            return mList.size();
        }


        /**
         * Looks up the four item views once per inflated a1_item_recycleview, so onBindViewHolder
         * can set them without calling findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_str1, txt_str2, txt_toStudy;
            ImageView img_main;

            ViewHolder(View v) {
                super(v);
                txt_str1 = v.findViewById(R.id.txt_str1);
                txt_str2 = v.findViewById(R.id.txt_str2);
                img_main = v.findViewById(R.id.img_main);
                txt_toStudy = v.findViewById(R.id.txt_toStudy);
            }
        }
    }
}
