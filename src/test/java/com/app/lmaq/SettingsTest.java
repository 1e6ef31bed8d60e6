/*
 * Drives the settings and privacy screens: which rows need a login, the logout confirm, and the
 * permission page's states against granted permissions. It also covers the cancel-account dialog,
 * the ID check's input rules and routing, and the static pages. A row tap is judged by the intent
 * it starts, read with nextStarted, and by the events the screen posts, checked with hasEvent.
 */
package com.app.lmaq;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.app.lmaq.view1.Activity_myrights;
import com.app.lmaq.view1.Activity_myself;
import com.app.lmaq.view1.Activity_personalcenter_cantect;
import com.app.lmaq.view1.Activity_personalcenter_card;
import com.app.lmaq.view1.Activity_personalcenter_people_check;
import com.app.lmaq.view1.Activity_personalcenter_setting_privacy;
import com.app.lmaq.view1.Activity_personalcenter_setting_privacy_atcancel;
import com.app.lmaq.view1.Activity_personalcenter_setting_privacy_right;
import com.app.lmaq.view1.Activity_personalcenter_setting_privacy_rightdesc;
import com.app.lmaq.view1.Activity_personalcenter_setting_privacy_sdkdesc;
import com.app.lmaq.view1.Activity_reg_login;
import com.app.lmaq.view1.Activity_webview_agreement;
import com.common.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.app.lmaq.ScreenSteps.tap;
import static com.app.lmaq.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {

    /**
     * Fails on a null dereference if the tap started nothing, so use it only where a start is
     * expected.
     */
    private String clickAndStarted(Activity a, int id) {
        tap(a, id);
        return nextStarted().getComponent().getClassName();
    }

    /**
     * Logs in first so that logout has a user to clear. The positive button confirms, and idle
     * lets the posted work finish before the stored id is checked.
     */
    private void confirmLogout(Activity a) {
        loginAs(MEMBER_1);
        tap(a, R.id.txt_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", AppUtils.getUserID(a));
        assertTrue(hasEvent(40006) && a.isFinishing());
    }

    // Agreement rows open the web page; account rows ask for login first; permissions row; logout.
    @Test
    public void settingsRowsAndLogout() {
        Activity_personalcenter_setting_privacy a = start(Activity_personalcenter_setting_privacy.class);
        tap(a, R.id.rl_toUserService);
        Intent web = nextStarted();
        assertEquals(Activity_webview_agreement.class.getName(), web.getComponent().getClassName());
        // Agreement pages open without a login.
        assertEquals("https://open.example/doc/appPolicy/ServiceAgreement.html", web.getBundleExtra("DATA").getString("H5_url"));
        // As a guest, the account rows go to the login screen instead of their page; the
        // permission row needs no login.
        assertEquals(Activity_reg_login.class.getName(), clickAndStarted(a, R.id.rl_toAtCancel));
        assertEquals(Activity_reg_login.class.getName(), clickAndStarted(a, R.id.rl_toDownload));
        assertEquals(Activity_personalcenter_setting_privacy_right.class.getName(), clickAndStarted(a, R.id.rl_toRights));
        loginAs(MEMBER_1);
        tap(a, R.id.rl_toAtCancel);
        // Once logged in, the cancel-account page's address ends with the member's id.
        assertEquals("https://app.example/Privacy/cancelaccount/mid/1", nextStarted().getBundleExtra("DATA").getString("H5_url"));
        confirmLogout(a);
    }

    // The state texts follow the permissions; a tap on a denied one opens the system settings.
    @Test
    public void permissionsPageFollowsGrants() {
        Activity_personalcenter_setting_privacy_right a = start(Activity_personalcenter_setting_privacy_right.class);
        // With nothing granted, both states read the go-to-settings text.
        assertEquals("去设置", text(a, R.id.txt_laction_state));
        assertEquals("去设置", text(a, R.id.txt_stoage_state));
        tap(a, R.id.rl_toRight1);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
        tap(a, R.id.rl_toRight2);
        Intent app = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.getAction());
        assertEquals("package:com.app.lmaq", app.getDataString());
        // The state is refreshed on resume, so the test pauses, grants, then resumes, as returning
        // from system settings would.
        getInstrumentation().callActivityOnPause(a);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        getInstrumentation().callActivityOnResume(a); // back from the system settings
        assertEquals("已开启", text(a, R.id.txt_stoage_state));
        tap(a, R.id.rl_toRight2);
        // A tap on a granted row starts nothing.
        assertNull(nextStarted());
        // A new screen reads both grants when it is created, location included.
        a = start(Activity_personalcenter_setting_privacy_right.class);
        assertEquals("已开启", text(a, R.id.txt_laction_state));
        assertEquals("已开启", text(a, R.id.txt_stoage_state));
        tap(a, R.id.rl_toRight1);
        assertNull(nextStarted());
    }

    // The cancel-account tap shows the mail dialog, which its close view dismisses.
    @Test
    public void cancelAccountShowsMailDialog() {
        Activity_personalcenter_setting_privacy_atcancel a = start(Activity_personalcenter_setting_privacy_atcancel.class);
        tap(a, R.id.txt_toCancel);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // The dialog's own close view dismisses it; no dialog button is used.
        d.findViewById(R.id.toClose).performClick();
        assertFalse(d.isShowing());
    }

    // The collected-info page logs out; the SDK notes page opens the map SDK's terms.
    @Test
    public void rightDescLogoutAndSdkDesc() {
        confirmLogout(start(Activity_personalcenter_setting_privacy_rightdesc.class));
        Activity_personalcenter_setting_privacy_sdkdesc s = start(Activity_personalcenter_setting_privacy_sdkdesc.class);
        tap(s, R.id.toBaidu);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://lbsyun.baidu.com/index.php?title=open/law", view.getDataString());
    }

    /**
     * Starts the ID check with the given extras, fills a valid name and an 18-character ID and
     * taps next, so each call runs one routing case.
     */
    private Activity_personalcenter_people_check check(String... keyValues) {
        Activity_personalcenter_people_check a = start(Activity_personalcenter_people_check.class, keyValues);
        ((EditText) a.findViewById(R.id.put_name)).setText("张三");
        ((EditText) a.findViewById(R.id.put_id)).setText("11010119900101123X");
        tap(a, R.id.toNext);
        return a;
    }

    // Name + 18-character ID enable the button and store the ID; then the routing.
    @Test
    public void idCheckEnablesStoresAndRoutes() {
        Activity_personalcenter_people_check a = start(Activity_personalcenter_people_check.class);
        EditText id = a.findViewById(R.id.put_id);
        ((EditText) a.findViewById(R.id.put_name)).setText("张三");
        // Seventeen characters keep the button disabled; an 18th, here an X, enables it.
        id.setText("11010119900101123");
        assertFalse(a.findViewById(R.id.toNext).isEnabled());
        id.setText("11010119900101123X");
        assertTrue(a.findViewById(R.id.toNext).isEnabled());
        tap(a, R.id.toNext);
        // The accepted ID is stored locally, 40007 is posted and the screen closes.
        assertEquals("11010119900101123X", AppUtils.getIdCard(a));
        assertTrue(hasEvent(40007) && a.isFinishing());
        // to_my_right_list opens the service list; to_home only closes with 40011; the service
        // extras close with 40008.
        check("toWhere", "to_my_right_list");
        assertEquals(Activity_myrights.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(check("toWhere", "to_home").isFinishing() && hasEvent(40011));
        assertTrue(check("isService", "service", "isTo", "MS001").isFinishing() && hasEvent(40008));
    }

    // The static pages open with their titles; back closes contact and card; Activity_myself shows its page.
    @Test
    public void staticPagesOpen() {
        Activity_personalcenter_cantect c = start(Activity_personalcenter_cantect.class);
        // Each static page shows its title string, and back finishes both contact and card.
        assertEquals(c.getString(R.string.txt_contact), text(c, R.id.txt_title));
        tap(c, R.id.toback);
        assertTrue(c.isFinishing());
        Activity_personalcenter_card card = start(Activity_personalcenter_card.class);
        assertEquals(card.getString(R.string.txt_check_title), text(card, R.id.txt_title));
        tap(card, R.id.toback);
        assertTrue(card.isFinishing());
        // isShown also requires the view to be attached with every parent visible.
        assertTrue(start(Activity_myself.class).findViewById(R.id.toback).isShown());
    }
}
