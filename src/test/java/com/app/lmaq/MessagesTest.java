/*
 * Drives the notice list and the service list against the test server, as a member and as a guest.
 * It checks which rows show as read, which page or event a row tap leads to, and that a failed
 * list load or read mark hides the spinner and shows the retry toast. Read state lives on the
 * server, so a screen started later shows the marks that earlier taps made. The private helpers
 * wait for a started page, check its target screen and web address, and count a word in the texts
 * shown under a list.
 */
package com.app.lmaq;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lmaq.view1.Activity_dwebview_main;
import com.app.lmaq.view1.Activity_messagenotification;
import com.app.lmaq.view1.Activity_myrights;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.app.lmaq.ScreenSteps.row;
import static com.app.lmaq.ScreenSteps.tap;
import static com.app.lmaq.ScreenSteps.texts;
import static com.app.lmaq.ScreenSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Notices: the message list and the service list built on it. */
@Config(qualifiers = "w360dp-h1000dp")
public class MessagesTest extends AppTestCase {

    @Test
    public void messagesPageMarkReadOnTapAndRouteByJumpKind() {
        loginAs(MEMBER_1);
        Activity_messagenotification a = start(Activity_messagenotification.class);
        RecyclerView list = a.findViewById(R.id.mLRecyclerView);
        // The list fills asynchronously, so the test waits for a known title before counting; one
        // row starts out read.
        waitFor(() -> texts(list).contains("急救卡填写提醒"));
        assertTrue(texts(list).contains("五一假期安全提示") && texts(list).contains("新课程上线"));
        assertEquals(1, count(texts(list), "已读"));
        int rows = list.getAdapter().getItemCount();
        // Reporting an idle scroll asks the list for its next page. The end-of-list footer then
        // shows and the row count is unchanged, so the server had no more rows.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> texts(list).contains("已经全部为你呈现了"));
        assertEquals(rows, list.getAdapter().getItemCount());

        // row adds one for the refresh header, so 3 is the fourth item. The read mark goes to the
        // server first, so the page start has to be waited for.
        row(a, R.id.mLRecyclerView, 3).performClick(); // unread, is_jump 1
        assertPage(waitForStart(), "https://app.example/notice/detail/id/4/mid/1");
        waitFor(() -> count(texts(list), "已读") == 2);
        // An already-read row opens its page at once, so nextStarted needs no wait.
        row(a, R.id.mLRecyclerView, 0).performClick(); // read: no request
        assertPage(nextStarted(), "https://app.example/notice/detail/id/1/mid/1");
        row(a, R.id.mLRecyclerView, 1).performClick(); // unread, is_jump 3
        waitFor(a::isFinishing);
        assertTrue(hasEvent(40014));

        // A fresh screen reloads from the server, so three read rows show that the earlier marks
        // were stored.
        Activity_messagenotification b = start(Activity_messagenotification.class);
        waitFor(() -> count(texts(b, R.id.mLRecyclerView), "已读") == 3);
        row(b, R.id.mLRecyclerView, 2).performClick(); // unread, is_jump 4
        waitFor(b::isFinishing);
        assertTrue(hasEvent(40002));
        Activity_messagenotification c = start(Activity_messagenotification.class);
        waitFor(() -> count(texts(c, R.id.mLRecyclerView), "已读") == 4);
        tap(c, R.id.img_back);
        assertTrue(c.isFinishing());
    }

    @Test
    public void serviceListOpensANoticesPageMarkingItReadOnlyForAMember() {
        Activity_myrights out = start(Activity_myrights.class);
        waitFor(() -> texts(out, R.id.mLRecyclerView).contains("急救卡填写提醒"));
        row(out, R.id.mLRecyclerView, 0).performClick();
        waitFor(() -> toast().equals("请先登录"));
        assertNull(nextStarted());

        loginAs(MEMBER_1);
        Activity_myrights a = start(Activity_myrights.class);
        waitFor(() -> texts(a, R.id.mLRecyclerView).contains("急救卡填写提醒"));
        assertEquals(1, count(texts(a, R.id.mLRecyclerView), "已读"));
        ((RecyclerView) a.findViewById(R.id.mLRecyclerView)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> texts(a, R.id.mLRecyclerView).contains("已经全部为你呈现了"));
        row(a, R.id.mLRecyclerView, 1).performClick();
        assertPage(waitForStart(), "https://app.example/daily/test/id/2/mid/1");
        waitFor(() -> count(texts(a, R.id.mLRecyclerView), "已读") == 2);
        row(a, R.id.mLRecyclerView, 0).performClick();
        assertPage(nextStarted(), "https://app.example/notice/detail/id/1/mid/1");
    }

    @Test
    public void aFailedListOrReadMarkDropsTheSpinnerAndSaysSo() {
        loginAs(MEMBER_1);
        Activity_messagenotification m = start(Activity_messagenotification.class);
        Activity_myrights r = start(Activity_myrights.class);
        waitFor(() -> texts(m, R.id.mLRecyclerView).contains("急救卡填写提醒") && texts(r, R.id.mLRecyclerView).contains("急救卡填写提醒"));
        // Both lists are loaded first, so only the read-mark requests and the later fresh loads
        // hit the stopped server.
        server.stop();
        row(m, R.id.mLRecyclerView, 3).performClick(); // unread
        waitFor(() -> !m.hud.isShowing());
        assertEquals(m.getString(R.string.alert_again), toast());
        // Clears the last toast so the next check can't pass on the previous one.
        ShadowToast.reset();
        row(r, R.id.mLRecyclerView, 1).performClick(); // unread
        waitFor(() -> !r.hud.isShowing());
        assertEquals(m.getString(R.string.alert_again), toast());
        ShadowToast.reset();
        // With the server down, a fresh list's own load fails as well.
        Activity_myrights list = start(Activity_myrights.class);
        waitFor(() -> !list.hud.isShowing());
        assertEquals(m.getString(R.string.alert_again), toast());
        ShadowToast.reset();
        start(Activity_messagenotification.class);
        waitFor(() -> toast().equals(m.getString(R.string.alert_again)));
    }

    private Intent waitForStart() {
        Intent[] next = new Intent[1];
        // A lambda may only capture effectively final locals, so the one-slot array carries the
        // intent out of the polling condition.
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    private static void assertPage(Intent next, String url) {
        assertEquals(Activity_dwebview_main.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getBundleExtra("DATA").getString("H5_url"));
    }

    /**
     * The -1 limit keeps trailing empty parts, so every match counts: "x已读y已读" splits into "x",
     * "y", "" and gives 3 - 1 = 2. The default split would drop the last part and give 1.
     */
    private static int count(String text, String word) {
        return text.split(word, -1).length - 1;
    }
}
