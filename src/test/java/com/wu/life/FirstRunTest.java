/*
 * Robolectric tests of the first-run path: welcome pages into login, the look-around and QQ/WeChat
 * sign-ins leading to SelectBirthActivity or MainActivity, and the birthday checks there. Helpers
 * register fake client packages with the shadow package manager, read the next started activity by
 * short class name, and drive the date picker dialog's three wheels. Screens are chained by taking
 * the intent LoginActivity started and building SelectBirthActivity from it, so extras such as
 * "value" carry over. Server state is set up and read back through call, and waitFor covers the
 * asynchronous sign-in replies.
 */
package com.wu.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.NumberPicker;

import com.wu.life.ui.LoginActivity;
import com.wu.life.ui.SelectBirthActivity;
import com.wu.life.ui.SplashActivity;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.view.viewpage.SideViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class FirstRunTest extends AppTest {

    /**
     * Fixed third-party uids that the sign-in flow is expected to store as the user's uid and push
     * alias; they are used only as opaque keys.
     */
    private static final String QQ_UID = "4B2C9E7A11D3F0A5";
    private static final String WECHAT_UID = "oWx_8f3kQ2-LmZ7";

    /**
     * Registering a package under the client's name is what lets the sign-in button go past its
     * installed-client check; without it the button only toasts.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call sees the next one; null means
     * nothing was started, and the short name is relative to the package, e.g. ".ui.MainActivity".
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Picks a day in the open date picker and confirms it. */
    private static void pickDate(int year, int month, int day) {
        // Assumes the latest dialog is the date picker and that its first three NumberPickers in
        // view order are year, month and day; setting month 5 yields "-05-" in the stored
        // birthday.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = views(dialog.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        // The first Button found in the dialog's views is taken as the confirm button.
        views(dialog.getWindow().getDecorView(), Button.class).get(0).performClick();
    }

    /**
     * Consumes LoginActivity's started intent and builds SelectBirthActivity from that same
     * intent, so its "value" extra reaches the new screen.
     */
    private SelectBirthActivity selectBirth(LoginActivity login) {
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectBirthActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SelectBirthActivity.class, intent).setup().get();
    }

    @Test
    public void swipingPastTheLastWelcomePageOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SideViewPager pager = (SideViewPager) splash.findViewById(R.id.whatsnew_viewpager);
        // Jumps straight to the last page (index 2 of 3) without animation so the drag below
        // starts there.
        pager.setCurrentItem(2, false);
        long t = SystemClock.uptimeMillis();
        // A leftward drag from x=300 to x=10 on the last page is what the pager treats as swiping
        // past the end.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 200, 0));
        assertEquals(".ui.LoginActivity", started(splash));
        // The "first" flag under FIRST is written as part of leaving the welcome pages.
        assertEquals("first", PreferenceUtils.getString("FIRST"));
    }

    @Test
    public void lookingAroundPicksABirthdayAndOpensMainWithNothingSent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_look_around).performClick();
        SelectBirthActivity select = selectBirth(login);
        // Look-around passes "2" as the value extra, while the QQ sign-in below passes "1".
        assertEquals("2", select.getIntent().getStringExtra("value"));
        select.findViewById(R.id.tv_select).performClick();
        pickDate(1990, 5, 20);
        assertEquals(".ui.MainActivity", started(select));
        // The picked day is saved with a zero time of day, and uid stays empty because nothing was
        // signed in.
        assertEquals("1990-05-20 00:00:00", PreferenceUtils.getString("birthday"));
        assertEquals("", PreferenceUtils.getString("uid"));
    }

    @Test
    public void qqSignInCreatesTheUserThenSavesTheBirthdayOnTheServer() throws Exception {
        // With the QQ package present, the tv_webcat button goes through to the QQ sign-in, which
        // stores QQ_UID.
        install("com.tencent.mobileqq");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_webcat).performClick();
        // peek leaves the intent in place so selectBirth can consume it afterwards.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(QQ_UID, PreferenceUtils.getString("uid"));
        // The push alias is set to the same uid.
        assertEquals(QQ_UID, JPushInterface.getAlias());
        JSONObject user = call("User_querySelfInfo", "{\"id\":\"" + QQ_UID + "\"}");
        // A newly created user has no birthdate yet, which is why SelectBirthActivity is opened
        // next.
        assertEquals("", user.getString("birthdate"));
        assertEquals("2", user.getString("sex")); // the account's gender 女

        final SelectBirthActivity select = selectBirth(login);
        assertEquals("1", select.getIntent().getStringExtra("value"));
        select.findViewById(R.id.tv_select).performClick();
        pickDate(1990, 5, 20);
        // Saving the birthday is a server call, so the test waits for MainActivity to be started
        // before reading the server.
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        assertEquals(".ui.MainActivity", started(select));
        // The server keeps the birthday as yyyyMMdd ("19900520") while preferences keep
        // "1990-05-20 00:00:00".
        assertEquals("19900520", call("User_querySelfInfo", "{\"id\":\"" + QQ_UID + "\"}").getString("birthdate"));
    }

    @Test
    public void weChatSignInOfAUserWithABirthdayOpensMain() throws Exception {
        install("com.tencent.mm");
        // The WeChat user is created on the server beforehand, with a birthdate and death date, so
        // sign-in finds a birthday and skips SelectBirthActivity.
        call("Login_in", "{\"id\":\"" + WECHAT_UID + "\",\"name\":\"小红\",\"sex\":2,\"logo_image\":\"\",\"type\":\"weixin\"}");
        call("User_updateMyself", "{\"id\":\"" + WECHAT_UID + "\",\"birthdate\":\"19850302\"}");
        call("User_updateMyself", "{\"id\":\"" + WECHAT_UID + "\",\"death_date\":\"2065-03-02 00:00:00\"}");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the WeChat package present, the tv_qq button goes through to the WeChat sign-in.
        login.findViewById(R.id.tv_qq).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(".ui.MainActivity", started(login));
        // The server's "19850302" is stored locally as "1985-03-02 00:00:00", and the death date
        // is copied as given.
        assertEquals("1985-03-02 00:00:00", PreferenceUtils.getString("birthday"));
        assertEquals("2065-03-02 00:00:00", PreferenceUtils.getString("death"));
        // The alias equals the uid with its hyphen turned into an underscore.
        assertEquals("oWx_8f3kQ2_LmZ7", JPushInterface.getAlias());
    }

    @Test
    public void signInWithoutTheClientInstalledOnlyToasts() throws Exception {
        // No client package is registered here, so each button stops at its toast; the tv_webcat
        // toast names QQ and the tv_qq toast names WeChat.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_webcat).performClick();
        waitFor(() -> "请您先安装并登陆QQ".equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.tv_qq).performClick();
        waitFor(() -> "请您先安装并登陆微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, started(login));
        assertEquals("", PreferenceUtils.getString("uid"));
    }

    @Test
    public void futureBirthdayIsRefused() throws Exception {
        // Built directly with value "2" (the look-around mode), so no sign-in or server save is
        // involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectBirthActivity.class).putExtra("value", "2");
        SelectBirthActivity select = Robolectric.buildActivity(SelectBirthActivity.class, intent).setup().get();
        select.findViewById(R.id.tv_select).performClick();
        // January 1 of next year lies in the future whatever today is, so the refusal is certain.
        pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1);
        waitFor(() -> "出生日期必须小于当前时间!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, started(select));
        // The refused date must not be stored.
        assertEquals("", PreferenceUtils.getString("birthday"));
    }

    @Test
    public void signedInUserSkipsLogin() {
        // A stored uid alone is enough for LoginActivity to forward to MainActivity during setup.
        PreferenceUtils.putString("uid", QQ_UID);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(".ui.MainActivity", started(login));
    }
}
