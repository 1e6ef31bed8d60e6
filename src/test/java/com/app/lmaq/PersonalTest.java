/*
 * Exercises four personal-centre screens as a logged-in member against the test server. The info
 * screen is checked for its phone and name refusals and for the face photo path from album or
 * camera through the crop step to an upload. It is also checked that the saved values survive a
 * fresh read from the server at start-up. The scores screen's two tabs, the first-aid card's
 * dialogs, date picker and save, and the course list's filtering follow. Two helpers join the
 * card's fields into one line and check the web page a row opens.
 */
package com.app.lmaq;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.app.lmaq.view.Activity_myself_info;
import com.app.lmaq.view1.Activity_dwebview_main;
import com.app.lmaq.view1.Activity_personalcenter_chengji;
import com.app.lmaq.view1.Activity_personalcenter_firstaidcard;
import com.app.lmaq.view1.Activity_stuing;
import com.common.AppUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.app.lmaq.ScreenSteps.answer;
import static com.app.lmaq.ScreenSteps.deviceStorage;
import static com.app.lmaq.ScreenSteps.image;
import static com.app.lmaq.ScreenSteps.row;
import static com.app.lmaq.ScreenSteps.tap;
import static com.app.lmaq.ScreenSteps.text;
import static com.app.lmaq.ScreenSteps.texts;
import static com.app.lmaq.ScreenSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre's screens: my info, my scores, the first-aid card, courses in study. */
public class PersonalTest extends AppTestCase {

    @Test
    public void editInfoChecksPhoneAndNameUploadsAnAlbumFaceAndSavesToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The face crop hands files through FileProvider, which needs external storage laid out as
        // on a device.
        deviceStorage();
        loginAs(MEMBER_1);
        Activity_myself_info a = start(Activity_myself_info.class);
        EditText phone = a.findViewById(R.id.put_phone), name = a.findViewById(R.id.put_realname);
        assertEquals("13800000001", phone.getText().toString());
        // Each refusal is checked by its toast: an empty phone, then a seven-digit phone, then an
        // empty name with a valid phone.
        phone.setText("");
        tap(a, R.id.toNext);
        assertEquals(a.getString(R.string.alert_putPhone), toast());
        phone.setText("1380000");
        tap(a, R.id.toNext);
        assertEquals(a.getString(R.string.alert_putPhone_Good), toast());
        phone.setText("13800000009");
        name.setText("");
        tap(a, R.id.toNext);
        assertEquals(a.getString(R.string.alert_notnull), toast());
        // None of the refused taps may save, close the screen or post 30002.
        assertFalse(a.isFinishing() || hasEvent(30002));

        tap(a, R.id.img_face);
        // bt2 is the album choice. The answer supplies a gallery image, after which the screen
        // asks for a crop.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt2).performClick();
        answer(a, Activity.RESULT_OK, new Intent().setData(image(new File(a.getCacheDir(), "album.png"))));
        Intent crop = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result is read from the file named in EXTRA_OUTPUT, so a PNG is written there
        // before the crop is answered.
        image(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        answer(a, Activity.RESULT_OK, null);
        waitFor(() -> toast().equals(a.getString(R.string.alert_success_do)));
        // The camera choice needs both permissions and an app that resolves ACTION_IMAGE_CAPTURE,
        // or no capture request is sent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(a, R.id.img_face);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt1).performClick();
        answer(a, Activity.RESULT_OK, null); // the camera's photo goes to the crop step as a content Uri (SDK 24+)
        assertEquals("content", shadowOf(a).getNextStartedActivityForResult().intent.getData().getScheme());

        // With a valid name and phone the save goes through: the screen closes, 30002 is posted
        // and the values are stored locally.
        name.setText("张三丰");
        tap(a, R.id.toNext);
        waitFor(a::isFinishing);
        assertTrue(hasEvent(30002));
        assertEquals("张三丰", AppUtils.getRealname(app));
        assertEquals("13800000009", AppUtils.getMobile(app));
        String face = AppUtils.getFace_file_url(app);
        // The stored face address is the server's upload path, a number followed by _croped.png,
        // not the local file.
        assertTrue(face, face.matches("https://app-server.example/uploads/\\d+_croped.png"));

        loginAs(MEMBER_1); // the start screen's member refresh (storage not granted) reads the server's copy back
        AppUtils.putXML_version(app, 1);
        ShadowPausedAsyncTask.overrideExecutor(r -> { }); // not the splash's 4 s wait
        start(MainActivity.class);
        // Waiting on the stored name waits for the start screen's refresh to read the server's
        // copy.
        waitFor(() -> AppUtils.getRealname(app).equals("张三丰"));
        assertEquals("13800000009", AppUtils.getMobile(app));
        assertEquals(face, AppUtils.getFace_file_url(app));
    }

    @Test
    public void scoresListUnitAndClassTestsAndAnItemOpensItsPage() {
        loginAs(MEMBER_1);
        Activity_personalcenter_chengji a = start(Activity_personalcenter_chengji.class);
        // The unit tab loads first; its rows show 92 and 85 but never 78.
        waitFor(() -> texts(a, R.id.mLRecyclerView).contains("消防安全知识考试"));
        String units = texts(a, R.id.mLRecyclerView);
        assertTrue(units.contains("2024年第一季度单位考试") && units.contains("92") && units.contains("85"));
        assertFalse(units.contains("78"));
        // The second tab hides the first list and loads its own class tests into mLRecyclerView2.
        tap(a, R.id.ll_tab2);
        assertEquals(View.GONE, a.findViewById(R.id.mLRecyclerView).getVisibility());
        waitFor(() -> texts(a, R.id.mLRecyclerView2).contains("触电急救 随堂测试"));
        assertTrue(texts(a, R.id.mLRecyclerView2).contains("灭火器使用 随堂测试"));
        row(a, R.id.mLRecyclerView2, 1).performClick();
        // Class-test rows open their report by cid; unit rows open theirs by id.
        assertPage("/quizzing/reportdetail/mid/1/cid/2");
        tap(a, R.id.ll_tab1);
        row(a, R.id.mLRecyclerView, 0).performClick();
        assertPage("/quizzing/reportdetail/mid/1/id/1");

        server.stop(); // each tab's refresh then fails: the spinner goes and the user is told
        for (int list : new int[]{R.id.mLRecyclerView, R.id.mLRecyclerView2}) {
            ShadowToast.reset();
            ((LRecyclerView) a.findViewById(list)).refresh();
            waitFor(() -> !a.hud.isShowing());
            assertEquals(a.getString(R.string.alert_again), toast());
        }
    }

    @Test
    public void firstAidCardFillsFromServerDialogsSetFieldsChecksAndSavesForTheNextVisit() {
        // A guest gets the login toast and no server data, so the name field stays empty.
        Activity_personalcenter_firstaidcard out = start(Activity_personalcenter_firstaidcard.class);
        waitFor(() -> toast().equals("请先登录"));
        assertEquals("", text(out, R.id.put_name));

        loginAs(MEMBER_1);
        Activity_personalcenter_firstaidcard a = start(Activity_personalcenter_firstaidcard.class);
        waitFor(() -> text(a, R.id.put_name).equals("张三"));
        // Seven fields in the order fields uses: sex, blood type, two contacts each with a
        // relation, and the date.
        assertEquals("男 A型 张母 父母 王芳 配偶 1990-01-01", fields(a));
        tap(a, R.id.put_sex_str);
        // In each choice dialog a button picks the option: bt2 for sex, bt4 for blood and bt3 for
        // the first relation, as the expected line below shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt2).performClick();
        tap(a, R.id.txt_blood);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt4).performClick();
        tap(a, R.id.txt_contacttype1);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt3).performClick();
        tap(a, R.id.put_fromday);
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(1991, 1, 2);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's listener set its text before the fields are read.
        idle();
        assertEquals("女 O型 张母 子女 王芳 配偶 1991-2-2", fields(a));

        ((EditText) a.findViewById(R.id.put_height)).setText("");
        tap(a, R.id.toSave);
        assertEquals(a.getString(R.string.txt_card_height_alt), toast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.put_height)).setText("180");
        ((EditText) a.findViewById(R.id.put_phonenumber)).setText("13911112222");
        tap(a, R.id.toSave);
        waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.txt_save_success_alt), toast());

        // Reopening reads the card back from the server, so the saved height, phone and picks must
        // all return.
        Activity_personalcenter_firstaidcard again = start(Activity_personalcenter_firstaidcard.class);
        waitFor(() -> text(again, R.id.put_height).equals("180"));
        assertEquals("13911112222", text(again, R.id.put_phonenumber));
        assertEquals("女 O型 张母 子女 王芳 配偶 1991-2-2", fields(again));
    }

    @Test
    public void coursesInStudyListOnlyTheMembersState2Courses() {
        // Only some of the member's courses are listed: two titles appear and two do not.
        loginAs(MEMBER_1);
        Activity_stuing a = start(Activity_stuing.class);
        waitFor(() -> texts(a, R.id.mLRecyclerView).contains("有限空间作业安全"));
        String shown = texts(a, R.id.mLRecyclerView);
        assertTrue(shown.contains("触电急救与心肺复苏"));
        assertFalse(shown.contains("消防设施操作基础") || shown.contains("危险化学品管理"));
    }

    /**
     * Joins the card's seven shown fields with single spaces, in the order the expected strings
     * above use.
     */
    private static String fields(Activity a) {
        return String.join(" ", text(a, R.id.put_sex_str), text(a, R.id.txt_blood), text(a, R.id.put_contactpeople1),
                text(a, R.id.txt_contacttype1), text(a, R.id.put_contactpeople2), text(a, R.id.txt_contacttype2),
                text(a, R.id.put_fromday));
    }

    /**
     * Row taps on the score lists start the page at once, so nextStarted is read without waiting.
     */
    private void assertPage(String url) {
        Intent next = nextStarted();
        assertEquals(Activity_dwebview_main.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getBundleExtra("DATA").getString("H5_url"));
    }
}
