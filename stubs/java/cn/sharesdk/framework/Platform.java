/*
 * Stand-in for the sign-in and share service's SDK: a platform that signs in the account of
 * its properties file (see ShareSDK) and "shares" by reporting the finished share to its listener.
 */
package cn.sharesdk.framework;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Properties;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams extends HashMap<String, Object> {

        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setImagePath(String imagePath) {
            put("imagePath", imagePath);
        }

        public void setAddress(String address) {
            put("address", address);
        }
    }

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in the account of the properties file and reports its user info. */
    public void showUser(String account) {
        HashMap<String, Object> res = new HashMap<String, Object>();
        String prefix = getName() + ".";
        try {
            Properties properties = new Properties();
            Reader reader = new InputStreamReader(new FileInputStream(
                    System.getProperty("sharesdk.account", "stubs/sharesdk-account.properties")), "UTF-8");
            properties.load(reader);
            reader.close();
            for (String key : properties.stringPropertyNames()) {
                if (key.startsWith(prefix)) {
                    String value = properties.getProperty(key);
                    String field = key.substring(prefix.length());
                    res.put(field, field.equals("sex") ? (Object) Integer.valueOf(value) : value);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(this, ACTION_USER_INFOR, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    /** Shares the params: the stand-in reports a finished share. */
    public void share(ShareParams params) {
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<String, Object>(params);
            listener.onComplete(this, ACTION_SHARE, res);
        }
    }
}
