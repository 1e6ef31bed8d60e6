/*
 * Runs a scripted session of the app inside one Robolectric test. HTTPS traffic is routed to the
 * local stub server, the named screen is started with key=value extras, and the --click,
 * --grant/--deny and --wait steps are played in order. After every step the main looper runs and
 * each activity the app started is built, so top is the last screen brought up. At the end the
 * visible texts and web URLs of top and of any showing dialog are printed and saved as PNGs under
 * target/screens, and the last toast is printed.
 */
package com.app.lmaq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part of the start command (run by Launcher): starts a screen, follows the screens it opens, prints and draws them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    /**
     * Replaced every time settle builds a started activity; click, answerPermissions and show all
     * act on it, and earlier screens are not finished.
     */
    private Activity top;

    @Test
    public void run() throws Exception {
        int port = Integer.parseInt(System.getProperty("stub.port", "18089"));
        // The proxy settings send the app's HTTPS calls to the stub port, and the trust store lets
        // the stub's certificate be accepted.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/stub.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
        StubServer server = StubServer.start(port);
        try {
            // Launcher joins its arguments with newlines; with no arguments the split yields one
            // empty string, which falls back to MainActivity.
            String[] args = System.getProperty("launch.args", "").split("\n");
            // The first argument is a class name unless it is empty, an option or a key=value
            // pair. For example "view1.Activity_index" becomes com.app.lmaq.view1.Activity_index,
            // while names starting with "com." are used as they stand.
            String name = args.length > 0 && !args[0].isEmpty() && !args[0].startsWith("--") && !args[0].contains("=")
                    ? args[0] : "MainActivity";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                    Class.forName(name.startsWith("com.") ? name : "com.app.lmaq." + name));
            Bundle extras = new Bundle();
            for (String a : args) {
                // Splits at the first '=', so "k=a=b" gives key k and value "a=b"; the extras are
                // attached as the DATA bundle only when at least one pair was given.
                if (a.contains("=") && !a.startsWith("--")) extras.putString(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
            }
            if (!extras.isEmpty()) intent.putExtra("DATA", extras);
            top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            settle(1);
            // Options run in the order given; --click and --wait take the next argument as their
            // value, and other arguments are skipped here.
            for (int i = 0; i < args.length; i++) {
                if (args[i].equals("--click")) click(args[++i]);
                else if (args[i].equals("--grant") || args[i].equals("--deny")) answerPermissions(args[i].equals("--grant"));
                else if (args[i].equals("--wait")) settle(Integer.parseInt(args[++i]));
            }
            show();
        } finally {
            // The stub stops even when a step throws.
            server.stop();
        }
    }

    /** Runs the main looper for the given seconds, starting each screen the app opens. */
    private void settle(int seconds) throws Exception {
        // As a do-while, at least one pass runs even for zero seconds.
        long end = System.currentTimeMillis() + seconds * 1000L;
        do {
            // The short real sleep gives network threads time to post their answers before the
            // queue of started activities is drained.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // An intent without a component, such as an implicit one, is only printed and
                // never started.
                if (next.getComponent() == null) {
                    System.out.println("[intent] " + next);
                    continue;
                }
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("[start] " + cls.getSimpleName());
                // setup() takes the activity through create, start and resume, and the new screen
                // becomes top.
                top = Robolectric.buildActivity(cls, next).setup().get();
            }
        } while (System.currentTimeMillis() < end);
    }

    private void click(String idName) throws Exception {
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so its views win over views with the same id
        // underneath it.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) view = top.findViewById(id);
        System.out.println("[click] " + idName + (view == null ? " (not on screen)" : ""));
        if (view != null) view.performClick();
        settle(1);
    }

    private void answerPermissions(boolean grant) throws Exception {
        // Only top's latest permission request is answered; with none, nothing happens.
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null) return;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting also marks the permissions as granted app-wide, so later permission checks see
        // them; denying revokes nothing granted earlier.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        System.out.println("[permissions] " + (grant ? "granted " : "denied ") + Arrays.toString(request.requestedPermissions));
        // The results are delivered straight to the activity's callback, as the system would after
        // its permission dialog.
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle(1);
    }

    private void show() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = top.getClass().getSimpleName();
        System.out.println("== " + name);
        print(top.getWindow().getDecorView());
        draw(top.getWindow().getDecorView(), new File(dir, name + ".png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over " + name);
            print(dialog.getWindow().getDecorView());
            draw(dialog.getWindow().getDecorView(), new File(dir, name + "_dialog.png"));
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
    }

    private void print(View view) {
        // A view that is not visible ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
        if (view instanceof WebView) System.out.println("[web] " + ((WebView) view).getUrl());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private void draw(View view, File file) throws Exception {
        // A view that was never laid out is measured at exactly 1080 wide and at most 1920 high.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // The max(1, …) keeps the bitmap at least 1x1 when the view has zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[png] " + file.getPath());
    }
}
