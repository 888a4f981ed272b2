package com.wu.life;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wu.life.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Base of the app's tests: the stand-in server runs on the proxy port for each test, and
 * waitFor() lets the worker threads' answers reach the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(Integer.getInteger("stub.port"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** One call to the server, answering its resBody (for preparing and checking its store). */
    protected JSONObject call(String trxcode, String json) throws Exception {
        return server.handle(trxcode, "1.0.1", new JSONObject(json)).getJSONObject("resBody");
    }

    /** A user that has signed in before: known to the server, with a birthday, and remembered by the app. */
    protected void signIn(String uid, String birthdate) throws Exception {
        call("Login_in", "{\"id\":\"" + uid + "\",\"name\":\"" + uid + "\",\"sex\":1,\"logo_image\":\"\",\"type\":\"qq\"}");
        call("User_updateMyself", "{\"id\":\"" + uid + "\",\"birthdate\":\"" + birthdate + "\"}");
        PreferenceUtils.putString("uid", uid);
        PreferenceUtils.putString("nickname", uid);
        PreferenceUtils.putString("birthday", birthdate.substring(0, 4) + "-" + birthdate.substring(4, 6) + "-" + birthdate.substring(6) + " 00:00:00");
    }

    protected static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The views of a type below root, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
