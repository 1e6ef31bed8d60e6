/*
 * Tests the login screens under Robolectric against the stub backend: SMS code login through
 * Activity_reg_login and its code screen, and password login on three screens that share the same
 * field ids. Success is judged by the stored member, event 40005 and the screen finishing. Failure
 * is judged by the toast text, the missing event and the screen staying open. The network-failure
 * tests stop the server before anything is sent, and the SMS code is read from the stub with
 * codeFor.
 */
package com.app.lmaq;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.lmaq.view.Activity_login;
import com.app.lmaq.view1.Activity_index;
import com.app.lmaq.view1.Activity_reg_login;
import com.app.lmaq.view1.Activity_reg_login_checkcode;
import com.app.lmaq.view1.Activity_testhall;
import com.common.AppUtils;
import com.common.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * The mobile number of seed member 2, whose id "2" and real name the SMS test expects after
     * login.
     */
    private static final String MOBILE = "13800000002";

    /** Clicks a view bound by xUtils @Event, which drops a click within 300 ms (real time) of the last one. */
    private void click(Activity a, int id) throws InterruptedException {
        Thread.sleep(300);
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fills the phone, ticks the agreement and goes next, then checks the number handed on in
     * DATA. It waits until the countdown text appears on the code screen, which shows the code
     * request succeeded.
     */
    private Activity_reg_login_checkcode codeScreen() throws InterruptedException {
        Activity_reg_login login = start(Activity_reg_login.class);
        ((EditText) login.findViewById(R.id.put_phone)).setText(MOBILE);
        ((CheckBox) login.findViewById(R.id.cb_isread)).setChecked(true);
        click(login, R.id.toNext);
        Intent next = nextStarted();
        assertEquals(MOBILE, next.getBundleExtra("DATA").getString("mobile"));
        // Built from the exact intent the login screen sent, so the screen receives the extras the
        // app itself put in.
        Activity_reg_login_checkcode a = Robolectric.buildActivity(Activity_reg_login_checkcode.class, next).setup().get();
        waitFor(() -> text(a, R.id.txt_summary1).endsWith("秒后重新获取"));
        return a;
    }

    private static void type(Activity a, String code) {
        int[] boxes = {R.id.put_code1, R.id.put_code2, R.id.put_code3, R.id.put_code4, R.id.put_code5, R.id.put_code6};
        // One character per box, so the code must have at least six characters.
        for (int i = 0; i < boxes.length; i++) ((EditText) a.findViewById(boxes[i])).setText(code.substring(i, i + 1));
    }

    // Phone + agreement -> code screen; the server's code -> member stored, 40005, screen closed.
    @Test
    public void smsCodeLogsInAndPosts40005() throws InterruptedException {
        Activity_reg_login_checkcode a = codeScreen();
        // Only the first three and last four digits of the number are shown.
        assertEquals("138****0002", text(a, R.id.txt_mobile_number));
        type(a, server.codeFor(MOBILE));
        click(a, R.id.toSubmit);
        waitFor(() -> hasEvent(40005));
        assertEquals("2", AppUtils.getUserID(a));
        assertEquals("李四", AppUtils.getRealname(a));
        assertTrue(a.isFinishing());
    }

    // 10 digits disable, no agreement warns; a wrong code shows the server's msg; after 60 s the code can be resent.
    @Test
    public void smsLoginRejectsBadInputAndWrongCode() throws InterruptedException {
        Activity_reg_login login = start(Activity_reg_login.class);
        EditText phone = login.findViewById(R.id.put_phone);
        // Ten digits keep the next button disabled; the eleven-digit number enables it.
        phone.setText("1380000000");
        assertFalse(login.findViewById(R.id.toNext).isEnabled());
        phone.setText(MOBILE);
        assertTrue(login.findViewById(R.id.toNext).isEnabled());
        click(login, R.id.toNext);
        assertEquals("请先阅读并勾选同意用户协议", ShadowToast.getTextOfLatestToast());
        // Without the ticked agreement only the toast appears and no screen starts.
        assertNull(nextStarted());

        Activity_reg_login_checkcode a = codeScreen();
        String code = server.codeFor(MOBILE);
        // Changes only the last digit, to 0 if it was 9 and to 9 otherwise, so the code is always
        // wrong. For example, 123459 becomes 123450.
        type(a, code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : '9'));
        click(a, R.id.toSubmit);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // An empty user id shows that nothing was stored.
        assertEquals("", AppUtils.getUserID(a));
        assertFalse(hasEvent(40005));
        // Advancing the looper clock by 60 s runs the countdown out, which resets the text;
        // tapping it must start a new countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(a.getString(R.string.txt_reget_checkcode), text(a, R.id.txt_summary1));
        click(a, R.id.txt_summary1);
        waitFor(() -> text(a, R.id.txt_summary1).endsWith("秒后重新获取"));
    }

    // With the backend unreachable, sending and checking the code each clear the hud and warn; the code can be asked again.
    @Test
    public void smsLoginWarnsWhenTheNetworkFails() throws InterruptedException {
        server.stop();
        // Starts the code screen directly with the mobile extra; the code request it sends on
        // start fails because the stub is stopped.
        Activity_reg_login_checkcode a = start(Activity_reg_login_checkcode.class, "mobile", MOBILE);
        waitFor(() -> a.getString(R.string.alert_again).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.hud.isShowing());
        assertTrue(a.findViewById(R.id.txt_summary1).isEnabled());
        // Reset so the second wait needs a new toast rather than seeing the first one.
        ShadowToast.reset();
        type(a, "123456");
        click(a, R.id.toSubmit);
        waitFor(() -> a.getString(R.string.alert_again).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.hud.isShowing() || a.isFinishing());
    }

    // Each password screen stores name/password, downloads the splash image, posts 40005 and closes.
    @Test
    public void passwordLoginStoresNameAndPassword() throws InterruptedException {
        List<Class<? extends Activity>> screens = Arrays.asList(Activity_login.class, Activity_index.class, Activity_testhall.class);
        for (Class<? extends Activity> cls : screens) {
            // Cleared on each pass, so hasEvent sees only the current screen's 40005.
            events.clear();
            loginAs(MEMBER_1);
            File img = new File(AppUtils.getLoadingImgPath(RuntimeEnvironment.getApplication()));
            // Deleting the image first makes its existence after login show that the splash image
            // was downloaded again.
            img.delete();
            Activity a = start(cls);
            ((EditText) a.findViewById(R.id.put_phone)).setText("13800000001");
            ((EditText) a.findViewById(R.id.put_pwd)).setText("123456");
            click(a, R.id.toLogin);
            waitFor(() -> hasEvent(40005) && img.exists());
            assertEquals("13800000001", AppUtils.getUsername(a));
            // The password is read straight from the SharedPreferences file under
            // Constant.XML_PWD.
            assertEquals("123456", a.getSharedPreferences(Constant.SP_Name, 0).getString(Constant.XML_PWD, ""));
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            assertTrue(cls.getSimpleName(), a.isFinishing());
        }
    }

    // Empty fields warn; a wrong password shows the server's msg and stays.
    @Test
    public void passwordLoginShowsTheServersMessage() throws InterruptedException {
        for (Class<? extends Activity> cls : Arrays.asList(Activity_login.class, Activity_index.class, Activity_testhall.class)) {
            Activity a = start(cls);
            // The first click is made with both fields empty.
            click(a, R.id.toLogin);
            assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
            ((EditText) a.findViewById(R.id.put_phone)).setText("13800000001");
            ((EditText) a.findViewById(R.id.put_pwd)).setText("654321");
            click(a, R.id.toLogin);
            waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            // Reset so the next screen's checks cannot match this screen's toast.
            ShadowToast.reset();
            assertFalse(hasEvent(40005) || a.isFinishing());
        }
    }

    // With the backend unreachable each password screen clears the hud, warns and stays.
    @Test
    public void passwordLoginWarnsWhenTheNetworkFails() throws InterruptedException {
        server.stop();
        // Typed as BaseActivity so the hud field can be checked.
        for (Class<? extends BaseActivity> cls : Arrays.asList(Activity_login.class, Activity_index.class, Activity_testhall.class)) {
            BaseActivity a = start(cls);
            ((EditText) a.findViewById(R.id.put_phone)).setText("13800000001");
            ((EditText) a.findViewById(R.id.put_pwd)).setText("123456");
            click(a, R.id.toLogin);
            waitFor(() -> a.getString(R.string.alert_again).equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            assertFalse(cls.getSimpleName(), a.hud.isShowing() || a.isFinishing());
        }
    }
}
