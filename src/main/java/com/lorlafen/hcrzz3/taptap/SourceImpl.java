/*
 * Receives the game's EgretToSDK messages as JSON, reads the integer "cmd" field and sends each
 * command to a reply or an ADManager call. Command 7 answers with a device and version JSON, and
 * 26 to 28 control the banner and interstitial. Every command that no case matches plays a
 * rewarded video. Malformed JSON or a missing "cmd" is caught and logged, and no reply is sent.
 */
package com.lorlafen.hcrzz3.taptap;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.lyn.matchstickmen3.EgretManager;
import com.lyn.matchstickmen3.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceImpl extends Source {

    private static final String TAG = "SourceImpl";

    @Override
    public void init(Activity activity) {
        super.init(activity);
    }

    @Override
    public void EgretToSDK(String message) {


        // The base class handles the message first, then this class dispatches on its command.
        super.EgretToSDK(message);

        try {
            JSONObject object = new JSONObject(message);

            int cmd = object.getInt("cmd");

            Log.w(TAG, "EgretToSDK: ================" + cmd);

            switch (cmd) {
                // Replies "ok" with fixed platform fields plus the installed version code, for
                // example {"devicetype":"android",...,"version":"12"}.
                case 7:
                    JSONObject info = new JSONObject();
                    info.put("devicetype", "android");
                    info.put("platform", "2");
                    info.put("game_id", "4");
                    info.put("sdk", "8");
                    info.put("version", getAppVersionCode(gameActivity));
                    EgretManager.getInstance().callToEgret("EgretToSDK", "ok", info.toString());
                    break;
                // Commands 10 and 11, like 25 below, are accepted and ignored, so they do not play
                // a video.
                case 10:
                case 11:
                    break;
                case 26:
                    Log.w(TAG, "EgretToSDK: Banner" + cmd);
                    ADManager.getInstance().showBanner(gameActivity);
                    break;
                case 27:
                    ADManager.getInstance().removeBanner();
                    break;
                case 28:
                    ADManager.getInstance().showInteractionAd(gameActivity);
                    break;
                case 29:
                    // Command 29 is always refused with "no".
                    EgretManager.getInstance().callToEgret("EgretToSDK", "no", null);
                    break;
                case 25:
                    break;
                // Any other cmd, for example 5 or 30, plays a rewarded video; the game's reply
                // comes from ADManager's callbacks.
                default:
                    Log.w(TAG, "EgretToSDK: 视频" + cmd);
                    ADManager.getInstance().showRewardVideo(gameActivity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取App版本号
     * versionCode
     *
     * @param context 上下文
     * @return 版本号字符串，获取失败时为 "0"
     */
    private String getAppVersionCode(Context context) {
        // Stays 0 if the package lookup fails, so the method returns "0" instead of throwing.
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // From Android P on, the long version code is used; older versions read the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return "" + appVersionCode;
    }
}
