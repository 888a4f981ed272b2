/*
 * Holds fixed server and local storage locations as string constants.
 */
package com.wu.life.http;

import android.os.Environment;

public class Config {

    public static final String SERVER_ADDRESS =
            "http://api.example/yisheng/App.do?jsonParameters=";
    public static final String IMG_SERVER_ADDRESS =
            "http://api.example/yisheng/";
    /**
     * Built once when the class is initialised, by appending a subfolder path to the external
     * storage root.
     */
    public static final String IMG_ADDRESS = Environment.getExternalStorageDirectory()+"/Android/yisheng/";
    public static final String UPLOAD_IMG_ADDRESS =
            "http://api.example/yisheng/App/UploadLogo.do";

}
