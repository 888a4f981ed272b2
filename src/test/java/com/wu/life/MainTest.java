/*
 * Robolectric tests of MainActivity and related screens: the age and lived-time grid from a stored
 * birthday, the side menu, the death-age picker, the per-option count dialog, the remaining-totals
 * grid, image-only buttons and sharing the age card. Tests put values into PreferenceUtils before
 * main() builds the activity, because the screen reads them during setup; main() and idle() then
 * run the paused main looper so posted and delayed work takes effect. Expected numbers are
 * recomputed here with the same day arithmetic, e.g. daysLeft, so the assertions follow today's
 * date. NATIVE graphics mode lets bitmaps be decoded and drawn with real pixels.
 */
package com.wu.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wu.life.bean.TypeBean;
import com.wu.life.http.Config;
import com.wu.life.share.onekeyshare.ShareActivity;
import com.wu.life.ui.DeathMainActivity;
import com.wu.life.ui.MainActivity;
import com.wu.life.ui.SelectBirthActivity;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.view.dialog.LoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import cn.sharesdk.framework.Platform;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest extends AppTest {

    /**
     * Stored in the same "yyyy-MM-dd HH:mm:ss" form the app writes after a birthday is picked.
     */
    private static final String BIRTHDAY = "1990-05-01 00:00:00";

    private static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle(0) runs the tasks already due on the main looper without advancing its clock.
        idle(0);
        return activity;
    }

    /**
     * Advances the paused main looper's clock by millis, running every delayed task that falls due
     * within it; e.g. idle(1000) lets one-second delays fire.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds the cell view straight from the adapter with no convertView, so it works whether or
     * not the grid has laid out its children.
     */
    private static String cell(android.app.Activity a, int grid, int i) {
        GridView g = (GridView) a.findViewById(grid);
        View v = g.getAdapter().getView(i, null, g);
        return ((TextView) v.findViewById(R.id.tv_date)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that checks v itself first and then children in order, returning the
     * first match or null.
     */
    private static <T extends View> T first(View v, Class<T> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), c);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Consumes the next started intent and assumes one exists.
     */
    private static String started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Whole days from now's date to the given date, as the clock counts them. */
    private static long daysLeft(String death) throws Exception {
        // Both dates are cut to midnight by formatting and parsing, so the difference is whole
        // days; a date ten days ahead gives 864000000 / 86400000 = 10.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return (df.parse(death).getTime() - df.parse(df.format(new Date())).getTime()) / 86400000L;
    }

    @Test
    public void ageAndLivedGridFromStoredBirthday_menuOpensItsScreens() throws Exception {
        PreferenceUtils.putString("birthday", BIRTHDAY);
        MainActivity a = main();
        // Days from the birthday to this instant, floored by long division.
        long days = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(BIRTHDAY).getTime()) / 86400000L;
        Calendar now = Calendar.getInstance();
        // Cell 0 is years (days / 365), cell 1 is months, cell 2 weeks (days / 7) and cell 3 days.
        assertEquals(days / 365 + "", cell(a, R.id.gridview, 0));
        // Calendar.MONTH is zero-based, so May is 4: months are twelve per year since 1990 plus
        // this month's index minus 4.
        assertEquals(((now.get(Calendar.YEAR) - 1990) * 12 + now.get(Calendar.MONTH) - 4) + "", cell(a, R.id.gridview, 1));
        assertEquals(days / 7 + "", cell(a, R.id.gridview, 2));
        assertEquals(days + "", cell(a, R.id.gridview, 3));
        // tv_age starts with the whole years and a dot; the digits after the dot are checked in
        // the next test.
        assertTrue(text(a, R.id.tv_age).startsWith(days / 365 + "."));

        // The menu entries are hidden until fl_menu is clicked.
        assertFalse(a.findViewById(R.id.tv_client).isShown());
        a.findViewById(R.id.fl_menu).performClick();
        assertTrue(a.findViewById(R.id.tv_client).isShown());
        int[] entries = {R.id.tv_client, R.id.tv_personal, R.id.tv_wish, R.id.tv_target, R.id.tv_appraise};
        String[] screens = {".ui.CustomerActivity", ".ui.UserCenterActivity", ".ui.WishActivity", ".ui.TargetActivity", ".ui.SuggestActivity"};
        String[] titles = {"客服中心", "个人中心", "心愿银河", "目标管理", "评价"}; // the screens' own titles
        // started() consumes each intent, so every iteration checks only the screen opened by its
        // own entry.
        for (int i = 0; i < entries.length; i++) {
            assertEquals(titles[i], text(a, entries[i]));
            a.findViewById(entries[i]).performClick();
            assertEquals(screens[i], started(a));
        }
    }

    /** The fraction is the time since the last birthday over a year, to eight digits, whether this year's birthday has come or not. */
    @Test
    public void ageFractionCountsFromTheLastBirthday() throws Exception {
        for (int offset : new int[]{-1, 1}) { // the birthday was yesterday, or is tomorrow
            // Keeps today's month and day shifted by one day, moved to 1990, so the last birthday
            // was one day or 364 days ago.
            PreferenceUtils.putString("birthday", LocalDate.now().plusDays(offset).withYear(1990) + " 00:00:00");
            String age = text(main(), R.id.tv_age);
            double since = offset < 0 ? 1 : 364; // days since the last birthday
            // Prefixing "0" to the part from the dot turns e.g. "33.00273972" into 0.00273972.
            double shown = Double.parseDouble("0" + age.substring(age.indexOf('.')));
            // Exactly eight digits must follow the dot; the message argument shows the whole text
            // on failure.
            assertEquals(age, 8, age.length() - age.indexOf('.') - 1);
            // The bounds are since-1 to since+2 days of seconds at 3e-8 per second, a slack for
            // the time of day; for since=1 that is 0 to 0.007776.
            assertTrue(age, shown >= (since - 1) * 86400 * 3e-8 && shown <= (since + 2) * 86400 * 3e-8);
        }
    }

    /** Menu, targets, wishes, add and like have no text of their own: their art carries a word in each state. */
    @Test
    public void imageOnlyButtonsShowAWordInEachState() {
        // Normal and selected variants of the image-only buttons, nine drawables in all.
        int[] art = {R.mipmap.btn_cebian, R.mipmap.btn_cebianh, R.mipmap.btn_renwuguanl, R.mipmap.btn_renwuguanlh,
                R.mipmap.btn_xinyuan, R.mipmap.btn_xinyuan_select, R.mipmap.add, R.mipmap.dianzan_w, R.mipmap.btn_dianz_c};
        for (int id : art) {
            Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
            Set<Integer> opaque = new HashSet<Integer>();
            for (int x = 0; x < b.getWidth(); x++) {
                for (int y = 0; y < b.getHeight(); y++) {
                    // Only fully opaque pixels are counted, so soft edges blended with
                    // transparency do not add colours.
                    if (Color.alpha(b.getPixel(x, y)) == 255) {
                        opaque.add(b.getPixel(x, y));
                    }
                }
            }
            // A single flat-coloured shape would give one colour and fail; the resource entry name
            // is the failure message.
            assertTrue(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), opaque.size() > 1);
        }
    }

    @Test
    public void deathAgePicked_savedAndShowsDaysLeftWithScaledCounts() throws Exception {
        // u1 is signed in with a May 1, 1990 birthday, which the death date below keeps.
        signIn("u1", "19900501");
        // With "switch" at "1" tapping iv_death only toasts the expected refusal.
        PreferenceUtils.putString("switch", "1");
        final MainActivity a = main();
        a.findViewById(R.id.iv_death).performClick();
        idle(0);
        assertEquals("请您先去个人中心开启死之钟!", ShadowToast.getTextOfLatestToast());

        PreferenceUtils.putString("switch", "2");
        a.findViewById(R.id.iv_death).performClick();
        // After "switch" becomes "2", the second layout is shown after a delay, hence the
        // one-second idle.
        idle(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_layout2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_layout1).getVisibility());

        a.findViewById(R.id.btn_select).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = first(picker.getWindow().getDecorView(), NumberPicker.class);
        // age is one below the wheel minimum, so 1990 + age + 11 equals 1990 plus the chosen value
        // (minimum + 10): the wheel value is the age at death.
        int age = wheel.getMinValue() - 1;
        wheel.setValue(wheel.getMinValue() + 10);
        first(picker.getWindow().getDecorView(), Button.class).performClick();
        // The death date keeps the birthday's month and day.
        String death = (1990 + age + 11) + "-05-01 00:00:00";
        long n = daysLeft(death);
        // Saving is asynchronous; cell 0 shows three meals per remaining day, so it is polled
        // until it reaches 3 * n.
        waitFor(() -> cell(a, R.id.gv_death, 0).equals("吃饭" + 3 * n + "次>"));

        // The server stores the full date-time string of the death date.
        assertEquals(death, call("User_querySelfInfo", "{\"id\":\"u1\"}").getString("death_date"));
        assertEquals("距离终结还有" + n + "天", text(a, R.id.tv_day));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_display_death).getVisibility());
        // Cell 3 counts once per remaining day.
        assertEquals("做爱" + n + "次>", cell(a, R.id.gv_death, 3));
    }

    @Test
    public void optionDialog_refusesEmptyCount_savesCountThatComesBackIntoGrid() throws Exception {
        signIn("u2", "19900501");
        String death = "2060-05-01 00:00:00";
        // A stored death date makes the remaining-totals grid usable without the picker.
        PreferenceUtils.putString("death", death);
        MainActivity a = main();
        ((GridView) a.findViewById(R.id.gv_death)).performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView list = (ListView) dialog.findViewById(R.id.listview);
        // Confirming before the options arrive must toast; the toast is reset afterwards so the
        // next check is not satisfied by this one.
        dialog.findViewById(R.id.tv_ok).performClick(); // before the options have come
        idle(0);
        assertEquals("请您先输入次数!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The option list is filled asynchronously and holds five rows once loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        // With options loaded but no count typed, the same refusal appears.
        dialog.findViewById(R.id.tv_ok).performClick();
        idle(0);
        assertEquals("请您先输入次数!", ShadowToast.getTextOfLatestToast());

        ListAdapter options = list.getAdapter();
        // Rebinding the view made for item 0 to item 2 mimics scrolling; text typed into it must
        // go to item 2, which is the item the row now shows, and item 0 stays null.
        View recycled = options.getView(0, null, list);
        options.getView(2, recycled, list); // the row of the first option scrolled away shows the third
        ((EditText) recycled.findViewById(R.id.et_value)).setText("4");
        assertEquals("4", ((TypeBean) options.getItem(2)).getValue());
        assertEquals(null, ((TypeBean) options.getItem(0)).getValue());

        // The last row (index 4) opens the name dialog that adds a new option, raising the count
        // to six.
        list.getAdapter().getView(4, null, list).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_name)).setText("跑步");
        nameDialog.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> list.getAdapter().getCount() == 6);

        // Lets the list lay out its children so getChildAt(4) is the new row, inserted before the
        // add row.
        idle(100);
        View row = list.getChildAt(4);
        assertEquals("跑步", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) row.findViewById(R.id.et_value)).setText("2");
        // tv_unit opens a popup list; its item 1 sets the per-week unit shown on the row.
        row.findViewById(R.id.tv_unit).performClick();
        ListView units = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        units.performItemClick(null, 1, 1);
        assertEquals("次/周", ((TextView) row.findViewById(R.id.tv_unit)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();

        // Saving writes the options into the "cach_option" preference, which is polled before the
        // grid is read.
        waitFor(() -> PreferenceUtils.getString("cach_option").contains("跑步"));
        // Two per week scale as whole weeks times 2, truncated: 1000 days left give 1000 / 7 =
        // 142, then 284.
        assertEquals("跑步" + (int) (daysLeft(death) / 7 * 2f) + "次>", cell(a, R.id.gv_death, 1));
    }

    @Test
    public void countTap_withoutNetworkToasts_withoutSignInAsksLogin() throws Exception {
        PreferenceUtils.putString("birthday", BIRTHDAY);
        MainActivity a = main();
        GridView grid = (GridView) a.findViewById(R.id.gv_death);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Removing the active network makes the count tap toast instead of opening anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        grid.performItemClick(null, 0, 0);
        idle(0);
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());

        // With the network restored, a birthday but no uid, the same tap asks for login.
        shadowOf(cm).setActiveNetworkInfo(network);
        grid.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void ageCardSavedAsMainPng_sharedThroughPageToCallback() throws Exception {
        PreferenceUtils.putString("birthday", BIRTHDAY);
        MainActivity a = main();
        // Deleting the file first means a non-empty file afterwards was written by this click.
        File png = new File(Config.IMG_ADDRESS, "main.png");
        png.delete();
        a.findViewById(R.id.iv_age).performClick();
        assertTrue(png.length() > 0);

        // The share page is started from the application context, so the intent is read from the
        // application's shadow and carries FLAG_ACTIVITY_NEW_TASK.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        GridView platforms = (GridView) page.findViewById(R.id.gv_platform);
        assertEquals(2, platforms.getAdapter().getCount());
        // Picking the second of the two platforms closes the page.
        platforms.performItemClick(null, 1, 1);
        assertTrue(page.isFinishing());
        // Reads the platform's private listener field by reflection; its class being nested in
        // MainActivity shows the share result is reported back to MainActivity.
        Object callback = ReflectionHelpers.getField((Platform) platforms.getAdapter().getItem(1), "listener");
        assertEquals(MainActivity.class, callback.getClass().getEnclosingClass());
    }

    @Test
    public void unitsAndRemainingTotals_scaleCachedCounts() throws Exception {
        PreferenceUtils.putString("birthday", BIRTHDAY);
        // A death date 1000 days from today keeps the expected totals easy to check.
        String death = LocalDate.now().plusDays(1000) + " 00:00:00";
        PreferenceUtils.putString("death", death);
        // Units 日, 周, 月 and 年 divide the days left by 1, 7, 30 and 365 before multiplying by the
        // amount; only the first four cells are asserted.
        PreferenceUtils.putString("cach_option", "["
                + "{serial_num:'1',amount:'2',option_id:'跑步',type_id:'日'},"
                + "{serial_num:'2',amount:'0.5',option_id:'看书',type_id:'周'},"
                + "{serial_num:'3',amount:'1.5',option_id:'旅行',type_id:'月'},"
                + "{serial_num:'4',amount:'3',option_id:'搬家',type_id:'年'},"
                + "{serial_num:'1',amount:'9',option_id:'睡觉',type_id:'时'}]");
        MainActivity a = main();
        // The grid is filled after a delay, hence idling past one second.
        idle(1100);
        long n = daysLeft(death);
        assertEquals("距离终结还有" + n + "天", text(a, R.id.tv_day));
        // With n = 1000: 2000 runs, 1000 / 7 = 142 * 0.5 = 71 books, 1000 / 30 = 33 * 1.5 = 49
        // trips, 1000 / 365 = 2 * 3 = 6 moves.
        assertEquals("跑步" + (int) (n * 2f) + "次>", cell(a, R.id.gv_death, 0));
        assertEquals("看书" + (int) (n / 7 * 0.5f) + "次>", cell(a, R.id.gv_death, 1));
        assertEquals("旅行" + (int) (n / 30 * 1.5f) + "次>", cell(a, R.id.gv_death, 2));
        assertEquals("搬家" + (int) (n / 365 * 3f) + "次>", cell(a, R.id.gv_death, 3));
    }

    @Test
    public void deathMainOpens_gridMenuAndLookAroundBirthday() throws Exception {
        // Built without any stored birthday; cell 2 shows fixed text.
        DeathMainActivity d = Robolectric.buildActivity(DeathMainActivity.class).setup().get();
        assertEquals("吃30次饭", cell(d, R.id.gridview, 2));
        d.findViewById(R.id.iv_menu).performClick();
        assertTrue(d.findViewById(R.id.tv_client).isShown());
        // btn_live opens SelectBirthActivity with value "2", the look-around mode.
        d.findViewById(R.id.btn_live).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("value"));

        SelectBirthActivity select = Robolectric.buildActivity(SelectBirthActivity.class, intent).setup().get();
        select.findViewById(R.id.tv_select).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the picker's default date is enough to open MainActivity.
        first(picker.getWindow().getDecorView(), Button.class).performClick();
        assertEquals(".ui.MainActivity", started(select));
    }
}
