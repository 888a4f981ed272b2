/*
 * Robolectric tests of MessageActivity's conversation list, ZanActivity's likes list and
 * MessageAdapter's rows. prepare() builds server state through call: two users, a wish each, three
 * comments and two likes, leaving ua as the signed-in user. Screens are opened the way the app
 * does it, by sending the "MESSAGE" broadcast, and are then polled with waitFor until the expected
 * row count arrives. Row views are made straight from the unwrapped BaseAdapter, and text() treats
 * a hidden TextView as empty, so assertions reflect what is visible.
 */
package com.wu.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wu.life.adapter.MessageAdapter;
import com.wu.life.bean.MsgBean;
import com.wu.life.ui.MessageActivity;
import com.wu.life.ui.ReviewActivity;
import com.wu.life.ui.WishDetailActivity;
import com.wu.life.ui.ZanActivity;
import com.wu.life.util.DateUtil;
import com.wu.life.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Conversations, likes received and the message row, as "ua" whom "ub" commented on and liked. */
public class MessageTest extends AppTest {

    /**
     * The label shown for ub: the age DateUtil.getYear derives from ub's birthdate followed by the
     * fixed suffix.
     */
    private static final String B_AGE = DateUtil.getYear("19951231") + "岁的";
    /**
     * Wish ids set by prepare() and compared with the wish_id extras of started intents.
     */
    private String wishA;
    private String wishB;

    /** ub (female) comments on and likes ua's wish, ua answers, comments on and likes ub's wish; ua is signed in. */
    private void prepare() throws Exception {
        // ub is signed in first and made female; ua is signed in last so ua ends up as the current
        // user.
        signIn("ub", "19951231");
        call("User_updateMyself", "{\"id\":\"ub\",\"sex\":\"2\"}");
        signIn("ua", "19900101");
        wishA = wish("ua", "看海");
        wishB = wish("ub", "登山");
        comment("ub", "ua", wishA, "真好");
        comment("ua", "ub", wishA, "谢谢");
        comment("ua", "ub", wishB, "加油");
        // One like in each direction: ub likes ua's wish, which gives ua's likes badge of 1, and
        // ua likes ub's wish.
        call("Bas_WishPointNum_new", "{\"wish_id\":\"" + wishA + "\",\"point_userId\":\"ub\",\"point_userName\":\"ub\"}");
        call("Bas_WishPointNum_new", "{\"wish_id\":\"" + wishB + "\",\"point_userId\":\"ua\",\"point_userName\":\"ua\"}");
    }

    private String wish(String uid, String name) throws Exception {
        call("Bas_WishDetail_new", "{\"user_id\":\"" + uid + "\",\"list_name\":\"#旅行#\",\"wish_name\":\"" + name + "\",\"wish_content\":\"1\"}");
        // Takes the first entry of the user's wishes as the new wish's id, which holds while the
        // user has no other wish.
        String id = call("Bas_WishDetail_queryByMySelf", "{\"user_id\":\"" + uid + "\"}").getJSONArray("datas").getJSONObject(0).getString("wish_id");
        call("Bas_WishDetail_update", "{\"wish_id\":\"" + id + "\"}");
        return id;
    }

    private void comment(String from, String to, String wishId, String text) throws Exception {
        call("Bas_WishComment_add", "{\"user_id\":\"" + from + "\",\"to_user\":\"" + to + "\",\"wish_id\":\"" + wishId + "\",\"message\":\"" + text + "\"}");
    }

    /** MessageActivity as WishActivity shows it: the "MESSAGE" broadcast loads the badge, then the threads. */
    private MessageActivity openMessages(final int rows) throws Exception {
        final MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        activity.sendBroadcast(new Intent("MESSAGE"));
        // The list or its adapter may not exist yet when polling starts, hence the null check
        // before counting.
        waitFor(() -> list(activity, R.id.listview) != null && list(activity, R.id.listview).getCount() == rows);
        return activity;
    }

    private static BaseAdapter list(Activity activity, int id) {
        ListAdapter a = ((ListView) activity.findViewById(id)).getAdapter();
        // Unwrapping HeaderViewListAdapter keeps header and footer rows, such as load more, out of
        // counts and positions.
        return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    private static String text(View row, int id) {
        TextView v = (TextView) row.findViewById(id);
        // A hidden view reads as "", so asserting "" covers both hidden and empty text.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    private View row(Activity activity, int listId, int i) {
        // Creates a fresh row view with no convertView each call, so it reflects the current item
        // data.
        return list(activity, listId).getView(i, null, (ListView) activity.findViewById(listId));
    }

    private int threadsOnServer() throws Exception {
        // Number of conversation threads the server holds for ua.
        return call("Bas_WishComment_queryByUserId", "{\"user_id\":\"ua\"}").getJSONArray("datas").length();
    }

    @Test
    public void threadsShowUnreadCountsAndTheLikesBadge() throws Exception {
        prepare();
        MessageActivity activity = openMessages(2);
        // newest conversation first: ua's own comment on ub's wish, then ub's thread merged with ua's answer
        View mine = row(activity, R.id.listview, 0);
        assertEquals("加油", text(mine, R.id.tv_date));
        assertEquals("我", text(mine, R.id.tv_type));
        // ua's own thread shows no unread count.
        assertEquals("", text(mine, R.id.tv_reply));
        View theirs = row(activity, R.id.listview, 1);
        assertEquals(B_AGE, text(theirs, R.id.tv_type));
        assertEquals("1", text(theirs, R.id.tv_reply));
        // The badge comes from the broadcast's load and counts ub's single like on ua's wish.
        assertEquals("1", text(activity.findViewById(android.R.id.content), R.id.tv_num));
        assertEquals("aa", PreferenceUtils.getString("notification"));

        activity.findViewById(R.id.ll_zan).performClick();
        assertEquals(ZanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the likes screen clears the badge.
        assertEquals("", text(activity.findViewById(android.R.id.content), R.id.tv_num));
    }

    @Test
    public void aLaterPageIsReplacedByTheFirstWhenTheListReloads() throws Exception {
        signIn("ua", "19900101");
        String wishId = wish("ua", "看海");
        // 51 comments from distinct users make 51 threads, one more than the first page of 50.
        for (int i = 0; i < 51; i++) {
            comment("v" + i, "ua", wishId, "m" + i);
        }
        final MessageActivity activity = openMessages(50);
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        ((ViewGroup) listView.getAdapter().getView(listView.getCount() - 1, null, listView)).getChildAt(0).performClick(); // load more
        waitFor(() -> list(activity, R.id.listview).getCount() == 51);
        // Reloading replaces both pages with page one, dropping the count back to 50.
        activity.sendBroadcast(new Intent("MESSAGE"));
        waitFor(() -> list(activity, R.id.listview).getCount() == 50);
        assertEquals("1", ((MsgBean) list(activity, R.id.listview).getItem(49)).getUnread_counts());

        synchronized (server) { // pulled to refresh, then touched, while the server holds back its answer
            // A downward pull from y=10 to y=400 starts a refresh, followed by a tap; both happen
            // while the server lock is held.
            touch(listView, MotionEvent.ACTION_DOWN, 100, 10);
            touch(listView, MotionEvent.ACTION_MOVE, 100, 400);
            touch(listView, MotionEvent.ACTION_UP, 100, 400);
            touch(listView, MotionEvent.ACTION_DOWN, 100, 400);
            touch(listView, MotionEvent.ACTION_UP, 100, 400);
        }
        // Once the server answers, the list must still hold one page, not a duplicated or emptied
        // one.
        waitFor(() -> list(activity, R.id.listview).getCount() == 50);
    }

    @Test
    public void aRowOpensReviewWithTheOtherPartyAsUserAndMeAsToUser() throws Exception {
        prepare();
        MessageActivity activity = openMessages(2);
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        for (int position : new int[]{1, 2}) { // one header row; row 1 starts with ua→ub, row 2 with ub→ua
            listView.performItemClick(null, position, position);
            Intent review = shadowOf(activity).getNextStartedActivity();
            assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
            assertEquals(position == 1 ? wishB : wishA, review.getStringExtra("wish_id"));
            // In both rows ub is user_id and ua to_user, whichever direction the row's first
            // comment took.
            assertEquals("ua", review.getStringExtra("to_user"));
            assertEquals("ub", review.getStringExtra("user_id"));
        }
        // Opening the thread clears its unread count.
        assertEquals("", text(row(activity, R.id.listview, 1), R.id.tv_reply));
    }

    @Test
    public void aConfirmedLongPressOrTheDeleteStripDeletesTheConversation() throws Exception {
        prepare();
        final MessageActivity activity = openMessages(2);
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        // The long-click listener is called directly with position 2 because of the one header
        // row.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗?", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // tv_login is the dialog's confirm button.
        dialog.findViewById(R.id.tv_login).performClick();
        // The row is removed from the list at once; the server deletion follows asynchronously and
        // is polled.
        assertEquals(1, list(activity, R.id.listview).getCount());
        waitFor(() -> threadsOnServer() == 1);

        // The delete strip on the remaining row removes the last thread locally and on the server.
        row(activity, R.id.listview, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> threadsOnServer() == 0 && list(activity, R.id.listview).getCount() == 0);
    }

    @Test
    public void likesAreListedMarkedReadOpenTheWishAndDelete() throws Exception {
        prepare();
        MessageActivity messages = openMessages(2);
        final ZanActivity activity = Robolectric.buildActivity(ZanActivity.class).setup().get();
        // ua has received exactly one like.
        waitFor(() -> list(activity, R.id.swipe_list) != null && list(activity, R.id.swipe_list).getCount() == 1);
        View like = row(activity, R.id.swipe_list, 0);
        assertEquals(B_AGE, text(like, R.id.tv_name));
        // tv_time shows the wish's list name followed by its name.
        assertEquals("#旅行#看海", text(like, R.id.tv_time));
        // Opening the likes screen marks the like read on the server.
        waitFor(() -> "1".equals(likes().getJSONObject(0).getString("read_status")));

        ((ListView) activity.findViewById(R.id.swipe_list)).performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WishDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(wishA, detail.getStringExtra("wish_id"));

        like.findViewById(R.id.tv_delete).performClick();
        // Deleting must empty both the server's likes and the list.
        waitFor(() -> likes().length() == 0 && list(activity, R.id.swipe_list).getCount() == 0);

        // The MessageActivity badge only refreshes after ZanActivity closes and the main looper
        // runs.
        assertEquals("1", text(messages.findViewById(android.R.id.content), R.id.tv_num));
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", text(messages.findViewById(android.R.id.content), R.id.tv_num));
    }

    private JSONArray likes() throws Exception {
        return call("Bas_WishPointNum_queryMySelf", "{\"user_id\":\"ua\"}").getJSONArray("datas");
    }

    @Test
    public void theTwoDirectionsOfAConversationMergeIntoOneRowFromTheCache() throws Exception {
        PreferenceUtils.putString("uid", "ua");
        // Two ub-to-ua entries and one ua-to-ub entry between them; only one ub-to-ua entry pairs
        // with the reply.
        JSONArray cache = new JSONArray()
                .put(cached("ub", "ua", "19951231", "2", "20200101120000", "早"))
                .put(cached("ua", "ub", "19900101", "0", "20200101130000", "晚"))
                .put(cached("ub", "ua", "19951231", "1", "20200101140000", "再说"));
        PreferenceUtils.putString("cach_message", cache.toString());
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(2, list(activity, R.id.listview).getCount()); // the same direction twice is not merged
        View merged = row(activity, R.id.listview, 0);
        // The merged row shows the reply's message and time, the other party's label and the
        // unread count "2" of ub's entry.
        assertEquals("晚", text(merged, R.id.tv_date));
        assertEquals(DateUtil.rulesDate("20200101130000"), text(merged, R.id.tv_time));
        assertEquals(B_AGE, text(merged, R.id.tv_type));
        assertEquals("2", text(merged, R.id.tv_reply));
        assertEquals("aa", PreferenceUtils.getString("notification"));
    }

    private static JSONObject cached(String from, String to, String birthdate, String unread, String time14, String message) throws Exception {
        // time14 is yyyyMMddHHmmss; wish_id, sex and comment ids are fixed because only the merge
        // fields vary.
        return new JSONObject().put("user_id", from).put("to_user", to).put("wish_id", "w1").put("birthdate", birthdate)
                .put("sex", "2").put("unread_counts", unread).put("time14", time14).put("message", message)
                .put("comment_id", "c").put("to_comment_id", "");
    }

    @Test
    public void messageAdapterBindsRowsInARecyclerView() throws Exception {
        PreferenceUtils.putString("uid", "ua");
        // A plain Activity hosts the RecyclerView so the adapter is tested apart from
        // MessageActivity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new MessageAdapter(Arrays.asList(bean("ub", "3", "你好"), bean("ua", "0", "谢谢"))));
        activity.setContentView(recycler);
        // Measuring and laying out by hand makes the RecyclerView create and bind its two
        // children.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        assertEquals(2, recycler.getChildCount());
        View other = recycler.getChildAt(0), mine = recycler.getChildAt(1);
        assertEquals("你好", text(other, R.id.tv_date));
        assertEquals(B_AGE, text(other, R.id.tv_type));
        assertEquals("3", text(other, R.id.tv_reply));
        assertEquals("我", text(mine, R.id.tv_type));
        assertEquals("", text(mine, R.id.tv_reply));
        // bean() stamps time14 with the current time, which the row renders as the expected
        // just-sent text.
        assertEquals("刚刚", text(mine, R.id.tv_time));
        // Sex "2" selects the img_nv background for the other party's age badge.
        assertEquals(R.mipmap.img_nv, shadowOf(other.findViewById(R.id.iv_age).getBackground()).getCreatedFromResId());
    }

    private static MsgBean bean(String from, String unread, String message) {
        MsgBean b = new MsgBean();
        b.setUser_id(from);
        b.setBirthdate("19951231");
        b.setSex("2");
        b.setUnread_counts(unread);
        b.setMessage(message);
        // Formats now in the same 14-digit pattern as server time14 values.
        b.setTime14(new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        return b;
    }
}
