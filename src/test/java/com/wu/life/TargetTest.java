/*
 * Robolectric tests for the target screens, run as user u1. Targets are created, finished and
 * removed through server calls, and the list, add, remark and detail activities are built by hand
 * from the intents the screens start. Screen tests drive clicks and dialogs, then read back both
 * the views and the server's stored rows. Rule tests feed a TargetDetailActivity hand-made beans
 * and JSON rows through onNetJSONArray to pin down the gap text, the chart range and the totals.
 * Helpers build beans and intents, format days relative to today, and flatten list rows and chart
 * data into strings for the assertions.
 */
package com.wu.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.wu.life.bean.TargetBean;
import com.wu.life.share.onekeyshare.ShareActivity;
import com.wu.life.ui.AddRemarkActivity;
import com.wu.life.ui.AddTargetActivity;
import com.wu.life.ui.TargetActivity;
import com.wu.life.ui.TargetDetailActivity;
import com.wu.life.view.dialog.LoginDialog;
import com.wu.life.view.whee.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TargetTest extends AppTest {

    // ---------------------------------------------------------------- screens

    @Test
    public void listShowsOngoingAndFinishedTargetsByTab() throws Exception {
        signIn("u1", "19900412");
        // Updating the type of the first target by id moves it to the finished tab;
        // finishOpensTheFinishedTargetWithShare shows that a finished target's target_type becomes
        // 2.
        call("Bas_TargetType_update", "{\"id\":\"" + newTarget("跑步") + "\"}");
        newTarget("读书");
        TargetActivity act = openList();
        // Only the ongoing target shows on the first tab, with its due day, tomorrow, since
        // newTarget always sets day(1).
        assertEquals(Arrays.asList("读书 截止时间:" + day(1)), rows(act));
        act.findViewById(R.id.tv_target_finish).performClick();
        // The finished tab lists the other target, with today as its finish time.
        assertEquals(Arrays.asList("跑步 完成时间:" + day(0)), rows(act));
        assertEquals(View.GONE, act.findViewById(R.id.ll_tip).getVisibility());
    }

    @Test
    public void addRefusesEmptyTitleAndPastDayPublishesAndStopsAtThree() throws Exception {
        signIn("u1", "19900412");
        newTarget("读书");
        TargetActivity list = openList();
        // The right header icon opens the add screen while fewer than three targets exist; the
        // started intent is only recorded, so the add screen is built from it by hand.
        list.findViewById(R.id.iv_base_right).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddTargetActivity.class.getName(), intent.getComponent().getClassName());

        AddTargetActivity add = Robolectric.buildActivity(AddTargetActivity.class, intent).setup().get();
        // Saving with an empty title stops at a toast.
        add.findViewById(R.id.tv_base_right).performClick();
        assertEquals("目标标题不能为空", toast());
        ((EditText) add.findViewById(R.id.et_title)).setText("早起");
        WheelView year = (WheelView) add.findViewById(R.id.wv_year);
        // The wheels start on tomorrow, the day that is saved once the year is restored; one year
        // back puts the due day in the past and the save is refused.
        year.setCurrentItem(year.getCurrentItem() - 1);
        add.findViewById(R.id.tv_base_right).performClick();
        assertEquals("截止时间必须大于当前时间", toast());
        year.setCurrentItem(year.getCurrentItem() + 1);
        add.findViewById(R.id.tv_base_right).performClick();
        // Saving goes through the server asynchronously, so the rows are read back only after the
        // screen finishes.
        waitFor(() -> add.isFinishing());
        JSONArray saved = targets();
        // Index 1, because the target created at the start of the test is row 0; rows come back in
        // creation order, which newTarget also relies on.
        assertEquals("早起", saved.getJSONObject(1).getString("target"));
        assertEquals(day(1), saved.getJSONObject(1).getString("target_time"));

        // A third target reaches the limit of three, so the add icon only shows a toast and starts
        // nothing.
        newTarget("写作");
        TargetActivity full = openList();
        full.findViewById(R.id.iv_base_right).performClick();
        assertEquals("最多增加三条目标", toast());
        assertNull(shadowOf(full).getNextStartedActivity());
    }

    @Test
    public void deleteAsksThenRemovesTheTarget() throws Exception {
        signIn("u1", "19900412");
        newTarget("读书");
        TargetActivity act = openList();
        // row builds a fresh view for position 0 through the adapter, so its delete button carries
        // the adapter's listener; the deletion runs only after OK in the confirm dialog.
        row(act).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Both the list and the server end empty, so the row was removed on the server and not
        // only from the screen.
        waitFor(() -> rows(act).isEmpty());
        assertEquals(0, targets().length());
    }

    @Test
    public void finishOpensTheFinishedTargetWithShare() throws Exception {
        signIn("u1", "19900412");
        newTarget("读书");
        TargetActivity act = openList();
        // Finishing asks for confirmation first; only OK changes the target's type and opens the
        // detail screen.
        row(act).findViewById(R.id.tv_finish).performClick();
        assertEquals("你完成了此目标吗?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals("2", targets().getJSONObject(0).getString("target_type"));

        TargetDetailActivity detail = Robolectric.buildActivity(TargetDetailActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        // Finishing today against a due day of tomorrow is early, so the gap line uses the early
        // prefix.
        assertTrue(text(detail, R.id.tv_time).startsWith("提前完成:"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.chart1).getVisibility());
        // A finished target shows the chart but no today entry, and the header button turns into
        // share.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_today).getVisibility());
        assertEquals("分享", text(detail, R.id.tv_base_right));
        detail.findViewById(R.id.tv_base_right).performClick();
        // The share screen's intent is read from the application's shadow, not from the detail
        // activity's.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void remarksAreAddedAndGroupedByDay() throws Exception {
        signIn("u1", "19900412");
        // The detail screen opens on the freshly saved target with the id newTarget returned, so
        // remarks are stored against that target.
        TargetDetailActivity detail = openDetail(ongoing(saved(newTarget("读书"))));
        detail.findViewById(R.id.ll_add).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        AddRemarkActivity remark = Robolectric.buildActivity(AddRemarkActivity.class, intent).setup().get();
        remark.findViewById(R.id.tv_base_right).performClick();
        assertEquals("备注不能为空", toast());
        ((EditText) remark.findViewById(R.id.et_content)).setText(" 第一章 ");
        remark.findViewById(R.id.tv_base_right).performClick();
        waitFor(() -> remark.isFinishing());
        assertEquals("第一章", call("Bas_TargetRemark_queryAllByTargetId", "{\"targetId\":\"" + intent.getStringExtra("id") + "\"}")
                .getJSONArray("datas").getJSONObject(0).getString("remark_content"));

        ListView list = (ListView) detail.findViewById(R.id.listview);
        // The remark list gets its adapter once the first server answer arrives; the test waits
        // for it before feeding in rows of its own.
        waitFor(() -> list.getAdapter() != null);
        // rows come oldest first; the days are shown newest first, each day's rows under it
        detail.onNetJSONArray(new JSONArray()
                .put(remarkRow("20170105083000", "甲")).put(remarkRow("20170105210000", "乙"))
                .put(remarkRow("20170107090000", "丙")), "Bas_TargetRemark_queryAllByTargetId");
        // ListView creates child views only during layout, so it is measured and laid out by hand,
        // at width 320 and its layout-param height, before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, list.getLayoutParams().height);
        assertEquals("2017-01-07 [丙]", group(list.getChildAt(0)));
        // Within a day the later remark comes first: 21:00 before 08:30.
        assertEquals("2017-01-05 [乙, 甲]", group(list.getChildAt(1)));
        list.getAdapter().getView(0, list.getChildAt(0), list); // the row bound again, as on a redraw
        // Binding into the same row again must replace its remarks, not append to them; otherwise
        // the group would read [丙, 丙].
        assertEquals("2017-01-07 [丙]", group(list.getChildAt(0)));
    }

    @Test
    public void timePutInTodayShowsInTheChartAndTotals() throws Exception {
        signIn("u1", "19900412");
        TargetDetailActivity detail = openDetail(ongoing(saved(newTarget("读书"))));
        // Before anything is recorded, both totals show their labels with no time after them.
        waitFor(() -> text(detail, R.id.tv_history).equals("历史总计:"));
        assertEquals("今日投入:", text(detail, R.id.tv_today));
        detail.findViewById(R.id.ll_today).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The picker dialog holds two NumberPickers, hours then minutes, and its first Button
        // confirms.
        views(picker, NumberPicker.class).get(0).setValue(2);
        views(picker, NumberPicker.class).get(1).setValue(30);
        views(picker, Button.class).get(0).performClick();
        waitFor(() -> text(detail, R.id.tv_history).equals("历史总计:2小时30分"));
        assertEquals("今日投入 2小时30分", text(detail, R.id.tv_today));
        detail.findViewById(R.id.ll_history).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.chart1).getVisibility());
        // 2 h 30 min is charted as 2.3: hours and minutes are read as h.mm, so the minutes become
        // the digits after the point. substring(4) drops the four-digit year from the day label.
        assertEquals("[" + day(0).substring(4) + "] [2.3]", chart(detail));
    }

    @Test
    public void signedOutListAsksForLogin() {
        // Without signIn there is no user, so the list shows the login dialog and never gets an
        // adapter.
        TargetActivity act = Robolectric.buildActivity(TargetActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertNull(((ListView) act.findViewById(R.id.swipe_list)).getAdapter());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void finishedTargetShowsTheEarlyOrOverdueGap() {
        // The expected gaps agree with measuring against 23:59:59 of the due day. Here the storage
        // time is 23:59:59 on the day before, exactly one day early.
        TargetBean bean = bean("20170310235959", "2017-03-11");
        assertEquals("提前完成:1天0小时0分钟", text(openDetail(finished(bean)), R.id.tv_time));
        // Here the storage time is 01:30:59 on the day after the due day, 1 h 31 min past 23:59:59
        // of the due day, so the gap is overdue.
        bean = bean("20170312013059", "2017-03-11");
        assertEquals("逾期完成:0天1小时31分钟", text(openDetail(finished(bean)), R.id.tv_time));
    }

    @Test
    public void chartRunsFromTheFirstRecordToTodayOrTheFinishDayAndTotalsCarry() throws Exception {
        // An ongoing target due far in the future, so its chart runs up to today.
        TargetDetailActivity going = openDetail(ongoing(bean("20170101000000", "2099-01-01")));
        // Rows are fed for days -3, -1, -5 and 0 in that order. The chart starts at the first
        // row's day (-3), not the earliest (-5), fills the missing day -2 with 0 and ends today.
        // Each value is h:mm read as h.mm, so 1:50 becomes 1.5.
        going.onNetJSONArray(new JSONArray().put(timeRow(-3, "1:05")).put(timeRow(-1, "0:40"))
                .put(timeRow(-5, "0:30")).put(timeRow(0, "1:50")), "Bas_TargetTime_queryByTargetId");
        assertEquals("[" + day(-3).substring(4) + ", " + day(-2).substring(4) + ", " + day(-1).substring(4) + ", "
                + day(0).substring(4) + "] [1.05, 0.0, 0.4, 1.5]", chart(going));
        // The total still counts every row, day -5 included: 65 + 40 + 30 + 110 = 245 minutes = 4
        // h 5 min. The today line shows only today's 1:50.
        assertEquals("历史总计:4小时5分", text(going, R.id.tv_history));
        assertEquals("今日投入 1小时50分", text(going, R.id.tv_today));

        // A finished target's chart ends on its finish day, the day of its storage time, not on
        // the due day. One record two days earlier gives three days, with zeros after the record.
        TargetDetailActivity done = openDetail(finished(bean("20170103120000", "2017-01-09")));
        done.onNetJSONArray(new JSONArray().put(new JSONObject().put("target_date", "20170101").put("target_time", "2017-01-01 0:20")),
                "Bas_TargetTime_queryByTargetId");
        assertEquals("[-01-01, -01-02, -01-03] [0.2, 0.0, 0.0]", chart(done));
    }

    // ---------------------------------------------------------------- helpers

    private String newTarget(String title) throws Exception {
        // Every target is due tomorrow. The id is taken from the last row of the user's list,
        // which assumes the server appends new targets.
        call("Bas_Target_new", new JSONObject().put("userId", "u1").put("target", title).put("target_time", day(1)).toString());
        JSONArray all = targets();
        return all.getJSONObject(all.length() - 1).getString("id");
    }

    private JSONArray targets() throws Exception {
        return call("Bas_Target_queryAllByUserId", "{\"userId\":\"u1\"}").getJSONArray("datas");
    }

    private TargetActivity openList() throws Exception {
        TargetActivity act = Robolectric.buildActivity(TargetActivity.class).setup().get();
        // The list loads from the server after setup, so callers get the activity only once the
        // adapter is set.
        waitFor(() -> ((ListView) act.findViewById(R.id.swipe_list)).getAdapter() != null);
        return act;
    }

    private static View row(TargetActivity act) {
        ListView list = (ListView) act.findViewById(R.id.swipe_list);
        return list.getAdapter().getView(0, null, list);
    }

    private static List<String> rows(TargetActivity act) {
        ListView list = (ListView) act.findViewById(R.id.swipe_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row is flattened to its name, a space and its time text, the form the list test
            // compares.
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_time)).getText());
        }
        return rows;
    }

    private static TargetBean bean(String storageTime, String targetTime) {
        TargetBean bean = new TargetBean();
        // The fixed id t1 matches the targetId that remarkRow writes.
        bean.setId("t1");
        bean.setTarget("读书");
        bean.setStorage_time(storageTime);
        bean.setTarget_time(targetTime);
        return bean;
    }

    private TargetBean saved(String id) throws Exception {
        // The stored times come from row 0, so they belong to the new target only when it is the
        // user's only one; the given id replaces t1.
        JSONObject row = targets().getJSONObject(0);
        TargetBean bean = bean(row.getString("storage_time"), row.getString("target_time"));
        bean.setId(id);
        return bean;
    }

    private static Intent finished(TargetBean bean) {
        // type false opens the detail screen as a finished target, while ongoing leaves the extra
        // out.
        return new Intent().putExtra("bean", bean).putExtra("type", false);
    }

    private static Intent ongoing(TargetBean bean) {
        return new Intent().putExtra("bean", bean);
    }

    private static TargetDetailActivity openDetail(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), TargetDetailActivity.class);
        return Robolectric.buildActivity(TargetDetailActivity.class, intent).setup().get();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Calendar arithmetic rolls over month and year ends; the result is yyyy-MM-dd in the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static JSONObject timeRow(int offset, String time) throws Exception {
        // target_date is the day without dashes (yyyyMMdd), and target_time is the day followed by
        // the h:mm amount.
        return new JSONObject().put("target_date", day(offset).replace("-", "")).put("target_time", day(offset) + " " + time);
    }

    private static JSONObject remarkRow(String time14, String content) throws Exception {
        // remark_time and creation_date both take the 14-digit yyyyMMddHHmmss value.
        return new JSONObject().put("remark_content", content).put("remark_time", time14).put("targetId", "t1").put("creation_date", time14);
    }

    private static String group(View row) {
        List<String> texts = new ArrayList<String>();
        for (TextView t : views(row.findViewById(R.id.ll_content), TextView.class)) {
            texts.add(t.getText().toString());
        }
        // The row's date label, a space, then every TextView text under ll_content in view order.
        return ((TextView) row.findViewById(R.id.tv_date)).getText() + " " + texts;
    }

    private static String chart(TargetDetailActivity detail) {
        LineData data = ((LineChart) detail.findViewById(R.id.chart1)).getData();
        List<Float> values = new ArrayList<Float>();
        // Only the first data set is read; its y values and the x labels are printed as two lists.
        for (Entry e : data.getDataSets().get(0).getYVals()) {
            values.add(e.getVal());
        }
        return data.getXVals() + " " + values;
    }

    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Toasts are posted to the main looper, so idling it first makes the latest toast the one
        // just shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
