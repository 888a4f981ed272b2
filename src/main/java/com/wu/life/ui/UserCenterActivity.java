/*
 * Shows and edits the signed-in user's profile: name, sex, birth date, death date, avatar, the
 * clock switch and a local gesture-password switch. On create it binds the views, shows the cached
 * avatar, and posts User_querySelfInfo for the stored uid. The reply arrives in onNetJSONObject,
 * which fills the views. Each edit, whether from a toggle, a date picker, a dialog callback in
 * okLisenger or an avatar crop in onActivityResult, posts an update through updateSelf or
 * doEncodePost. Any reply that is not the query reply triggers getData again, so the screen
 * re-reads the profile after every change.
 */
package com.wu.life.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lvfq.pickerview.TimePickerView;
import com.lvfq.pickerview.TimePickerView1;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wu.life.R;
import com.wu.life.util.Base64Coder;
import com.wu.life.util.DateUtil;
import com.wu.life.util.LogUtil;
import com.wu.life.util.MyApplication;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;
import com.wu.life.util.Util;
import com.wu.life.util.cache.ACache;
import com.wu.life.view.dialog.DialogLisenterBack;
import com.wu.life.view.dialog.LoginDialog;
import com.wu.life.view.dialog.NicknameDialog;
import com.wu.life.view.dialog.SexDialog;
import com.wu.life.view.image.CircleBitmapDisplayer;
import com.wu.life.view.photo.CropPhotoUtil;
import com.wu.life.view.photo.DialogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 *
 */
public class UserCenterActivity extends BaseActivity implements DialogLisenterBack {

    private TextView tvName;
    private TextView tvSex;
    private TextView tvBirth;
    private TextView tvDeath;
    private TextView tvSwitch;
    /**
     * Added both to the death-date picker's start value and to the picked value. As a long field
     * it starts at 0, and it is cast to int at both uses.
     */
    private long year;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_user_center);
        bindView();
        // Must run after bindView, because the reply handler writes into the views and options
        // that bindView sets up.
        getData();
    }

    private ToggleButton tButton;
    private ToggleButton tbPwd;

    private void bindView() {
        setTitle("个人中心");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBirth = (TextView) findViewById(R.id.tv_birth);
        tvDeath = (TextView) findViewById(R.id.tv_death);
        tvSwitch = (TextView) findViewById(R.id.tv_swtich);
        // Built here, before its first use below and before any reply can reach onNetJSONObject,
        // which reuses it for the avatar.
        options = new DisplayImageOptions.Builder().
                cacheInMemory(true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        // The last known avatar URL is shown at once, so the screen is not blank while the profile
        // query runs. The query reply overwrites both the preference and the image.
        String img = PreferenceUtils.getString("image");

        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        ImageLoader.getInstance().displayImage(img, ivLogo, options);

        tButton = (ToggleButton) findViewById(R.id.tb_button1);
        // The checked state maps to clock_switch "2" and unchecked to "1". This is the same
        // encoding onNetJSONObject reads back when it sets the toggle.
        tButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("button:" + tButton.isChecked());
                if (tButton.isChecked()) {
                    updateSelf("clock_switch", "2");
                } else {
                    updateSelf("clock_switch", "1");
                }
            }
        });
        tbPwd = (ToggleButton) findViewById(R.id.tb_button2);
        // Stored only in preferences and never sent to the server. "1" means on and "2" means off,
        // matching how onNetJSONObject restores the toggle.
        tbPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbPwd.isChecked()) {
                    PreferenceUtils.putString("PWDSWTICH", "1");
                } else {
                    PreferenceUtils.putString("PWDSWTICH", "2");
                }
            }
        });
        findViewById(R.id.ll_birth).setOnClickListener(this);
        findViewById(R.id.ll_death).setOnClickListener(this);
        findViewById(R.id.ll_password).setOnClickListener(this);
        findViewById(R.id.ll_img).setOnClickListener(this);
        findViewById(R.id.ll_nickname).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);
    }

    @Override
    public void onLoginDialog() {
        super.onLoginDialog();
        LoginDialog dialog = new LoginDialog(this, this);
        dialog.show();
    }

    /**
     * Sends a single field change, keyed by the stored uid, as User_updateMyself. Its reply falls
     * into the else branch of onNetJSONObject, which re-queries the whole profile.
     */
    private void updateSelf(String key, String value) {
        try {
            String id = PreferenceUtils.getString("uid");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put(key, value);
            doPost1("User_updateMyself", jsonObject.toString(), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询个人信息
     */
    private void getData() {
        try {
            String id = PreferenceUtils.getString("uid");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            // The trxcode passed here is what onNetJSONObject later matches with contains() to
            // tell this reply from update replies.
            doPost1("User_querySelfInfo", jsonObject.toString(), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_exit) {
            // Logs out by clearing the uid and the cached gesture password before extiApp runs.
            // The "flag" extra is then handed to LoginActivity.
            PreferenceUtils.putString("uid", "");
            ACache.get(UserCenterActivity.this).put("GesturePassword", "");
            MyApplication.getInstance().extiApp();
            Intent intent = new Intent();
            intent.putExtra("flag", "flag");
            intent.setClass(UserCenterActivity.this, LoginActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_birth) {
            // Birth-date edit. The picked "yyyy-MM-dd" string is checked against the current time
            // before anything is stored.
            Util.alertTimerPicker(UserCenterActivity.this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                @Override
                public void onTimeSelect(String date) {
                    // A positive compare_date result is treated as a birth date later than now and
                    // rejected. No preference or server update happens in that case.
                    int resule = DateUtil.compare_date(date + " 00:00:00", DateUtil.getCurentDate());
                    LogUtil.e("resule" + resule);
                    if (resule > 0) {
                        ToastUtil.showMessage("出生日期必须小于当前时间!");
                    } else {
                        PreferenceUtils.putString("birthday", date + " 00:00:00");
                        // The local copy keeps the dashed form plus a midnight time, which the
                        // death-date flow slices. The server gets digits only: "1990-05-03" is
                        // sent as "19900503".
                        updateSelf("birthdate", date.replaceAll("-", ""));
                    }

                }
            });
        } else if (v.getId() == R.id.ll_death) {
            // Death-date edit. It needs the "birthday" preference written by the birth-date flow,
            // because the handler takes its first four characters as the birth year.
            Util.alertTimerPickerView(UserCenterActivity.this, TimePickerView1.Type1.YEAR_MONTH_DAY, "yyyy-MM-dd",
                    (int) year + 1, new Util.TimerPickerCallBack() {
                        @Override
                        public void onTimeSelect(String date) {

                            LogUtil.e("date:" + date);
                            String bithday = PreferenceUtils.getString("birthday");
                            LogUtil.e("bithday:" + bithday);
                            // Worked trace with year at 0 and birthday "1990-05-03 00:00:00". A
                            // picked value of "80" gives old = 80 + 0 + 1 = 81, so death = 1990 +
                            // 81 followed by "-05-03 00:00:00", which is "2071-05-03 00:00:00".
                            // The picked string must parse as an integer.
                            int amount = Integer.parseInt(bithday.substring(0, 4));
                            int old = Integer.parseInt(date) + (int) year + 1;
                            LogUtil.e("amount" + amount);
                            LogUtil.e("计算后的" + (amount + old));
                            String death = (amount + old) + "" + bithday.substring(4);
                            LogUtil.e("death:" + death);
                            PreferenceUtils.putString("death", death);
                            updateSelf("death_date", death);
                        }
                    });
        } else if (v.getId() == R.id.ll_password) {
            Intent intent = new Intent(UserCenterActivity.this, CreateGestureActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.ll_sex) {
            // The sex dialog reports back through okLisenger with key "1" or "0". The nickname
            // dialog below uses key "2".
            SexDialog sexDialog = new SexDialog(UserCenterActivity.this, this);
            sexDialog.getWindow().setGravity(Gravity.BOTTOM);
            sexDialog.show();
            sexDialog.setCanceledOnTouchOutside(true);

        } else if (v.getId() == R.id.ll_nickname) {
            NicknameDialog nicknameDialog = new NicknameDialog(UserCenterActivity.this, this);
            nicknameDialog.show();
            nicknameDialog.setCanceledOnTouchOutside(true);
        } else if (v.getId() == R.id.ll_img) {
            DialogHelper.createAlertDialog(UserCenterActivity.this).show();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        super.onNetJSONObject(jsonObject, trxcode);
        try {
            // Only the query reply is parsed. Every other reply (field update or avatar upload)
            // goes to the else branch and triggers a fresh query.
            if (trxcode.contains("User_querySelfInfo")) {
                // The name is URL-decoded twice with UTF-8. For example, "%25E5" becomes "%E5"
                // after the first pass and the raw byte after the second.
                String name = URLDecoder.decode(URLDecoder.decode(jsonObject.getString("name"), "UTF-8"), "UTF-8");
                tvName.setText(name);
                if (jsonObject.getString("sex").equals("1")) {
                    tvSex.setText("男");
                } else {
                    tvSex.setText("女");
                }

                String birthdate = jsonObject.getString("birthdate");
                if (!TextUtils.isEmpty(birthdate)) {
                    tvBirth.setText(DateUtil.formatData(birthdate));
                }
                String death_date = jsonObject.getString("death_date");
                // The age comes from the first four characters of each date, so birthdate must be
                // non-empty here too. For "19900503" and "2071-05-03", it shows 2071 − 1990 = 81岁.
                if (!TextUtils.isEmpty(death_date)) {
                    int birth = Integer.parseInt(birthdate.substring(0, 4));
                    int death = Integer.parseInt(death_date.substring(0, 4));
                    tvDeath.setText((death - birth) + "岁");
                }
                String clock_switch = jsonObject.getString("clock_switch");
                // Any value other than "2" is shown as off. The raw value is also cached under
                // "switch".
                if (clock_switch.equals("2")) {
                    tButton.setChecked(true);
                    tvSwitch.setText("关闭死之钟");
                } else {
                    tButton.setChecked(false);
                    tvSwitch.setText("开启死之钟");
                }
                PreferenceUtils.putString("switch", clock_switch);

                String pwdSwtich = PreferenceUtils.getString("PWDSWTICH");

                // On first use the gesture-password switch defaults to off and "2" is written, so
                // later reads find a value.
                if (TextUtils.isEmpty(pwdSwtich)) {
                    tbPwd.setChecked(false);
                    PreferenceUtils.putString("PWDSWTICH", "2");
                } else {
                    if (pwdSwtich.equals("1")) {
                        tbPwd.setChecked(true);
                    } else {
                        tbPwd.setChecked(false);
                    }
                }
                String logo_image = jsonObject.getString("logo_image");
                // A value containing "http" is used as a full URL. Otherwise it is treated as a
                // file name and prefixed with the image host. Either way the result is cached for
                // the next bindView.
                if (logo_image.contains("http")) {
                    PreferenceUtils.putString("image", logo_image);
                    ImageLoader.getInstance().displayImage(logo_image, ivLogo, options);
                } else {
                    PreferenceUtils.putString("image", "http://img.example/app/" + logo_image);
                    ImageLoader.getInstance().displayImage("http://img.example/app/" + logo_image, ivLogo, options);
                }
            } else {
                getData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelLisenger() {

    }

    @Override
    public void okLisenger(String key, String value) {
        // Keys come from the dialogs built in this class. "2" is the nickname, "1" and "0" are the
        // two sex choices, "100" logs out and "101" closes the screen. Unknown keys are ignored.
        switch (key) {
            case "2":
                tvName.setText(value);
                updateSelf("name", value);
                break;
            case "1":
                tvSex.setText(value);
                // Choice key "1" is stored as sex "1" and key "0" as sex "2". The query reply
                // shows "1" as 男 and anything else as 女.
                updateSelf("sex", "1");
                break;
            case "0":
                tvSex.setText(value);
                updateSelf("sex", "2");
                break;
            case "100":
                // Unlike the exit button, this path does not clear the cached gesture password and
                // sends no "flag" extra to LoginActivity.
                PreferenceUtils.putString("uid", "");
                MyApplication.getInstance().extiApp();
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
            case "101":
                finish();
                break;
        }
    }

    @Override
    public void okLisenger1(String key, String value, String num) {

    }

    private ImageView ivLogo;
    private DisplayImageOptions options;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 7 is a camera capture, 8 is a gallery pick, and 9 is the cropped result
        // from CropPhotoUtil. Codes 7 and 8 both lead into the crop step, which in turn returns
        // under 9.
        switch (requestCode) {
            // 如果是点击拍照时。
            case 7:
                if (resultCode == RESULT_OK) {
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(UserCenterActivity.this, "SD不可用",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The camera result carries no data here. The captured file is located through
                    // the path kept in the "photo_url" preference.
                    String url = PreferenceUtils.getString("photo_url");
                    LogUtil.e("图片存放地址:" + url);
                    File tempFile = new File(url);
                    CropPhotoUtil cpu = new CropPhotoUtil(UserCenterActivity.this);
                    cpu.startPhotoZoom(Uri.fromFile(tempFile));
                } else {
                    Toast.makeText(UserCenterActivity.this, "取消上传",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // 如果是选择照片时。
            case 8:
                // A null intent is treated as a cancel before resultCode is checked, so a
                // cancelled gallery pick shows "取消上传" rather than "照片获取失败".
                if (data == null) {
                    Toast.makeText(UserCenterActivity.this, "取消上传",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (resultCode == RESULT_OK) {
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(UserCenterActivity.this, "SD不可用",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri uri = data.getData();
                    CropPhotoUtil cpu = new CropPhotoUtil(UserCenterActivity.this);
                    cpu.startPhotoZoom(uri);
                } else {
                    Toast.makeText(UserCenterActivity.this, "照片获取失败",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                if (data == null) {
                    Toast.makeText(UserCenterActivity.this, "取消上传",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                CropPhotoUtil cpu = new CropPhotoUtil(UserCenterActivity.this);
                Bitmap b = cpu.saveCropPhoto(data);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG quality 20 keeps the upload small. The bytes are then Base64-encoded in
                // lines and placed in the JSON "file" field.
                b.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                byte[] photo = baos.toByteArray();
                String encodeStr = new String(Base64Coder.encodeLines(photo));
                try {
                    String id = PreferenceUtils.getString("uid");
                    JSONObject json = new JSONObject();
                    json.put("id", id);
                    json.put("file", encodeStr);
                    json.put("file_type", "jpg");
                    // The upload reply is not the query trxcode, so onNetJSONObject re-queries the
                    // profile and picks up the new logo_image.
                    doEncodePost("User_uploadLogoImage", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

}
