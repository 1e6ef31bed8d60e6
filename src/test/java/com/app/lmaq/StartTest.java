/*
 * Robolectric tests that drive MainActivity through start-up and check which activity it starts
 * next. They cover the two consent dialogs, the permission request, and the branches taken for a
 * logged-in member with and without storage permission. started() polls for the next started
 * intent, and tap() clicks a view in the newest dialog and then lets queued work run.
 */
package com.app.lmaq;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.app.lmaq.view.Activity_expire;
import com.app.lmaq.view1.Activity_guide;
import com.common.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    /**
     * Polls with waitFor until nextStarted returns a non-null intent, then returns it. The
     * one-element array holds the result because a local captured by a lambda must be effectively
     * final.
     */
    private Intent started() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /**
     * Clicks the view with this id in the most recently shown dialog. It then calls idle so the
     * click's effects, such as the next dialog appearing, are in place before the caller asserts.
     */
    private void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    // First run: consent 1 -> decline -> consent 2 -> back to 1 -> accept -> request 100; denied -> splash -> guide.
    @Test
    public void firstRunConsentThenPermissionLeadsToGuide() {
        MainActivity main = start(MainActivity.class);
        Dialog first = ShadowDialog.getLatestDialog();
        tap(R.id.toCancel);
        Dialog second = ShadowDialog.getLatestDialog();
        // Declining the first consent must show a different dialog object and close the first one,
        // not re-show the same dialog.
        assertTrue(second != first && !first.isShowing() && second.isShowing());
        tap(R.id.toSure);
        // Accepting the second dialog closes it and shows yet another dialog, the first consent
        // again, rather than moving on.
        assertTrue(ShadowDialog.getLatestDialog() != second && !second.isShowing());
        tap(R.id.toSure);
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        nextStarted();
        // The permission answer is delivered by calling the callback directly with the permissions
        // the activity asked for. The two DENIED codes assume two permissions were requested.
        main.onRequestPermissionsResult(100, shadowOf(main).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Activity_guide.class.getName(), started().getComponent().getClassName());
    }

    // Declining both consent dialogs closes the app.
    @Test
    public void declineTwiceCloses() {
        MainActivity main = start(MainActivity.class);
        tap(R.id.toCancel);
        tap(R.id.toCancel);
        assertTrue(main.isFinishing());
    }

    // Without storage a member is refreshed from /interface/getmember (an unknown one logged out), then home.
    @Test
    public void loggedInWithoutStorageRefreshesMemberThenHome() {
        AppUtils.putXML_version(RuntimeEnvironment.getApplication(), 1);
        // The stored member is given a different name, so the check on the real name below shows
        // it was overwritten by the refreshed member.
        loginAs(MEMBER_1.replace("张三", "旧名"));
        start(MainActivity.class);
        assertEquals(Activity_home.class.getName(), started().getComponent().getClassName());
        assertEquals("张三", AppUtils.getRealname(RuntimeEnvironment.getApplication()));
        // Changing the id to 99 makes the member one the refresh does not recognize. Start-up
        // still reaches home, but the stored user id ends up empty.
        loginAs(MEMBER_1.replace("\"id\":\"1\"", "\"id\":\"99\""));
        start(MainActivity.class);
        assertEquals(Activity_home.class.getName(), started().getComponent().getClassName());
        assertEquals("", AppUtils.getUserID(RuntimeEnvironment.getApplication()));
    }

    // With storage the update check answers version 108 -> Activity_expire.
    @Test
    public void storageGrantedChecksUpdateAndExpires() {
        AppUtils.putXML_version(RuntimeEnvironment.getApplication(), 1);
        // Granting both storage permissions sends start-up down the update-check branch instead of
        // the member refresh.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(MainActivity.class);
        assertEquals(Activity_expire.class.getName(), started().getComponent().getClassName());
    }
}
