/*
 * Signs a user in through QQ or WeChat via ShareSDK, saves the returned profile in preferences,
 * and chooses the next screen. A click calls login, and its listener's onLogin builds a JSON
 * profile, posts it as Login_in and queues a push alias. Server replies reach onNetJSONObject:
 * Login_in leads to getUserInfo, and the User_querySelfInfo reply opens MainActivity or
 * SelectBirthActivity depending on whether birthdate is empty. mHandler and mAliasCallback form a
 * loop that sets the JPush alias and queues it again after a timeout code.
 */
package com.wu.life.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.wu.life.R;
import com.wu.life.login.LoginApi;
import com.wu.life.login.OnLoginListener;
import com.wu.life.login.UserInfo;
import com.wu.life.util.DateUtil;
import com.wu.life.util.LogUtil;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;
import com.wu.life.util.Util;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


    /**
     * Value of Message.what that mHandler dispatches on; every alias request, including the
     * timeout retry, uses it.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Both platforms are fetched in bindView, and onClick and onLogin compare platform names
     * against them, so they must be set before any click.
     */
    Platform wechatPlatform;
    Platform qqPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_login);
        bindView();
    }

    private void bindView() {
        //隐藏头部标题，加载不同的头部
        setTitleLayoutVisiable(false);
        // A stored uid means an earlier login finished, so the screen jumps straight to
        // MainActivity.
        String uid = PreferenceUtils.getString("uid");
        if (!TextUtils.isEmpty(uid)){
             Intent intent = new Intent();
             intent.setClass(LoginActivity.this, MainActivity.class);
             startActivity(intent);
             finish();
         }

        // A non-empty flag extra sends an empty-string alias through mHandler to JPush.
        String flag =  getIntent().getStringExtra("flag");

        if(!TextUtils.isEmpty(flag)){
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,
                ""));
        }

        wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        qqPlatform = ShareSDK.getPlatform(QQ.NAME);
        findViewById(R.id.tv_webcat).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_look_around).setOnClickListener(this);//随便看看
    }

    @Override
    public  void onClick(View v){
        super.onClick(v);
        // tv_webcat needs the QQ client and logs in through QQ, while tv_qq needs the WeChat
        // client and logs in through WeChat.
        if(v.getId() == R.id.tv_webcat){
            if(!Util.isQQClientAvailable(LoginActivity.this)){
                ToastUtil.showMessage("请您先安装并登陆QQ");
            }else {
                login(qqPlatform.getName());
            }
        }else if(v.getId() == R.id.tv_qq){
            if(!Util.isWeixinAvilible(LoginActivity.this)){
                ToastUtil.showMessage("请您先安装并登陆微信");
            }else {
                login(wechatPlatform.getName());
            }

        }else if(v.getId() == R.id.tv_look_around){
            // The browse path opens SelectBirthActivity with value "2", whereas a logged-in user
            // without a birthdate gets "1".
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, SelectBirthActivity.class);
            intent.putExtra("value","2");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds a new LoginApi for each call; the listener reads platformName to choose which result
     * keys to parse.
     */
    private void login(final String  platformName) {
        LoginApi api = new LoginApi();
        //设置登陆的平台后执行登陆的方法
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                LogUtil.e("onLogin:----------------res:"+res.toString());
                try{
                    if(platformName.equals(qqPlatform.getName())){
                        String uid = "";
                        String nickname = "";
                        int sex = 1;
                        String headimgurl = "";
                        nickname = (String)res.get("nickname");
                        headimgurl=(String) res.get("figureurl_qq_1");
                        // "男" maps to 1 and any other gender text maps to 2. A missing gender
                        // throws NullPointerException, which the JSONException handler below does
                        // not catch.
                        sex = ((String) res.get("gender")).equals("男")?1:2;

                        // 从头像地址中截取 uid
                        int index = headimgurl.lastIndexOf("/");
                        LogUtil.e("uid:"+headimgurl.substring(34, index));
                        // The uid is the avatar URL text from offset 34 up to the last '/'. For
                        // example, with the last slash at index 50, uid is characters 34 to 49. A
                        // shorter URL, or a last slash before 34, throws
                        // StringIndexOutOfBoundsException.
                        uid=headimgurl.substring(34, index);

                        // These are saved before the post so that getUserInfo, and bindView on the
                        // next launch, can read uid.
                        PreferenceUtils.putString("uid",uid);
                        PreferenceUtils.putString("nickname",nickname);
                        PreferenceUtils.putString("image",headimgurl);
                        LogUtil.e("uid:"+uid+"-->nickname:"+nickname+"---->sex:"+sex+"--->headimgurl"+headimgurl);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id",uid);
                        LogUtil.e("nickname:"+nickname);
                        jsonObject.put("name",nickname);
                        jsonObject.put("sex",sex);
                        jsonObject.put("logo_image",headimgurl);
                        jsonObject.put("type","qq");

                        // The reply comes back through onNetJSONObject under the Login_in trxcode,
                        // which then calls getUserInfo.
                        doPost("Login_in",jsonObject.toString());
                        // The alias is the uid with every hyphen replaced by an underscore, so
                        // "ab-cd" becomes "ab_cd".
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,
                            uid.replaceAll("-","_")));


                    }else if(platformName.equals(wechatPlatform.getName())) {
                        //微信登陆
                        String uid = "";
                        String nickname = "";
                        int sex = 1;
                        String headimgurl = "";
                        uid = (String) res.get("openid");
                        nickname = (String) res.get("nickname");
                        // WeChat's sex arrives as an Integer and is passed on unchanged. A missing
                        // key throws NullPointerException and another type throws
                        // ClassCastException.
                        sex = ((Integer) res.get("sex")).intValue();
                        headimgurl = (String) res.get("headimgurl");
                        PreferenceUtils.putString("uid",uid);
                        PreferenceUtils.putString("nickname",nickname);
                        PreferenceUtils.putString("image",headimgurl);
                        LogUtil.e("uid:"+uid+"-->nickname:"+nickname+"---->sex:"+sex+"--->headimgurl"+headimgurl);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id",uid);
                        jsonObject.put("name",nickname);
                        jsonObject.put("sex",sex);
                        jsonObject.put("logo_image",headimgurl);
                        jsonObject.put("type","weixin");

                        doPost("Login_in",jsonObject.toString());
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,
                            uid.replaceAll("-","_")));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Returns true whatever the outcome of the parsing above.
                return true;
            }
            @Override
            public boolean onRegister(UserInfo info) {
                LogUtil.e("onRegister:----------------");
                return true;
            }
        });
        api.login(this);
    }




    /**
     * Reads the uid that onLogin stored and passes it to doPost1 both in the body and as a third
     * argument.
     */
    private void getUserInfo(){
        try {
            String id = PreferenceUtils.getString("uid");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",id);
            doPost1("User_querySelfInfo",jsonObject.toString(),id);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public void onNetJSONObject(JSONObject object,String trxcode) {
        super.onNetJSONObject(object,trxcode);
        // Uses contains rather than equals, so any trxcode that includes this text takes this
        // branch.
        if(trxcode.contains("Login_in")){
            getUserInfo();
        }else if(trxcode.contains("User_querySelfInfo")){
            try{
                // getString throws JSONException when birthdate or death_date is absent, and the
                // catch below then leaves the user on this screen.
                String birthdate = object.getString("birthdate");
                String death_date = object.getString("death_date");
                LogUtil.e("death_date:"+death_date);
                // death is written only when non-empty; otherwise any earlier stored value stays.
                if(!TextUtils.isEmpty(death_date)){
                    PreferenceUtils.putString("death",death_date);
                }
                if(!TextUtils.isEmpty(birthdate)){
                    // Stores DateUtil.formatData's result with a " 00:00:00" time appended.
                    PreferenceUtils.putString("birthday",DateUtil.formatData(birthdate)+ " 00:00:00");
                    Intent intent2 = new Intent();
                    intent2.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent2);
                    finish();
                }else{
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, SelectBirthActivity.class);
                    intent.putExtra("value","1");
                    startActivity(intent);
                    finish();

                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        }

    }


    //设置极光推送
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.e("TAG", "Set alias in handler.");
                    // msg.obj carries the alias string, and tags are passed as null; the outcome
                    // is reported to mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.e("TAG", "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 is success per its log. Code 6002 is logged as a timeout and retried, and all
            // other codes are only logged.
            switch(code) {
                case 0:
                    String logs = "Set tag and alias success";
                    Log.e("TAG", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.e("TAG", logs);
                    // Re-sends the same alias after 1000 * 60 = 60,000 ms. Each further 6002
                    // schedules another retry with no limit.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("TAG", logs);
            }

        }

    };
}
