/*
 * Robolectric tests for the user centre and the screens it leads to. Each test builds an activity
 * and drives clicks, dialogs, pickers, activity results and touch events. It then checks the
 * views, the preferences, ACache, and what the server stores, read back through
 * User_querySelfInfo. The helpers walk dialog view trees to set NumberPickers and press Buttons,
 * and turn grid cell numbers into touch points on the gesture lock view. Server writes are
 * asynchronous, so assertions on them go through waitFor.
 */
package com.wu.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wu.life.ui.CreateGestureActivity;
import com.wu.life.ui.CustomerActivity;
import com.wu.life.ui.LoginActivity;
import com.wu.life.ui.SuggestActivity;
import com.wu.life.ui.UserCenterActivity;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.cache.ACache;
import com.wu.life.util.constant.Constant;
import com.wu.life.view.dialog.LoginDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;

/** User centre, gesture password, customer centre, feedback. */
public class UserCenterTest extends AppTest {

    @Test
    public void profileIsShownFromTheServer() throws Exception {
        signIn("u1", "19900501");
        // The profile is changed on the server before the screen opens, so every field shown must
        // come from the query rather than the sign-in.
        call("User_updateMyself", "{\"id\":\"u1\",\"name\":\"小明 100%\",\"sex\":\"2\",\"death_date\":\"2070-05-01 00:00:00\",\"clock_switch\":\"2\"}");
        UserCenterActivity a = open();
        waitFor(() -> text(a, R.id.tv_name).equals("小明 100%"));
        assertEquals("女", text(a, R.id.tv_sex));
        // The birth date is the one given at sign-in, shown with dashes.
        assertEquals("1990-05-01", text(a, R.id.tv_birth));
        // The death date lies 80 years after the birth date and is shown as that age.
        assertEquals("80岁", text(a, R.id.tv_death));
        assertEquals("关闭死之钟", text(a, R.id.tv_swtich));
        // clock_switch 2 shows the turn-off label and is also stored in the switch preference.
        assertEquals("2", PreferenceUtils.getString("switch"));
    }

    @Test
    public void nicknameAndSexReachTheServer() throws Exception {
        signIn("u1", "19900501");
        UserCenterActivity a = open();
        a.findViewById(R.id.ll_nickname).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_ok).performClick();
        // An empty nickname is refused with a toast, and the dialog stays open for another try.
        assertEquals("昵称不能为空", toast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_nickname)).setText("Afei");
        d.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> user("name").equals("Afei"));

        a.findViewById(R.id.ll_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman).performClick();
        // Choosing woman stores sex 2, the same code the profile test maps to the female label.
        waitFor(() -> user("sex").equals("2") && text(a, R.id.tv_sex).equals("女"));
    }

    @Test
    public void birthdayDeathAgeAndClockReachTheServer() throws Exception {
        signIn("u1", "19900501");
        UserCenterActivity a = open();
        a.findViewById(R.id.ll_birth).performClick();
        // Only the first wheel, the year, is set; a year in the future is refused, and the server
        // keeps the sign-in birth date.
        pick(2100);
        assertEquals("出生日期必须小于当前时间!", toast());
        assertEquals("19900501", user("birthdate"));

        a.findViewById(R.id.ll_birth).performClick();
        // Year, month and day wheels are set in view-tree order.
        pick(1985, 1, 1);
        waitFor(() -> user("birthdate").equals("19850101") && text(a, R.id.tv_birth).equals("1985-01-01"));

        a.findViewById(R.id.ll_death).performClick();
        pick(80);
        // The death picker takes an age; the stored death date is the birth date plus that age at
        // midnight: 1985 + 80 = 2065.
        waitFor(() -> user("death_date").equals("2065-01-01 00:00:00") && text(a, R.id.tv_death).equals("80岁"));

        a.findViewById(R.id.tb_button1).performClick();
        // One tap on the toggle stores clock_switch 2 and shows the turn-off label.
        waitFor(() -> user("clock_switch").equals("2") && text(a, R.id.tv_swtich).equals("关闭死之钟"));
    }

    @Test
    public void cameraPhotoIsCroppedUploadedAndShownRound() throws Exception {
        signIn("u1", "19900501");
        // External storage is set to mounted before the photo option is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserCenterActivity a = open();
        a.findViewById(R.id.ll_img).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // Request code 7 is the camera, and the picture is written to the file whose path the
        // screen stored in photo_url.
        assertEquals(7, camera.requestCode);
        String path = PreferenceUtils.getString("photo_url");
        assertEquals(Uri.fromFile(new File(path)), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // A camera result starts the crop, request code 9, on the same file.
        assertEquals(9, crop.requestCode);
        assertEquals(Uri.fromFile(new File(path)), crop.intent.getData());

        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
        waitFor(() -> !user("logo_image").isEmpty());
        ImageView logo = (ImageView) a.findViewById(R.id.iv_logo);
        waitFor(() -> logo.getDrawable() != null);
        // The image preference is the image host followed by the stored logo name.
        assertEquals("http://img.example/app/" + user("logo_image"), PreferenceUtils.getString("image"));
        Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // The shown logo is square although the bitmap handed back was 60x40.
        assertEquals(shown.getWidth(), shown.getHeight());
    }

    @Test
    public void gestureIsSavedOnlyWhenDrawnTwiceAlike() throws Exception {
        signIn("u1", "19900501");
        UserCenterActivity a = open();
        a.findViewById(R.id.ll_password).performClick();
        CreateGestureActivity g = Robolectric.buildActivity(CreateGestureActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View lock = g.findViewById(R.id.lock_view);
        draw(lock, 0, 1, 2);
        // Three cells are too few, and the tip asks for at least four.
        assertEquals("至少连接4个点，请重新绘制", text(g, R.id.tv_tip));
        draw(lock, 0, 1, 2, 5);
        draw(lock, 0, 1, 2, 4);
        // A second drawing that differs from the first is rejected, and nothing is cached.
        assertEquals("与上次绘制不一致，请重新绘制", text(g, R.id.tv_tip));
        assertNull(ACache.get(g).getAsString(Constant.GESTURE_PASSWORD));
        draw(lock, 0, 1, 2, 5);
        draw(lock, 0, 1, 2, 5);
        // After a mismatch the next drawing counts as a first one; two equal drawings save the
        // cell numbers as the string 0125 and close the screen.
        assertEquals("0125", ACache.get(g).getAsString(Constant.GESTURE_PASSWORD));
        assertTrue(g.isFinishing());
    }

    @Test
    public void logoutClearsUidGestureAndAlias() throws Exception {
        signIn("u1", "19900501");
        // An alias is set first so the logout has one to clear.
        JPushInterface.setAliasAndTags(null, "u1", null, (code, alias, tags) -> { });
        UserCenterActivity a = open();
        ACache.get(a).put(Constant.GESTURE_PASSWORD, "0125");
        a.findViewById(R.id.tv_exit).performClick();
        assertEquals("", PreferenceUtils.getString("uid"));
        // After logout the gesture reads as an empty string, not null.
        assertEquals("", ACache.get(a).getAsString(Constant.GESTURE_PASSWORD));
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The alias is checked only after the login screen is built and the main looper idled, so
        // work posted by either screen has run.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        idle();
        assertEquals("", JPushInterface.getAlias());
    }

    @Test
    public void notSignedInOffersLogin() throws Exception {
        UserCenterActivity a = open();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoginDialog && d.isShowing());
        d.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerCentreShowsVersionAndCopiesNumbers() throws Exception {
        CustomerActivity a = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        assertEquals("v1.0.0", text(a, R.id.tv_version));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each contact row copies its number to the clipboard and shows a toast.
        a.findViewById(R.id.ll_qq).performClick();
        assertEquals("已复制", toast());
        assertEquals("100000001", clip.getText().toString());
        a.findViewById(R.id.ll_weixin).performClick();
        assertEquals("20000002", clip.getText().toString());
    }

    @Test
    public void feedbackIsSentAndEmptyRefused() throws Exception {
        signIn("u1", "19900501");
        SuggestActivity a = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        a.findViewById(R.id.tv_base_right).performClick();
        assertEquals("意见反馈不能为空", toast());
        // Empty feedback is refused, and the screen stays open.
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_content)).setText("很好用");
        ((EditText) a.findViewById(R.id.et_contact)).setText("qq 123");
        a.findViewById(R.id.tv_base_right).performClick();
        waitFor(a::isFinishing);
        assertEquals("感谢您的宝贵意见!", toast());
        // The server keeps received feedback in a private list, read here by reflection; the first
        // entry's user, message and contact are compared as one string.
        Field f = StubServer.class.getDeclaredField("suggestions");
        f.setAccessible(true);
        JSONObject sent = (JSONObject) ((List<?>) f.get(server)).get(0);
        assertEquals("u1|很好用|qq 123", sent.getString("user_id") + "|" + sent.getString("message") + "|" + sent.getString("contact_way"));
    }

    @Test
    public void swipingRightClosesFeedback() throws Exception {
        SuggestActivity a = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        View root = a.findViewById(R.id.sf_root);
        // The drag is sized by the laid-out root's width: down at x 20, then moves to 30% and 60%
        // of the width with y drifting only 4 px, then up, a mostly horizontal drag to the right.
        int w = root.getWidth();
        touch(root, MotionEvent.ACTION_DOWN, 20, 100);
        touch(root, MotionEvent.ACTION_MOVE, w * 0.3f, 102);
        touch(root, MotionEvent.ACTION_MOVE, w * 0.6f, 104);
        touch(root, MotionEvent.ACTION_UP, w * 0.6f, 104);
        assertTrue(a.isFinishing());
    }

    private UserCenterActivity open() {
        return Robolectric.buildActivity(UserCenterActivity.class).setup().get();
    }

    private String user(String key) throws Exception {
        return call("User_querySelfInfo", "{\"id\":\"u1\"}").getString(key);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sets the wheels of the latest picker dialog in order and confirms. */
    private static void pick(int... values) {
        // The dialog's whole view tree is collected depth first, so wheels are set in tree order;
        // pickers beyond the given values keep their values.
        List<View> views = new ArrayList<View>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int i = 0;
        for (View v : views) {
            if (v instanceof NumberPicker && i < values.length) {
                ((NumberPicker) v).setValue(values[i++]);
            }
        }
        // Then each Button in the dialog is clicked.
        for (View v : views) {
            if (v instanceof Button) {
                v.performClick();
            }
        }
    }

    private static void collect(View v, List<View> out) {
        // Pre-order, so a parent is listed before its children.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Drags a finger over the given cells of the 3x3 pattern, as a user draws it. */
    private static void draw(View lock, int... cells) {
        // Cell c sits in column c % 3 and row c / 3, and its centre is at (2·column + 1)/6 of the
        // width and (2·row + 1)/6 of the height. Cell 5 is column 2, row 1: x = 5/6 of the width,
        // y = half the height.
        for (int i = 0; i < cells.length; i++) {
            touch(lock, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    lock.getWidth() * (cells[i] % 3 * 2 + 1) / 6f, lock.getHeight() * (cells[i] / 3 * 2 + 1) / 6f);
        }
        // The finger lifts on the last cell, which ends the drawing.
        int last = cells[cells.length - 1];
        touch(lock, MotionEvent.ACTION_UP, lock.getWidth() * (last % 3 * 2 + 1) / 6f, lock.getHeight() * (last / 3 * 2 + 1) / 6f);
    }
}
