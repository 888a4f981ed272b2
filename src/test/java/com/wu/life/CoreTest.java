/*
 * Robolectric tests of app-wide pieces: the launcher entry and its welcome pages, how BaseActivity
 * routes server replies to its object and array handlers, the sign-in prompt before feedback is
 * posted, ZanAdapter's date parsing and BitmapUtil's resizing. Each test builds its activity with
 * Robolectric and drives it by clicks or direct calls. Probe subclasses BaseActivity so replies
 * can be recorded in the order they arrive. Server-backed steps use the inherited signIn, call and
 * waitFor helpers, and waitFor is needed because replies arrive asynchronously.
 */
package com.wu.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.wu.life.bean.ZanBean;
import com.wu.life.ui.BaseActivity;
import com.wu.life.ui.LoginActivity;
import com.wu.life.ui.SplashActivity;
import com.wu.life.ui.SuggestActivity;
import com.wu.life.util.BitmapUtil;
import com.wu.life.view.swipe.ZanAdapter;
import com.wu.life.view.viewpage.SideViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class CoreTest extends AppTest {

    /** A screen that records where BaseActivity hands each reply. */
    public static class Probe extends BaseActivity {
        /**
         * Each entry packs the handler kind, the trxcode and one value from the reply into a
         * single string, e.g. "object User_querySelfInfo 19900412", so one assertEquals checks
         * routing, order and payload together.
         */
        final List<String> replies = new ArrayList<String>();

        @Override
        public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
            // optString gives "" when birthdate is absent, so a reply without it is still recorded
            // rather than throwing.
            replies.add("object " + trxcode + " " + jsonObject.optString("birthdate"));
        }

        @Override
        public void onNetJSONArray(JSONArray jsonArray, String trxcode) {
            // Only the array's length is kept, which is enough to tell that the wish created by
            // the test came back.
            replies.add("array " + trxcode + " " + jsonArray.length());
        }
    }

    @Test
    public void launcherOpensTheWelcomePages() {
        // Asks the package manager for the launcher intent, which checks that the manifest makes
        // SplashActivity the entry screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.wu.life");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        SideViewPager pager = (SideViewPager) splash.findViewById(R.id.whatsnew_viewpager);
        // The pager holds three welcome pages; its first child's text is compared against the
        // expected opening line.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("一生，不过三万天", ((TextView) pager.getChildAt(0)).getText().toString());
    }

    @Test
    public void repliesReachTheirHandlersThroughTheServer() throws Exception {
        // The birthdate given here is what User_querySelfInfo echoes back into the first recorded
        // reply.
        signIn("u1", "19900412");
        // Creates exactly one wish for u1, so the later array reply has length 1.
        call("Bas_WishDetail_new", "{\"user_id\":\"u1\",\"list_name\":\"#旅行#\",\"wish_name\":\"看海\",\"wish_content\":\"1\"}");
        final Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        probe.doPost("User_querySelfInfo", "{\"id\":\"u1\"}");
        // Waiting for the first reply before sending the second keeps the two replies in a fixed
        // order; without it they could land in either order.
        waitFor(() -> probe.replies.size() == 1);
        // The versioned post must reach the same array handler as a plain post.
        probe.doPostVersion("Bas_WishDetail_queryByMySelf", "{\"user_id\":\"u1\"}", "1.0.1");
        waitFor(() -> probe.replies.size() == 2);
        assertEquals("object User_querySelfInfo 19900412", probe.replies.get(0));
        assertEquals("array Bas_WishDetail_queryByMySelf 1", probe.replies.get(1));

        // An unknown id makes the server answer with an error, which BaseActivity shows as a toast
        // instead of calling a handler, so replies stays at 2.
        probe.doPost("User_querySelfInfo", "{\"id\":\"nobody\"}");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(2, probe.replies.size());
    }

    @Test
    public void signedOutPostAsksForLoginAndTheLoginDialogAnswers() throws Exception {
        // No uid is stored, so submitting feedback has to stop at the login prompt.
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        ((EditText) suggest.findViewById(R.id.et_content)).setText("很好用");
        // tv_base_right is the submit action; with text entered and nobody signed in it opens the
        // login dialog.
        suggest.findViewById(R.id.tv_base_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's tv_login button both starts LoginActivity and finishes the feedback screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(suggest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(suggest.isFinishing());

        // A second screen is needed because the first is already finishing; this one checks the
        // tv_no button, which only finishes.
        SuggestActivity again = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_content)).setText("很好用");
        again.findViewById(R.id.tv_base_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void dateTextTurnsIntoItsMillisecondsAndBadTextIntoZero() {
        ZanAdapter adapter = new ZanAdapter(RuntimeEnvironment.getApplication(), new ArrayList<ZanBean>(), 0);
        // GregorianCalendar months are zero-based, so 10 is November, matching the "11" in the
        // text; both sides use the default time zone.
        assertEquals(new GregorianCalendar(2017, 10, 21, 14, 5).getTimeInMillis(), adapter.fromDateStringToLong("2017-11-21 14:05"));
        // Text that is not in the expected pattern yields 0 rather than an exception.
        assertEquals(0, adapter.fromDateStringToLong("昨天"));
    }

    /**
     * NATIVE graphics mode gives real pixel storage, so setPixel and getPixel hold actual colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBitmapShrunkToTheSameShapeIsScaledNotCut() {
        Bitmap square = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Columns 0 and 1 stay red and columns 2 and 3 are painted blue, giving a left half and a
        // right half.
        square.eraseColor(Color.RED);
        for (int y = 0; y < 4; y++) {
            square.setPixel(2, y, Color.BLUE);
            square.setPixel(3, y, Color.BLUE);
        }
        // If the 4x4 image is scaled to 2x2, output column 0 comes from the red half and column 1
        // from the blue half; a crop to the top-left 2x2 would leave both red, so a blue pixel at
        // (1,1) proves scaling.
        Bitmap small = BitmapUtil.resizeBitmap(2, 2, square);
        assertEquals(Color.RED, small.getPixel(0, 1));
        assertEquals(Color.BLUE, small.getPixel(1, 1));
    }
}
