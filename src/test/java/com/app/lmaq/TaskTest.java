/*
 * Robolectric tests of the task screens against a test server: leaving a message, a task's
 * history, the member's problem list with paging, and handling a task. Handling a task means
 * picking a photo, then saving or submitting. Screens are driven through ScreenSteps helpers, and
 * their effects are checked through toasts, finishing, and numeric event codes read with hasEvent.
 * pickPhoto is shared by the handling and failure tests, and the failure test stops the server
 * only after the photo upload has gone through.
 */
package com.app.lmaq;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lmaq.view.Activity_list_history;
import com.app.lmaq.view.Activity_list_myproblem;
import com.app.lmaq.view.Activity_liuyan_add;
import com.app.lmaq.view.Activity_task_doit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.app.lmaq.ScreenSteps.answer;
import static com.app.lmaq.ScreenSteps.image;
import static com.app.lmaq.ScreenSteps.row;
import static com.app.lmaq.ScreenSteps.tap;
import static com.app.lmaq.ScreenSteps.texts;
import static com.app.lmaq.ScreenSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks: leaving a message, a task's history, my problems, handling a task. */
public class TaskTest extends AppTestCase {

    @Test
    public void leaveMessageNeedsTextThenPostsAndCloses() {
        loginAs(MEMBER_1);
        // Extras are given as key/value pairs; here the source type is 1 and the source id is 102.
        Activity_liuyan_add a = start(Activity_liuyan_add.class, "source_type", "1", "source_id", "102");
        tap(a, R.id.toSubmit);
        // An empty submit only shows the not-null alert: the screen stays open and event 30010 is
        // not posted.
        assertEquals(a.getString(R.string.alert_notnull), toast());
        assertFalse(a.isFinishing() || hasEvent(30010));
        ((EditText) a.findViewById(R.id.put_content)).setText("门禁已报修");
        tap(a, R.id.toSubmit);
        // The post completes asynchronously, so the test waits for the screen to finish before
        // checking the event and the success toast.
        waitFor(a::isFinishing);
        assertTrue(hasEvent(30010));
        assertEquals(a.getString(R.string.alert_success_edit), toast());
    }

    @Test
    public void historyListsTheTasksEntriesAndOpensLeaveMessage() {
        loginAs(MEMBER_1);
        Activity_list_history a = start(Activity_list_history.class, "task_id", "102", "flow_id", "1", "zx_member_id", "1");
        // The list fills only after its request returns, so the test waits for one expected entry
        // before checking a second entry and one text that must not be shown.
        waitFor(() -> texts(a, R.id.mLRecyclerView).contains("仪表读数正常"));
        assertTrue(texts(a, R.id.mLRecyclerView).contains("2号柜温度偏高，待复测"));
        assertFalse(texts(a, R.id.mLRecyclerView).contains("全部在绿区"));
        // txt_control opens the message form, passing source type 1 and this task's id 102 inside
        // the DATA bundle.
        tap(a, R.id.txt_control);
        Intent next = nextStarted();
        assertEquals(Activity_liuyan_add.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getBundleExtra("DATA").getString("source_type"));
        assertEquals("102", next.getBundleExtra("DATA").getString("source_id"));
    }

    @Test
    public void myProblemsListsMembersProblemsAndPagesOnToNothingMore() {
        loginAs(MEMBER_1);
        Activity_list_myproblem a = start(Activity_list_myproblem.class);
        waitFor(() -> texts(a, R.id.mLRecyclerView).contains("应急灯不亮"));
        String shown = texts(a, R.id.mLRecyclerView);
        assertTrue(shown.contains("安全出口堆放杂物") && shown.contains("灭火器过期"));
        assertFalse(shown.contains("配电柜门锁损坏"));
        RecyclerView list = a.findViewById(R.id.mLRecyclerView);
        // The row count is recorded before paging so the end check can show that no rows were
        // added.
        int rows = list.getAdapter().getItemCount();
        // Signals that scrolling has stopped, which is the point at which the list asks for the
        // next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> {
            // Scrolling to the last row on every poll lets the footer be bound, so its end-of-list
            // text can appear in the shown texts.
            list.scrollToPosition(rows - 1);
            return texts(list).contains("已经全部为你呈现了");
        });
        assertEquals(rows, list.getAdapter().getItemCount());
        // With activity checks turned on, the click on the first row must start nothing, as the
        // assertNull below requires.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(a, R.id.mLRecyclerView, 0).performClick();
        assertNull(nextStarted());
    }

    // with the backend down: saving a task, leaving a message and my problems close their progress and say so
    @Test
    public void failedRequestsCloseTheProgressAndTellTheUser() throws Exception {
        loginAs(MEMBER_1);
        Activity_task_doit d = start(Activity_task_doit.class, "task_id", "101", "flow_id", "1", "content", "");
        // The photo is picked while the server is still running, because pickPhoto expects a
        // successful upload. Stopping the server afterwards makes only the save fail.
        pickPhoto(d);
        server.stop();
        tap(d, R.id.toSave);
        // The progress dialog closing marks the end of the failed request. The retry alert must
        // then be shown and the screen must stay open.
        waitFor(() -> !d.hud.isShowing());
        assertEquals(d.getString(R.string.alert_again), toast());
        assertFalse(d.isFinishing());
        // Clearing recorded toasts makes the next toast() read the next screen's message rather
        // than the previous one.
        ShadowToast.reset();
        Activity_liuyan_add a = start(Activity_liuyan_add.class, "source_type", "1", "source_id", "102");
        ((EditText) a.findViewById(R.id.put_content)).setText("门禁已报修");
        tap(a, R.id.toSubmit);
        waitFor(() -> !a.hud.isShowing());
        assertEquals(a.getString(R.string.alert_again), toast());
        assertFalse(a.isFinishing());
        ShadowToast.reset();
        Activity_list_myproblem m = start(Activity_list_myproblem.class);
        waitFor(() -> !m.hud.isShowing());
        assertEquals(m.getString(R.string.alert_again), toast());
    }

    @Test
    public void handleTaskNeedsPhotoAndDescriptionThenSavesSubmitsAndHistoryShowsBoth() throws Exception {
        loginAs(MEMBER_1);
        Activity_task_doit a = start(Activity_task_doit.class, "task_id", "101", "flow_id", "1", "content", "");
        // txt_other opens the message form with this task's id, 101, as the source id.
        tap(a, R.id.txt_other);
        Intent liuyan = nextStarted();
        assertEquals(Activity_liuyan_add.class.getName(), liuyan.getComponent().getClassName());
        assertEquals("101", liuyan.getBundleExtra("DATA").getString("source_id"));
        // Saving before any photo is picked stops at the image-required alert.
        tap(a, R.id.toSave);
        assertEquals(a.getString(R.string.alert_imgsnotnull), toast());
        pickPhoto(a);
        ((EditText) a.findViewById(R.id.put_des)).setText("通道已清理");
        tap(a, R.id.toSave);
        waitFor(a::isFinishing);
        // A successful save posts both event 30003 and event 30012 before the screen finishes.
        assertTrue(hasEvent(30003) && hasEvent(30012));

        // Recorded events are cleared so the submit run below cannot pass on events left by the
        // save run.
        events.clear();
        Activity_task_doit b = start(Activity_task_doit.class, "task_id", "101", "flow_id", "1", "content", "");
        pickPhoto(b);
        // With a photo but no description, toAdd stops at the description-required alert and keeps
        // the screen open.
        tap(b, R.id.toAdd);
        assertEquals(b.getString(R.string.alert_putdes), toast());
        assertFalse(b.isFinishing());
        ((EditText) b.findViewById(R.id.put_des)).setText("复查合格");
        tap(b, R.id.toAdd);
        waitFor(b::isFinishing);
        assertTrue(hasEvent(30003) && hasEvent(30012));

        Activity_list_history h = start(Activity_list_history.class, "task_id", "101", "flow_id", "1", "zx_member_id", "1");
        waitFor(() -> texts(h, R.id.mLRecyclerView).contains("复查合格"));
        String shown = texts(h, R.id.mLRecyclerView);
        // History must now show both descriptions and both status texts. The newline after the
        // first description requires it to end its own line.
        assertTrue(shown.contains("通道已清理\n") && shown.contains("已保存") && shown.contains("已提交"));
    }

    // the first photo box -> album -> a picked picture -> compressed and uploaded
    private void pickPhoto(Activity_task_doit a) throws Exception {
        // Taps the first photo box and chooses the album button (bt2) in the chooser dialog. It
        // then answers the pending request with the uri of a picture in the cache directory.
        tap(a, R.id.lt_img1);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt2).performClick();
        answer(a, Activity.RESULT_OK, new Intent().setData(image(new File(a.getCacheDir(), "picked.png"))));
        // The second photo box becoming visible marks that the first photo was accepted; the
        // success toast is checked after that.
        waitFor(() -> a.findViewById(R.id.lt_img2).isShown());
        assertEquals(a.getString(R.string.alert_success_do), toast());
    }
}
