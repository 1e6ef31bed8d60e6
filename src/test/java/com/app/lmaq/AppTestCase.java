package com.app.lmaq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.app.lmaq.bean.a1_regin_bean;
import com.common.AppUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: a fresh stub backend per test, screens started as the app starts them, events seen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;
    protected final List<MessageEvent> events = new ArrayList<>();

    @Before
    public void startBackend() {
        server = StubServer.start(Integer.parseInt(System.getProperty("stub.port", "18089")));
        EventBus.getDefault().register(this);
    }

    /** Stops the backend and drops the subscriptions of screens the test left open, so they miss later tests' events. */
    @After
    public void stopBackend() throws ReflectiveOperationException {
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        server.stop();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /** Starts a screen with its extras in the Bundle "DATA", as BaseActivity.jumpActivity hands them on. */
    protected <T extends Activity> T start(Class<T> cls, String... keyValues) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (keyValues.length > 0) {
            Bundle bundle = new Bundle();
            for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
            intent.putExtra("DATA", bundle);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds (network answers arrive from OkHttp's threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected boolean hasEvent(int type) {
        for (MessageEvent e : events) if (e.getMessageType() == type) return true;
        return false;
    }

    /** Stores a member of stubs/server/seed.json as the logged-in user, as a login does. */
    protected void loginAs(String memberJson) {
        AppUtils.putXML_user_login(new Gson().fromJson(memberJson, a1_regin_bean.a1_regin_bean_data.class),
                RuntimeEnvironment.getApplication());
    }

    protected static final String MEMBER_1 = "{\"id\":\"1\",\"mobile\":\"13800000001\",\"username\":\"zhangsan\","
            + "\"realname\":\"张三\",\"id_card\":\"110101199001011234\",\"company_id\":\"1\",\"group_id\":\"1\","
            + "\"company_img\":\"/uploads/company_1.png\",\"file_url\":\"https://app.example/uploads/face_1.png\",\"is_entrance\":\"1\"}";
}
