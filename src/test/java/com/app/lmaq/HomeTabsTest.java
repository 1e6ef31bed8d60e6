/*
 * Tests the home screen's tabs under Robolectric against the stub backend. The work tab's three
 * task lists and their reload on event 30003 are covered, as are taps in those lists and the map
 * button. So are the security tab's web page or login redirect, and the personal centre's counts,
 * links and login or ID-card prompts. Each test stores a seed member or none, starts
 * Activity_home, switches tab by clicking, and takes the tab's fragment view. It then reads texts
 * from the view tree or checks the next started activity. Server answers arrive from other
 * threads, so asynchronously filled views are awaited with waitFor.
 */
package com.app.lmaq;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.lmaq.fragment.Fragment_personalcenter;
import com.app.lmaq.fragment.Fragment_securityreputation;
import com.app.lmaq.fragment.Fragment_work;
import com.app.lmaq.view.Activity_baidumap_loc_move;
import com.app.lmaq.view1.Activity_myrights;
import com.app.lmaq.view1.Activity_personalcenter_about;
import com.app.lmaq.view1.Activity_personalcenter_cantect;
import com.app.lmaq.view1.Activity_personalcenter_chengji;
import com.app.lmaq.view1.Activity_personalcenter_firstaidcard;
import com.app.lmaq.view1.Activity_personalcenter_people_check;
import com.app.lmaq.view1.Activity_personalcenter_setting_privacy;
import com.app.lmaq.view1.Activity_reg_login;
import com.common.AppUtils;
import com.utils.okhttputils.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import wendu.dsbridge.DWebView;

import static com.app.lmaq.ScreenSteps.row;
import static com.app.lmaq.ScreenSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabsTest extends AppTestCase {

    /**
     * The empty id_card is what sends this member to the ID check dialog in the last test.
     */
    private static final String MEMBER_2 = "{\"id\":\"2\",\"mobile\":\"13800000002\",\"username\":\"lisi\",\"realname\":\"李四\","
            + "\"id_card\":\"\",\"company_id\":\"1\",\"group_id\":\"2\",\"is_entrance\":\"1\"}";

    /** Clicks a view bound by xUtils @Event, which drops a click within 300 ms (real time) of the last one. */
    private void click(View v) throws InterruptedException {
        // The sleep must be real time, because the throttle counts wall-clock time and idling the
        // looper does not advance it.
        Thread.sleep(300);
        v.performClick();
        idle();
    }

    /**
     * Returns the view of the first attached fragment of the given class after the tab click, or
     * fails with that class's simple name.
     */
    private View tab(Activity home, int tabId, Class<? extends Fragment> cls) throws InterruptedException {
        click(home.findViewById(tabId));
        for (Fragment f : home.getFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getSimpleName());
    }

    /**
     * Counts only children that have an item_title, so rows without one are left out; only rows
     * currently attached to the list are seen.
     */
    private static List<String> titles(View list) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            TextView title = ((ViewGroup) list).getChildAt(i).findViewById(R.id.item_title);
            if (title != null) t.add(title.getText().toString());
        }
        return t;
    }

    /**
     * Clicks without the 300 ms wait and takes the started intent off the queue. It returns that
     * activity's class name, or null when nothing started.
     */
    private String opens(View v) {
        v.performClick();
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    // The three work tabs list the group's tasks of each s_type; 30003 reloads maintenance from the server.
    @Test
    public void workTabsListTheGroupsTasksAndRefreshOn30003() throws InterruptedException {
        loginAs(MEMBER_1);
        View work = tab(start(Activity_home.class), R.id.tab_work, Fragment_work.class);
        // Both lists are kept so their visibility and contents can be checked after later tab
        // switches.
        View xj = work.findViewById(R.id.mLRecyclerView), wh = work.findViewById(R.id.mLRecyclerView2);
        waitFor(() -> titles(xj).size() == 3);
        assertEquals(Arrays.asList("消防通道日常巡检", "配电室巡检", "灭火器压力检查"), titles(xj));
        click(work.findViewById(R.id.txt_tab4));
        assertEquals(Arrays.asList("审核：消防通道整改", "审核：灭火器补充"), titles(work.findViewById(R.id.mLRecyclerView3)));
        click(work.findViewById(R.id.txt_tab2));
        assertTrue(xj.getVisibility() == View.GONE && wh.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("应急照明灯更换", "消防水泵维护"), titles(wh));
        // A one-element array lets the anonymous callback set a flag that the waitFor lambda can
        // read.
        boolean[] done = new boolean[1];
        // Submits task 201 directly through HttpUtils, so the server's state changes while the
        // list on screen does not; the next assertion checks the list was not refreshed.
        HttpUtils.http_post_string("https://api.example/interface/handletask",
                "{\"task_id\":\"201\",\"member_id\":\"1\",\"submit\":\"1\",\"decribtion\":\"ok\"}", new StringCallback() {
                    public void onError(Call call, Exception e, int id) {
                    }

                    public void onResponse(String response, int id) {
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
        assertTrue(!texts(wh).contains("已提交"));
        // Only after event 30003 does the maintenance list show the submitted state, and the row
        // count stays at 2.
        EventBus.getDefault().post(new MessageEvent(30003));
        waitFor(() -> texts(wh).contains("已提交"));
        assertEquals(2, titles(wh).size());
    }

    // No detail screen reads the items' bundles, so a tap in each list starts nothing (and doesn't crash); the map button opens the map.
    @Test
    public void workItemTapsStartNothingAndMapButtonOpensTheMap() throws InterruptedException {
        loginAs(MEMBER_1);
        Activity_home home = start(Activity_home.class);
        View work = tab(home, R.id.tab_work, Fragment_work.class);
        // With checkActivities(true), starting an activity that no manifest entry resolves throws,
        // so a tap that started an unknown screen would fail the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Each pair is a tab button id and the id of the list that tab shows.
        int[][] tabs = {{R.id.txt_tab1, R.id.mLRecyclerView}, {R.id.txt_tab2, R.id.mLRecyclerView2}, {R.id.txt_tab4, R.id.mLRecyclerView3}};
        for (int[] t : tabs) {
            click(work.findViewById(t[0]));
            waitFor(() -> titles(work.findViewById(t[1])).size() > 0);
            row(home, t[1], 0).performClick();
        }
        // One check after all three taps covers them all, since any started activity would still
        // be queued.
        assertNull(nextStarted());
        click(work.findViewById(R.id.txt_map));
        assertEquals(Activity_baidumap_loc_move.class.getName(), nextStarted().getComponent().getClassName());
    }

    // The credit page with JsApi for a member, else the login screen.
    @Test
    public void securityTabLoadsCreditPageOrAsksLogin() throws InterruptedException {
        loginAs(MEMBER_1);
        DWebView web = tab(start(Activity_home.class), R.id.tab_security, Fragment_securityreputation.class)
                .findViewById(R.id.dWebview);
        // The trailing 1 is the logged-in member's id.
        assertEquals("https://service.example/my/safecreditvalue/mid/1", shadowOf(web).getLastLoadedUrl());
        // The JsApi object must be registered under the name "this".
        assertTrue(shadowOf(web).getJavascriptInterface("this") instanceof JsApi);
        // A second home is started and the member is logged out before the tab switch, so the tab
        // sees no member and starts the login screen.
        Activity_home home = start(Activity_home.class);
        AppUtils.putXML_user_exit(home);
        tab(home, R.id.tab_security, Fragment_securityreputation.class);
        assertEquals(Activity_reg_login.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ID, counts from /interface/personal and the links' screens.
    @Test
    public void personalCentreShowsIdCountsAndLinks() throws InterruptedException {
        loginAs(MEMBER_1);
        View p = tab(start(Activity_home.class), R.id.tab_personal, Fragment_personalcenter.class);
        assertEquals("ID：1", texts(p.findViewById(R.id.txt_userInfo)).trim());
        // The counts come from an asynchronous request, so the first one is awaited; the other two
        // are read without waiting and must be filled no later than it.
        waitFor(() -> texts(p.findViewById(R.id.txt_zsdcount)).trim().equals("4"));
        assertEquals("2", texts(p.findViewById(R.id.txt_classcount)).trim());
        assertEquals("2", texts(p.findViewById(R.id.txt_unitcount)).trim());
        assertEquals(Activity_personalcenter_setting_privacy.class.getName(), opens(p.findViewById(R.id.ll_tosetting)));
        assertEquals(Activity_personalcenter_about.class.getName(), opens(p.findViewById(R.id.ll_toAbout)));
        assertEquals(Activity_personalcenter_cantect.class.getName(), opens(p.findViewById(R.id.ll_toCantect)));
        assertEquals(Activity_personalcenter_chengji.class.getName(), opens(p.findViewById(R.id.ll_toLookReport)));
        assertEquals(Activity_personalcenter_firstaidcard.class.getName(), opens(p.findViewById(R.id.ll_toFirstaidcard)));
        assertEquals(Activity_myrights.class.getName(), opens(p.findViewById(R.id.ll_toService)));
    }

    // Logged out -> login prompt and login; no ID card -> the ID check dialog -> ID check screen.
    @Test
    public void personalCentreAsksLoginOrIdCard() throws InterruptedException {
        View p = tab(start(Activity_home.class), R.id.tab_personal, Fragment_personalcenter.class);
        // Logged out, the header shows the login prompt and the counts show "-".
        assertEquals("点击登录/注册", texts(p.findViewById(R.id.txt_userInfo)).trim());
        assertEquals("-", texts(p.findViewById(R.id.txt_zsdcount)).trim());
        assertEquals(Activity_reg_login.class.getName(), opens(p.findViewById(R.id.ll_toislogin)));
        // Logged out, the service link starts a screen whose DATA bundle carries toWhere; only
        // that extra is checked here.
        p.findViewById(R.id.ll_toService).performClick();
        assertEquals("to_my_right_list", nextStarted().getBundleExtra("DATA").getString("toWhere"));
        loginAs(MEMBER_2);
        View q = tab(start(Activity_home.class), R.id.tab_personal, Fragment_personalcenter.class);
        q.findViewById(R.id.ll_toService).performClick();
        // Idling lets the dialog appear before it is fetched as the latest dialog.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.toRight).performClick();
        Intent check = nextStarted();
        assertEquals(Activity_personalcenter_people_check.class.getName(), check.getComponent().getClassName());
        // The ID check screen receives the same toWhere, so the flow can continue to the rights
        // list.
        assertEquals("to_my_right_list", check.getBundleExtra("DATA").getString("toWhere"));
    }
}
