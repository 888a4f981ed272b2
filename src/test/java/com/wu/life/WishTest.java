/*
 * Exercises the wish screens under Robolectric with two users: B signs in first and A last, and A
 * acts as the current user until as() stores another uid. Helper methods set up state through the
 * server calls inherited from AppTest (new wishes, thrown wishes, comments), open activities with
 * string extras, and drain the main looper to read toasts. Each test drives the UI through clicks,
 * touches and broadcasts, then checks list counts, toasts, started intents and the server's stored
 * fields. Blocks holding the server's lock check what the screens show before an answer arrives.
 */
package com.wu.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wu.life.bean.ReviewBean;
import com.wu.life.bean.WishBean;
import com.wu.life.bean.WishListBean;
import com.wu.life.ui.AddWishActivity;
import com.wu.life.ui.AddWishListActivity;
import com.wu.life.ui.AllWishActivity;
import com.wu.life.ui.MallActivity;
import com.wu.life.ui.MyWishActivity;
import com.wu.life.ui.ReviewActivity;
import com.wu.life.ui.ThrowWishActivity;
import com.wu.life.ui.WishActivity;
import com.wu.life.ui.WishDetailActivity;
import com.wu.life.ui.WishListActivity;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.view.dialog.LoginDialog;
import com.wu.life.view.listview.AutoListView;
import com.wu.life.view.swipe.SwipeListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Wishes with two signed-in users: A (on the phone unless said) and B. */
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class WishTest extends AppTest {

    /**
     * User ids sent as user_id and to_user in server calls and stored under the "uid" preference
     * by as().
     */
    private static final String A = "ua", B = "ub";
    /**
     * The address the notice row of all wishes must load into MallActivity's WebView.
     */
    private static final String NOTICE_URL = "http://app.example/yisheng/notice.html";

    @Before
    public void users() throws Exception {
        signIn(B, "19950505");
        signIn(A, "19900101");
    }

    /** A wish of uid in the list 旅行, thrown into the galaxy when asked; answers its id. */
    private String wish(String uid, String name, boolean thrown) throws Exception {
        // The list name goes in wrapped in # marks, which is how MyWishActivity later shows it,
        // e.g. "#读书#".
        call("Bas_WishDetail_new", new JSONObject().put("user_id", uid).put("list_name", "#旅行#").put("wish_name", name)
                .put("wish_content", "1").toString());
        JSONArray mine = call("Bas_WishDetail_queryByMySelf", "{\"user_id\":\"" + uid + "\"}").getJSONArray("datas");
        // Takes the last entry of the user's own wishes as the one just made, so this relies on
        // the query listing the newest wish last.
        String id = mine.getJSONObject(mine.length() - 1).getString("wish_id");
        if (thrown) {
            // An update carrying only the wish id throws the wish: its wish_type then reads "2"
            // instead of the "1" of a kept wish, as the tests check.
            call("Bas_WishDetail_update", "{\"wish_id\":\"" + id + "\"}");
        }
        return id;
    }

    private void comment(String from, String to, String wishId, String message) throws Exception {
        call("Bas_WishComment_add", new JSONObject().put("user_id", from).put("to_user", to).put("wish_id", wishId)
                .put("message", message).toString());
    }

    /**
     * Returns only the first thread for this user and wish; the tests read its unread_counts.
     */
    private JSONObject thread(String uid, String wishId) throws Exception {
        return call("Bas_WishComment_queryByUserId", "{\"user_id\":\"" + uid + "\",\"wish_id\":\"" + wishId + "\"}")
                .getJSONArray("datas").getJSONObject(0);
    }

    private void as(String uid) {
        // Screens opened afterwards read this preference as the viewing user; it does not change
        // what the server holds.
        PreferenceUtils.putString("uid", uid);
    }

    private <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come as alternating key and value, e.g. open(X, "wish_id", id) puts one extra; an
        // odd count throws ArrayIndexOutOfBoundsException on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start and resume, so the returned activity is already visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String toast() {
        // Runs the looper's pending tasks first so a toast posted by the click before this call is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits a moment for a request that must not come, then lets any answer arrive. */
    private void settle() throws Exception {
        // The pause gives any background request time to start, and the idle that follows delivers
        // its answer, so a later assertion would see an unwanted change.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list of one hosted page of the galaxy. */
    private static <V extends View> V page(WishActivity host, Class<V> type) {
        // Only the pager's child views are searched, and each page is told apart by the class of
        // its listview, not by its position.
        ViewPager pager = host.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(R.id.listview);
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        // Fails the test rather than returning null when no page holds that kind of list.
        throw new AssertionError("no page with " + type);
    }

    @Test
    public void galleryHostsThreeTabsWithRedDot() throws Exception {
        // A stored notification value is what the red dot at tv_point is checked against further
        // down.
        PreferenceUtils.putString("notification", "aa");
        as(""); // a look-around user: my wishes never load
        ActivityController<WishActivity> screen = Robolectric.buildActivity(WishActivity.class).setup();
        WishActivity host = screen.get();
        // Reads the host's private "manager" field to reach the activity embedded in the current
        // page, so its lifecycle can be compared with the host's.
        Activity hosted = ((LocalActivityManager) ReflectionHelpers.getField(host, "manager")).getCurrentActivity();
        assertTrue(hosted.isResumed()); // the hosted page follows the host
        screen.pause();
        assertFalse(hosted.isResumed());
        screen.resume();
        assertTrue(hosted.isResumed());
        final ViewPager pager = host.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_point).getVisibility());
        // On the all wishes page the right button does not throw; it moves the pager to page 1, my
        // wishes.
        host.findViewById(R.id.tv_base_right).performClick(); // 掷入 on all wishes: nothing to choose
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        host.findViewById(R.id.tv_base_right).performClick(); // 掷入 on my wishes
        // The same button on my wishes, with nothing to throw, answers with a toast instead.
        assertEquals("您还没有心愿!", toast());
        host.findViewById(R.id.tv_message).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Destroying the host must take the hosted activity down with it.
        screen.pause().stop().destroy();
        assertTrue(hosted.isDestroyed());
    }

    @Test
    public void addsAListAndAWishThroughIt() throws Exception {
        WishListActivity lists = open(WishListActivity.class);
        lists.findViewById(R.id.tv_base_right).performClick();
        assertEquals(AddWishListActivity.class.getName(), shadowOf(lists).getNextStartedActivity().getComponent().getClassName());
        final AddWishListActivity newList = open(AddWishListActivity.class);
        // With the title still empty the save is refused with a toast and the screen stays.
        newList.findViewById(R.id.tv_base_right).performClick();
        assertEquals("请输入心愿单标题", toast());
        ((EditText) newList.findViewById(R.id.et_content)).setText(" 读书 ");
        // The padded " 读书 " is stored trimmed, as the title check on the chooser shows.
        newList.findViewById(R.id.tv_base_right).performClick();
        waitFor(newList::isFinishing);

        final WishListActivity chooser = open(WishListActivity.class);
        final ListView lv = chooser.findViewById(R.id.listview);
        // Seven rows: the new own list, then six shared lists.
        waitFor(() -> lv.getCount() == 7); // the user's own list first, then the six shared ones
        assertEquals("读书", ((WishListBean) lv.getItemAtPosition(0)).getTitle_name());
        // Tapping a list starts AddWishActivity with the list's title as the "type" extra.
        lv.performItemClick(null, 0, 0);
        Intent add = shadowOf(chooser).getNextStartedActivity();
        assertEquals("读书", add.getStringExtra("type"));
        final AddWishActivity addWish = Robolectric.buildActivity(AddWishActivity.class, add).setup().get();
        addWish.findViewById(R.id.tv_base_right).performClick();
        assertEquals("标题不能为空", toast());
        EditText title = addWish.findViewById(R.id.et_title);
        // 151 copies of one character; the title field keeps only 150, so 150 is its length limit.
        title.setText(new String(new char[151]).replace('\0', '愿'));
        assertEquals(150, title.length());
        title.setText("看完一百本书");
        addWish.findViewById(R.id.tv_base_right).performClick();
        waitFor(addWish::isFinishing);
        // Saving finishes the screen with result code 10; handing that result back to the chooser
        // finishes the chooser too.
        assertEquals(10, shadowOf(addWish).getResultCode());
        shadowOf(chooser).receiveResult(add, 10, null);
        assertTrue(chooser.isFinishing());

        final ListView mine = open(MyWishActivity.class).findViewById(R.id.listview);
        waitFor(() -> mine.getCount() == 1);
        WishBean w = (WishBean) mine.getItemAtPosition(0);
        assertEquals("#读书# 看完一百本书", w.getList_name() + " " + w.getWish_name());
        // With the uid cleared the screen loads no rows from the server, so the one row must come
        // from what the earlier screen stored.
        as(""); // no request: the cached list shows
        assertEquals(1, ((ListView) open(MyWishActivity.class).findViewById(R.id.listview)).getCount());
    }

    /** Swipes the first row left and taps its 删除. */
    private static void deleteFirst(SwipeListView lv) {
        View row = lv.getChildAt(0);
        // Touches run along the row's vertical middle so every event falls inside that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // Dragging from x 300 to 20 in two moves opens the row by 300 pixels, which shows its
        // delete button.
        touch(lv, MotionEvent.ACTION_DOWN, 300, y);
        touch(lv, MotionEvent.ACTION_MOVE, 150, y);
        touch(lv, MotionEvent.ACTION_MOVE, 20, y);
        touch(lv, MotionEvent.ACTION_UP, 20, y);
        assertEquals(300, row.getScrollX());
        row.findViewById(R.id.tv_delete).performClick();
    }

    @Test
    public void swipeLeftDeletesAWish() throws Exception {
        wish(A, "old", false);
        wish(A, "new", false);
        MyWishActivity screen = open(MyWishActivity.class);
        final SwipeListView lv = screen.findViewById(R.id.listview);
        waitFor(() -> lv.getChildCount() == 2);
        // The "zhiruwish" broadcast stands for the 掷入 button; the first one puts the list into
        // choosing mode.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("zhiruwish")); // 掷入: choose
        shadowOf(Looper.getMainLooper()).idle();
        lv.performItemClick(null, 0, 0);
        // Adding a new wish leaves choosing mode, so the row chosen before it no longer counts.
        screen.findViewById(R.id.ll_add).performClick(); // a new wish instead: the choice is left
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("zhiruwish")); // 掷入, confirmed with none chosen
        // Two more broadcasts: one enters choosing again, the next confirms with nothing chosen,
        // which must throw nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("zhiruwish"));
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        waitFor(() -> lv.getChildCount() == 2);
        JSONArray mine = call("Bas_WishDetail_queryByMySelf", "{\"user_id\":\"" + A + "\"}").getJSONArray("datas");
        for (int i = 0; i < mine.length(); i++) {
            assertEquals("1", mine.getJSONObject(i).getString("wish_type")); // none thrown
        }
        // Rows show newest first, so the first row deleted is "new" and "old" stays.
        deleteFirst(lv); // newest first
        waitFor(() -> lv.getCount() == 1);
        assertEquals("old", ((WishBean) lv.getItemAtPosition(0)).getWish_name());
        as(""); // no request: the cached rows delete too
        final SwipeListView cached = open(MyWishActivity.class).findViewById(R.id.listview);
        waitFor(() -> cached.getChildCount() == 1);
        deleteFirst(cached);
        // The delete from the cached row must still reach the server, leaving A with no wishes.
        waitFor(() -> call("Bas_WishDetail_queryByMySelf", "{\"user_id\":\"" + A + "\"}").getJSONArray("datas").length() == 0);
    }

    /** Measures, lays out and draws the host's window, as a screen's frame does. */
    private static void frame(Activity host) {
        View decor = host.getWindow().getDecorView();
        // Uses the decor's current size; Bitmap.createBitmap throws IllegalArgumentException if
        // either side is zero.
        int w = decor.getWidth(), h = decor.getHeight();
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        // Drawing into a bitmap runs the views' draw code, which measuring and layout alone would
        // not.
        decor.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void thrownWishShowsInAllWishesOfTheOtherUser() throws Exception {
        for (int i = 0; i < 3; i++) {
            wish(B, "yours" + i, true);
        }
        String id = wish(A, "去看海", false);
        WishActivity host = open(WishActivity.class);
        final ViewPager pager = host.findViewById(R.id.viewPager);
        final AutoListView galaxy = page(host, AutoListView.class);
        // Six rows: header, notice, B's three thrown wishes, footer; A's kept wish is not in the
        // galaxy.
        waitFor(() -> galaxy.getCount() == 6); // header, notice, three wishes, footer
        host.findViewById(R.id.tv_my).performClick();
        final SwipeListView mine = page(host, SwipeListView.class);
        waitFor(() -> mine.getCount() == 1);
        host.findViewById(R.id.tv_base_right).performClick(); // 掷入: choose
        shadowOf(Looper.getMainLooper()).idle();
        mine.performItemClick(null, 0, 0);
        // The second 掷入 throws the chosen row, A's only wish.
        host.findViewById(R.id.tv_base_right).performClick(); // 掷入: throw the chosen one
        // Polls the server until the wish reads as thrown, giving up after 500 rounds of about 20
        // ms each.
        for (int i = 0; !"2".equals(call("Bas_WishDetail_queryOneById", "{\"wish_id\":\"" + id + "\"}").getString("wish_type")); i++) {
            assertTrue("the throw reaches the server", i < 500);
            // Only one looper task runs per round, so the throw's answer is not yet handled when
            // the loop ends.
            shadowOf(Looper.getMainLooper()).runOneTask(); // a task at a time: the throw's answer waits
            Thread.sleep(20);
        }
        // While this lock is held the server holds back its answers, so the toast, the move to
        // page 0 and the drawing all happen before all wishes have reloaded.
        synchronized (server) { // all wishes reload while the server holds back its answer
            waitFor(() -> "发布成功".equals(toast()) && pager.getCurrentItem() == 0);
            frame(host);
        }
        // Still six rows after the reload: header, four wishes, footer, with the notice gone and
        // A's new throw first after the header.
        waitFor(() -> galaxy.getCount() == 6 && "去看海".equals(((WishBean) galaxy.getItemAtPosition(1)).getWish_name()));
        frame(host);

        as(B);
        final AutoListView all = open(AllWishActivity.class).findViewById(R.id.listview);
        // Seven rows for B: header, notice, four wishes, footer, with A's throw newest at position
        // 2.
        waitFor(() -> all.getCount() == 7); // header, notice, the four wishes, footer
        assertEquals("去看海", ((WishBean) all.getItemAtPosition(2)).getWish_name());
    }

    @Test
    public void allWishesRowsOpenTheirScreens() throws Exception {
        wish(A, "mine", true);
        // B's wish is made after A's, so it sits first below the notice and carries the one
        // comment.
        comment(A, B, wish(B, "yours", true), "加油");
        AllWishActivity screen = open(AllWishActivity.class);
        final AutoListView lv = screen.findViewById(R.id.listview);
        // Five rows: header, notice, two wishes, footer.
        waitFor(() -> lv.getCount() == 5);
        View yours = lv.getAdapter().getView(2, null, lv);
        assertEquals("1", text(yours, R.id.tv_comment_num));
        assertEquals(View.VISIBLE, yours.findViewById(R.id.tv_comment_num).getVisibility());
        // the notice row binds although it carries a URL, and opens it
        assertEquals("欢迎来到心愿星系，掷入你的心愿吧", text(lv.getAdapter().getView(1, null, lv), R.id.tv_date));
        lv.performItemClick(null, 1, 0);
        Intent mall = shadowOf(screen).getNextStartedActivity();
        // Builds MallActivity from the intent the notice row started, to check which address its
        // WebView loads.
        MallActivity web = Robolectric.buildActivity(MallActivity.class, mall).setup().get();
        assertEquals(NOTICE_URL, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        lv.performItemClick(null, 2, 0); // another's wish, newest first
        assertEquals(ReviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        lv.performItemClick(null, 3, 0); // the viewer's own
        assertEquals(WishDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A new screen opened under the lock gets no answer, so its row taps must work from the
        // cached rows alone.
        synchronized (server) { // a new screen shows the cached rows while the server holds back its answers
            AllWishActivity again = open(AllWishActivity.class);
            ((ListView) again.findViewById(R.id.listview)).performItemClick(null, 1, 0);
            assertEquals(ReviewActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        }
        as("");
        lv.performItemClick(null, 3, 0);
        // Once the uid is cleared, tapping a wish shows the login dialog instead of opening a
        // screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void allWishesPageRefreshAndCache() throws Exception {
        for (int i = 0; i < 51; i++) {
            // 51 thrown wishes, one more than the 50 rows the first page shows.
            wish(B, "w" + i, true);
        }
        final AutoListView lv = open(AllWishActivity.class).findViewById(R.id.listview);
        // Fifty-three rows: header, notice, w50 down to w1, footer.
        waitFor(() -> lv.getCount() == 53); // header, notice, 50 wishes, footer
        ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0).performClick(); // load more
        // Load more adds the one remaining wish, w0, at position 52, just above the footer.
        waitFor(() -> lv.getCount() == 54);
        assertEquals("w0", ((WishBean) lv.getItemAtPosition(52)).getWish_name());
        // A drag from y 10 down to 400 is the pull that refreshes the list.
        touch(lv, MotionEvent.ACTION_DOWN, 100, 10);
        touch(lv, MotionEvent.ACTION_MOVE, 100, 400);
        touch(lv, MotionEvent.ACTION_UP, 100, 400);
        // Fifty-two rows: header, the first 50 wishes, footer; the refresh drops the notice.
        waitFor(() -> lv.getCount() == 52); // page 1 again, the notice gone with the refresh
        as(""); // no request: the last page shows from the cache
        // With the uid cleared nothing is requested, so this count shows that the cache holds the
        // refreshed page.
        assertEquals(52, ((ListView) open(AllWishActivity.class).findViewById(R.id.listview)).getCount());
    }

    @Test
    public void aLikeCountsOnce() throws Exception {
        String id = wish(B, "yours", true);
        final AutoListView lv = open(AllWishActivity.class).findViewById(R.id.listview);
        waitFor(() -> lv.getCount() == 4);
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.fl_dianzan).performClick();
        // Waits for the row's bean to be marked liked before the second tap, so that tap meets the
        // liked state.
        waitFor(() -> ((WishBean) lv.getItemAtPosition(2)).isZan());
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.fl_dianzan).performClick();
        // The second like must send nothing; after settling, both the row and the server still
        // show 1.
        settle();
        assertEquals("1", text(lv.getAdapter().getView(2, null, lv), R.id.tv_point_num));
        assertEquals("1", call("Bas_WishDetail_queryOneById", "{\"wish_id\":\"" + id + "\"}").getString("point_number"));
    }

    @Test
    public void detailMergesThreadsWithUnreadCounts() throws Exception {
        String id = wish(A, "mine", true);
        comment(B, A, id, "一起去");
        comment(B, A, id, "好不好");
        // Position 1 of B's two comments to A is the second one, "好不好", which A's reply points to.
        String last = call("Bas_WishComment_queryDetail", "{\"wish_id\":\"" + id + "\",\"user_id\":\"" + B + "\",\"to_user\":\"" + A + "\"}")
                .getJSONArray("datas").getJSONObject(1).getString("id");
        call("Bas_WishComment_reply", new JSONObject().put("user_id", A).put("to_user", B).put("wish_id", id)
                .put("message", "好").put("to_comment_id", last).toString());
        WishDetailActivity detail = open(WishDetailActivity.class, "wish_id", id);
        final ListView lv = detail.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter() != null);
        // B's comments to A and A's reply to B fold into one row for the pair.
        assertEquals(1, lv.getCount()); // both directions of the pair in one row
        // The unread count is 2, one for each of B's comments; A's reply does not add to it.
        assertEquals("2", ((ReviewBean) lv.getItemAtPosition(0)).getUnread_counts());
        assertEquals("2", text(lv.getAdapter().getView(0, null, lv), R.id.tv_reply));
        lv.performItemClick(null, 0, 0);
        // Opening the row passes A as to_user and B as user_id, so the review screen opens that
        // pair's thread.
        Intent review = shadowOf(detail).getNextStartedActivity();
        assertEquals(A, review.getStringExtra("to_user"));
        assertEquals(B, review.getStringExtra("user_id"));
    }

    @Test
    public void reviewCommentsRepliesAndMarksRead() throws Exception {
        String id = wish(A, "mine", true);
        // B opens the review screen with only the wish id, as a visitor does.
        as(B); // a visitor from all wishes: comments and likes once
        final ReviewActivity visitor = open(ReviewActivity.class, "wish_id", id);
        final ListView vl = visitor.findViewById(R.id.listview);
        waitFor(() -> vl.getAdapter() != null);
        ((EditText) visitor.findViewById(R.id.et_review)).setText("真好");
        visitor.findViewById(R.id.tv_review).performClick();
        waitFor(() -> vl.getCount() == 1);
        final TextView likes = visitor.findViewById(R.id.tv_point_num);
        visitor.findViewById(R.id.fl_dianzan).performClick();
        waitFor(() -> "1".equals(likes.getText().toString()));
        assertEquals(View.VISIBLE, likes.getVisibility());
        // The second like tap must leave the count at 1.
        visitor.findViewById(R.id.fl_dianzan).performClick();
        settle();
        assertEquals("1", likes.getText().toString());
        visitor.findViewById(R.id.tv_base_back).performClick();
        assertTrue(visitor.isFinishing());
        List<String> sent = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent.add(i.getAction());
        }
        // Collects every broadcast the app has sent so far and expects the count change among
        // them.
        assertTrue(sent.contains("message_UPDATE")); // the like changed the count
        // B's one comment leaves A one unread in the thread.
        assertEquals("1", thread(A, id).getString("unread_counts"));

        as(A); // the owner opens the thread: read, then replies to it
        // Passing to_user and user_id opens B's thread as its owner, where the send button reads
        // 回复.
        final ReviewActivity owner = open(ReviewActivity.class, "wish_id", id, "to_user", A, "user_id", B);
        final ListView ol = owner.findViewById(R.id.listview);
        final TextView send = owner.findViewById(R.id.tv_review);
        waitFor(() -> ol.getCount() == 1 && "回复".equals(send.getText().toString()));
        // Opening the thread marks it read on the server, bringing A's unread count to 0.
        waitFor(() -> "0".equals(thread(A, id).getString("unread_counts")));
        ((EditText) owner.findViewById(R.id.et_review)).setText("谢谢");
        send.performClick();
        waitFor(() -> ol.getCount() == 2);
        // The owner's own reply is labelled 我 in the second row.
        assertEquals("我", text(ol.getAdapter().getView(1, null, ol), R.id.tv_type));
        // A's reply is unread for B, so B's count becomes 1.
        assertEquals("1", thread(B, id).getString("unread_counts"));
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        String id = wish(A, "mine", true);
        as(B);
        final ReviewActivity review = open(ReviewActivity.class, "wish_id", id);
        waitFor(() -> ((ListView) review.findViewById(R.id.listview)).getAdapter() != null);
        ((EditText) review.findViewById(R.id.et_review)).setText("  ");
        review.findViewById(R.id.tv_review).performClick();
        assertEquals("请先输入评论内容", toast());
        settle();
        // No comment may reach the server, so A has no threads for any wish.
        assertEquals(0, call("Bas_WishComment_queryByUserId", "{\"user_id\":\"" + A + "\"}").getJSONArray("datas").length());
    }

    @Test
    public void reviewGoesBackBeforeItsDetailAndRepliesWhereNoCommentIs() throws Exception {
        String id = wish(A, "mine", true);
        // Backing out while the server holds back the wish's detail must still finish the screen.
        synchronized (server) { // back before the wish's detail has come
            ReviewActivity early = open(ReviewActivity.class, "wish_id", id);
            early.findViewById(R.id.tv_base_back).performClick();
            assertTrue(early.isFinishing());
        }
        // No comment exists between A and B yet, so the reply screen opens on an empty thread.
        final ReviewActivity owner = open(ReviewActivity.class, "wish_id", id, "to_user", A, "user_id", B);
        final TextView send = owner.findViewById(R.id.tv_review);
        waitFor(() -> "回复".equals(send.getText().toString()));
        ((EditText) owner.findViewById(R.id.et_review)).setText("在吗");
        send.performClick();
        final ListView ol = owner.findViewById(R.id.listview);
        waitFor(() -> ol.getCount() == 1);
        // That first reply starts the thread and is unread for B.
        assertEquals("1", thread(B, id).getString("unread_counts"));
    }

    @Test
    public void throwWishScreenOpens() {
        ThrowWishActivity screen = open(ThrowWishActivity.class);
        // Reads the title from the decor view; the screen is titled 添加心愿 and has a text field for
        // the wish.
        assertEquals("添加心愿", text(screen.getWindow().getDecorView(), R.id.tv_base_title));
        assertTrue(screen.findViewById(R.id.et_content) instanceof EditText);
    }
}
