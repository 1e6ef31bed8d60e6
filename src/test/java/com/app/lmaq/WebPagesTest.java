/*
 * Robolectric tests of the web-view screens: URL building, link handling through the web view
 * client, titles and the logout row, the geolocation prompt, pages loaded from assets, the readme
 * next button, and the lecture-hall button. Robolectric's shadow records the URL each view was
 * asked to load, so no page is rendered. Links are fed straight to the client's
 * shouldOverrideUrlLoading. Screens reached from another screen are opened with launch, using the
 * intent that screen started, so the extras it chose are kept.
 */
package com.app.lmaq;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.app.lmaq.view1.Activity_dwebview_main;
import com.app.lmaq.view1.Activity_lecturhall_guidepage;
import com.app.lmaq.view1.Activity_new_read_page;
import com.app.lmaq.view1.Activity_personalcenter_about;
import com.app.lmaq.view1.Activity_personalcenter_setting_privacy;
import com.app.lmaq.view1.Activity_reg_login;
import com.app.lmaq.view1.Activity_webview_agreement;
import com.app.lmaq.view1.Activity_webview_other;
import com.app.lmaq.view1.Activity_webview_test;
import com.common.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.app.lmaq.ScreenSteps.tap;
import static com.app.lmaq.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppTestCase {

    /**
     * Points the recorded intent at the target class, builds and sets up the activity, then idles
     * so work posted during setup has run.
     */
    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        idle();
        return a;
    }

    private static WebView web(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String loaded(Activity a, int id) {
        // Reads the URL most recently passed to the view's load call, as recorded by the shadow.
        return shadowOf(web(a, id)).getLastLoadedUrl();
    }

    /** The web view's client asked about a link the page follows. */
    private static boolean follow(Activity a, int id, String url) {
        WebView w = web(a, id);
        // Builds a minimal main-frame GET request with a user gesture and no headers. A true
        // result means the app handled the link itself instead of letting the view load it.
        return shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    // A bare path gets the host; links: plain loads, tel: dials, closeWebview closes; back posts 40002.
    @Test
    public void h5PageLoadsAndHandlesLinks() {
        // A bare path is prefixed with the app's host before loading.
        Activity_dwebview_main a = start(Activity_dwebview_main.class, "H5_url", "/h5/index.html");
        assertEquals("https://app-host.example/h5/index.html", loaded(a, R.id.dWebview));
        // A link on the same host is loaded in the view; only the loaded URL is checked, not the
        // return value.
        follow(a, R.id.dWebview, "https://app-host.example/h5/next.html");
        assertEquals("https://app-host.example/h5/next.html", loaded(a, R.id.dWebview));
        // A link to another host is handled by the app: the view keeps its previous URL and an
        // ACTION_VIEW intent for the link is started instead.
        assertTrue(follow(a, R.id.dWebview, "http://outside.example/page.html"));
        assertEquals("https://app-host.example/h5/next.html", loaded(a, R.id.dWebview));
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://outside.example/page.html", outside.getDataString());
        // A tel: link starts ACTION_DIAL with the same number instead of loading anything.
        assertTrue(follow(a, R.id.dWebview, "tel:4001234567"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        tap(a, R.id.toback);
        assertTrue(a.isFinishing() && hasEvent(40002));
        // A full URL is loaded unchanged, without the host prefix.
        Activity_dwebview_main b = start(Activity_dwebview_main.class, "H5_url", "https://app.example/h5/a.html");
        assertEquals("https://app.example/h5/a.html", loaded(b, R.id.dWebview));
        // A link whose path is closeWebview finishes the screen.
        assertTrue(follow(b, R.id.dWebview, "https://app.example/closeWebview"));
        assertTrue(b.isFinishing());
    }

    // URL + title; no logout button unless isShow; cancelagree opens the logoff agreement; about's link page.
    @Test
    public void webPagesShowUrlTitleAndLogout() {
        Activity_personalcenter_setting_privacy s = start(Activity_personalcenter_setting_privacy.class);
        tap(s, R.id.rl_toChildPrivacy);
        Activity_webview_agreement a = launch(Activity_webview_agreement.class, nextStarted());
        assertEquals("https://open.example/doc/appPolicy/ChildPrivacyProtection.html", loaded(a, R.id.mWebview));
        assertEquals(a.getString(R.string.myself_yinsi_chlid), text(a, R.id.txt_title));
        // The logout row stays hidden because the intent from the privacy screen carries no isShow
        // flag.
        assertEquals(View.GONE, a.findViewById(R.id.ll_logout).getVisibility());
        // The cancelagree link opens another agreement page, whose H5_url in the DATA bundle is
        // the logoff agreement.
        assertTrue(follow(a, R.id.mWebview, "https://app.example/Privacy/cancelagree"));
        Intent logoff = nextStarted();
        assertEquals(Activity_webview_agreement.class.getName(), logoff.getComponent().getClassName());
        assertEquals("https://docs.example/doc/appPolicy/LogoffAgreement.html", logoff.getBundleExtra("DATA").getString("H5_url"));

        tap(start(Activity_personalcenter_about.class), R.id.txt_xieyi2);
        Intent fromAbout = nextStarted();
        // isShow is set to true in the DATA bundle taken from the about screen's intent, and the
        // page launched from it then shows the logout row.
        fromAbout.getBundleExtra("DATA").putBoolean("isShow", true);
        Activity_webview_other o = launch(Activity_webview_other.class, fromAbout);
        assertEquals("https://docs.example/policy/service.html", loaded(o, R.id.mWebview));
        assertEquals(View.VISIBLE, o.findViewById(R.id.ll_logout).getVisibility());
        // Logging in first gives the logout confirmation a member to log out.
        loginAs(MEMBER_1);
        tap(o, R.id.txt_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog posts the logout-success event and closes the page.
        assertTrue(hasEvent(Constant.ACTION_logout_success) && o.isFinishing());
    }

    // A page asking for the position gets it only when the user allows it in the dialog.
    @Test
    public void webPagesAskBeforeGivingThePosition() {
        List<Boolean> answers = new ArrayList<>();
        // Records each allow flag in the order the page answers the prompt.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
        Activity[] pages = {start(Activity_webview_agreement.class, "H5_url", "https://app.example/a.html"),
                start(Activity_webview_other.class, "H5_url", "https://app.example/b.html")};
        for (Activity page : pages) {
            // Each page is prompted twice: the first prompt is declined and the second allowed.
            for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                shadowOf(web(page, R.id.mWebview)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://app.example", callback);
                // The size check runs before the click, showing the callback waits for the user.
                // It is 0 before the first (negative) click and 1 before the second.
                assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? 0 : 1, answers.size());
                ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
                idle();
            }
            // After both rounds the recorded answers are false then true, matching the two buttons
            // in order.
            assertEquals(Arrays.asList(false, true), answers);
            answers.clear();
        }
    }

    // Each local page loads its asset, and the asset is in the app.
    @Test
    public void localPagesLoadFromAssets() throws Exception {
        // Both readme classes, from different packages, are expected to load the same asset.
        Object[][] pages = {
                {com.app.lmaq.view.Activity_webview_readme.class, "user_agreement.html"},
                {com.app.lmaq.view1.Activity_webview_readme.class, "user_agreement.html"},
                {Activity_lecturhall_guidepage.class, "lecturhall_guidepage.html"},
                {Activity_new_read_page.class, "new_read_page.html"}};
        for (Object[] p : pages) {
            @SuppressWarnings("unchecked") Activity a = start((Class<? extends Activity>) p[0]);
            assertEquals("file:///android_asset/" + p[1], loaded(a, R.id.mWebview));
            try (InputStream in = a.getAssets().open((String) p[1])) {
                // Opening the asset and reading one byte shows the file is present in the app and
                // not empty.
                assertTrue(in.read() >= 0);
            }
        }
        Bundle b = new Bundle();
        // The testindex extra chooses which asset the test page loads; index 3 gives the page
        // checked below.
        b.putInt("testindex", 3);
        Activity_webview_test t = launch(Activity_webview_test.class, new Intent().putExtra("DATA", b));
        assertEquals("file:///android_asset/pages/views/xinyongzhi.html", loaded(t, R.id.mWebview));
        // Opening the asset throws if it is missing, so opening and closing it is enough to prove
        // it exists.
        t.getAssets().open("pages/views/xinyongzhi.html").close();
    }

    // "next" on the readme pages stores the readme flag and opens home.
    @Test
    public void readmeNextStoresFlagAndOpensHome() {
        Class<?>[] pages = {com.app.lmaq.view.Activity_webview_readme.class,
                com.app.lmaq.view1.Activity_webview_readme.class, Activity_webview_test.class};
        for (Class<?> cls : pages) {
            // commit writes synchronously, so every page starts with the readme flag unset.
            RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SP_Name, 0).edit().clear().commit();
            @SuppressWarnings("unchecked") Activity a = start((Class<? extends Activity>) cls);
            tap(a, R.id.toNext);
            // Tapping next must have stored the readme flag as true before home is opened.
            assertTrue(a.getSharedPreferences(Constant.SP_Name, 0).getBoolean(Constant.XML_is_readme, false));
            assertEquals(Activity_home.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    // The lecture-hall button asks for login when logged out, else posts 40002.
    @Test
    public void lectureHallButton() {
        Activity_lecturhall_guidepage a = start(Activity_lecturhall_guidepage.class);
        tap(a, R.id.txt_toStudy);
        // When logged out, the button opens the login screen and finishes without posting event
        // 40002.
        assertEquals(Activity_reg_login.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing() && !hasEvent(40002));
        loginAs(MEMBER_1);
        Activity_lecturhall_guidepage b = start(Activity_lecturhall_guidepage.class);
        tap(b, R.id.txt_toStudy);
        // When logged in, the same button posts event 40002 and finishes.
        assertTrue(b.isFinishing() && hasEvent(40002));
    }
}
