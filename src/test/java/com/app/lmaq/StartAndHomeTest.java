/*
 * Covers start-up and home: the guide pager and its dots, the home tabs switching fragments, the
 * double back to exit on the expired screen, the about pages' version and policy links, and the
 * map picker posting a dragged position. Helpers read which dot drawable is set, find a platform
 * fragment by class and tell whether it is on screen.
 */
package com.app.lmaq;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.lmaq.fragment.Fragment_personalcenter;
import com.app.lmaq.fragment.Fragment_securityreputation;
import com.app.lmaq.fragment.Fragment_work;
import com.app.lmaq.view.Activity_about;
import com.app.lmaq.view.Activity_baidumap_loc_move;
import com.app.lmaq.view.Activity_expire;
import com.app.lmaq.view.Activity_version;
import com.app.lmaq.view1.Activity_guide;
import com.app.lmaq.view1.Activity_personalcenter_about;
import com.app.lmaq.view1.Activity_webview_other;
import com.baidu.mapapi.map.MapView;
import com.common.AppUtils;
import com.utils.SysUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.app.lmaq.ScreenSteps.tap;
import static com.app.lmaq.ScreenSteps.text;
import static com.app.lmaq.ScreenSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndHomeTest extends AppTestCase {

    /**
     * A dot counts as focused only when its background was created from the focused indicator
     * mipmap.
     */
    private static boolean focused(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getBackground()).getCreatedFromResId() == R.mipmap.ic_page_indicator_focused;
    }

    /**
     * Uses the platform fragment manager and returns the first fragment of that class, or null if
     * none was added.
     */
    private static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        for (Fragment f : a.getFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /**
     * A missing fragment counts as not shown.
     */
    private static boolean shown(Fragment f) {
        return f != null && f.isAdded() && !f.isHidden();
    }

    // Three pages, the dots follow the page, "start" on the last page stores the version and opens home.
    @Test
    public void guidePagesThenStartOpensHome() {
        Activity_guide a = start(Activity_guide.class);
        ViewPager2 pager = a.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getItemCount());
        // The first dot is focused at start; moving to the last page moves the focus to the third
        // dot.
        assertTrue(focused(a, R.id.img_point1) && !focused(a, R.id.img_point3));
        pager.setCurrentItem(2, false);
        idle();
        assertTrue(focused(a, R.id.img_point3) && !focused(a, R.id.img_point1));
        // On the last page the dots are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_points).getVisibility());
        // ViewPager2 holds its pages in an inner RecyclerView, its first child, so the last page's
        // view is fetched from there to reach its button.
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView;
        page.findViewById(R.id.txt_toStudy).performClick();
        // The start button stores a version above zero, opens home and finishes the guide.
        assertTrue(AppUtils.getVersion_int(a) > 0);
        assertEquals(Activity_home.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // The three fragments are tabs, shown and hidden by the tab clicks.
    @Test
    public void homeTabsShowAndHideFragments() {
        Activity_home a = start(Activity_home.class);
        // The personal fragment is not created until its tab is first tapped.
        assertTrue(shown(fragment(a, Fragment_work.class)) && fragment(a, Fragment_personalcenter.class) == null);
        tap(a, R.id.tab_personal);
        assertTrue(shown(fragment(a, Fragment_personalcenter.class)) && !shown(fragment(a, Fragment_work.class)));
        tap(a, R.id.tab_security);
        assertTrue(shown(fragment(a, Fragment_securityreputation.class)) && !shown(fragment(a, Fragment_personalcenter.class)));
        tap(a, R.id.tab_work);
        assertTrue(shown(fragment(a, Fragment_work.class)) && !shown(fragment(a, Fragment_securityreputation.class)));
        // Only the current tab's view is selected.
        assertTrue(a.findViewById(R.id.tab_work).isSelected() && !a.findViewById(R.id.tab_security).isSelected());
    }

    // One back only warns; a second back within 2 s finishes every open screen.
    @Test
    public void expiredBackTwiceExits() {
        Activity_about other = start(Activity_about.class);
        Activity_expire a = start(Activity_expire.class);
        // The first back shows the press-again toast and finishes nothing.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(a.isFinishing() || other.isFinishing());
        // The second back finishes every open screen, including the other one.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing() && other.isFinishing());
    }

    // App name and version shown; the three policy links open the web page with their URL.
    @Test
    public void aboutShowsVersionAndPolicyLinks() {
        // The shown text is the app name, two spaces, V and the version name.
        String version = "安全服务  V" + versionName();
        assertEquals(version, text(start(Activity_about.class), R.id.visionInfo));
        assertEquals(version, text(start(Activity_version.class), R.id.visionInfo));
        Activity_personalcenter_about a = start(Activity_personalcenter_about.class);
        assertEquals(versionName(), text(a, R.id.txt_version));
        int[] links = {R.id.txt_xieyi1, R.id.txt_xieyi2, R.id.txt_xieyi3};
        String[] urls = {"privacy.html", "service.html", "child-privacy.html"};
        // Each link opens the web page at the docs address plus its own file name.
        for (int i = 0; i < 3; i++) {
            tap(a, links[i]);
            Intent web = nextStarted();
            assertEquals(Activity_webview_other.class.getName(), web.getComponent().getClassName());
            assertEquals("https://docs.example/policy/" + urls[i], web.getBundleExtra("DATA").getString("H5_url"));
        }
    }

    private static String versionName() {
        String v = SysUtils.getVersionName(RuntimeEnvironment.getApplication());
        // Refusing an empty version keeps the text checks comparing a real version.
        assertFalse(v == null || v.isEmpty());
        return v;
    }

    // The device location centres the map; a drag moves it; confirm posts 30001 with the moved place.
    @Test
    public void mapDragThenConfirmPostsPlace() {
        // Both location permissions and a simulated GPS fix at 30.5, 114.3 let the map centre on
        // the device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(114.3);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(here);
        Activity_baidumap_loc_move a = start(Activity_baidumap_loc_move.class);
        MapView map = a.findViewById(R.id.bmapView);
        long t = SystemClock.uptimeMillis();
        // The drag moves the touch 100 px right and 50 px down, so the map shows what lay west and
        // north: latitude rises and longitude falls, each by under 0.001.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 250, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 250, 0));
        tap(a, R.id.toSure);
        assertTrue(a.isFinishing());
        MessageEvent picked = null;
        // If several 30001 events were posted, the last one is kept.
        for (MessageEvent e : events) if (e.getMessageType() == 30001) picked = e;
        assertTrue(picked.getLat() > 30.5 && picked.getLat() < 30.501);
        assertTrue(picked.getLng() < 114.3 && picked.getLng() > 114.299);
    }
}
