/*
 * Robolectric tests of Activity_update, which takes the download url, message and version as
 * extras. They check that it downloads the APK with progress and starts the installer, or warns
 * and closes when storage permission is missing.
 */
package com.app.lmaq;

import android.Manifest;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.lmaq.view.Activity_update;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestCase {

    /**
     * Key/value pairs passed to start as the screen's extras.
     */
    private static final String[] UPDATE = {"url", "https://app.example/download/lmaq.apk", "meg", "修复已知问题", "version", "109"};

    // The APK downloads with progress into the app's own files, then ACTION_VIEW on the FileProvider uri (again on toInstall).
    @Test
    public void downloadsWithProgressThenInstalls() throws Exception {
        ScreenSteps.deviceStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity_update a = start(Activity_update.class, UPDATE);
        assertEquals("修复已知问题", ((TextView) a.findViewById(R.id.update_info)).getText().toString());
        Intent[] install = new Intent[1];
        // The install intent being started is the sign that the download finished, so progress is
        // checked only after it appears.
        waitFor(() -> (install[0] = nextStarted()) != null);
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
        assertEquals("100%", ((TextView) a.findViewById(R.id.progressBar_txt)).getText().toString());
        assertTrue(a.findViewById(R.id.toInstall).isEnabled());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.lmaq.android.fileprovider", install[0].getData().getAuthority());
        // The file provider uri points into the app's files directory at lmaq/lmaq_new.apk, the
        // same file read below.
        assertEquals("/files/lmaq/lmaq_new.apk", install[0].getData().getPath());
        File apk = new File(a.getFilesDir(), "lmaq/lmaq_new.apk");
        // ISO-8859-1 maps each byte to one character, so the check sees the raw first two bytes.
        // An APK is a zip archive, and zip files begin with "PK".
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "ISO-8859-1").startsWith("PK"));
        Thread.sleep(300);
        a.findViewById(R.id.toInstall).performClick();
        // Tapping toInstall starts the installer again with the same uri.
        assertEquals(install[0].getData(), nextStarted().getData());
    }

    // Without storage permission it warns and closes.
    @Test
    public void withoutStorageAsksAndCloses() {
        // No storage permission is granted here, so the screen shows the permission alert and
        // finishes right away.
        Activity_update a = start(Activity_update.class, UPDATE);
        assertEquals(a.getString(R.string.alert_again_Permission), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
