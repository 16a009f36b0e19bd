/*
 * Reports device activation, registration and login events to two reporting endpoints and keeps
 * failed reports for a later retry. activatToaccount sends an xUtils request carrying hashed
 * device identifiers. On success, updateCountData drops the pending entry for that type; on error,
 * MyPreferences stores the type with the user id, and checkUpdateAgain replays each stored entry
 * through activatToaccount. upLoadDataToCountService separately posts a form through OkHttp, built
 * from getImei, getAndroidId, getIp and getProductUserAgent. Every identifier passes through md5,
 * which maps null or empty input to an empty string.
 */
package com.valvira.count;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.valvira.ad.Log.LogTools;
import com.bramemex.farm.helper.MyPreferences;
import com.bramemex.farm.helper.PushConstants;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserCountUtils {

    public static final String REBOSS_SERVICE_TONGJI_HOST = "https://stats.example/";

    public static final String USERACTIVATION = "https://stats.example/AdvertMonitorController/CheckUserIsSpread";
    public static final String ADDUSER = "https://stats.example/AdvertMonitorController/CheckUserIsSpreads";
    public static final String USERCONTROLLE_LOGIN = "https://stats.example/AdvertMonitorController/loginRecord";

    /**
     * Preference file and key under which getImei caches the raw device ID; callers only ever
     * receive its hash.
     */
    private static final String SP_KEY_DEVICE_ID = "device_id";
    private static final String SP_NAME = "device_info";


    /**
     * 上报激活(1)、注册(2)或登录(3)，失败时保存以便重试
     *
     * @param mContext
     * @param aId
     */
    public static void activatToaccount(final Context mContext, final int type, final String aId) {
        String channel = PushConstants.CHANNEL;
        String oaid = PushConstants.oaid;
        // Concatenates five hashes, each 32 hex characters or empty, so the value is at most 160
        // characters long; a missing IMEI or OAID simply shortens it.
        String only_md5 = md5(Build.MODEL) + md5(Build.VERSION.RELEASE) +
                getImei(mContext) + getAndroidId(mContext) + md5(oaid);

        RequestParams params = null;
        // The code expects type 1, 2 or 3, and each selects its own endpoint; only registration
        // and login add user_id.
        if (type == 1) {
            params = new RequestParams(USERACTIVATION);
        } else if (type == 2) {
            params = new RequestParams(ADDUSER);
            params.addBodyParameter("user_id", aId);
        } else if (type == 3) {
            params = new RequestParams(USERCONTROLLE_LOGIN);
            params.addBodyParameter("user_id", aId);
        }
        params.addBodyParameter("app_id", String.valueOf(4));
        params.addBodyParameter("channel", channel);
        params.addBodyParameter("imei_md5", getImei(mContext));
        params.addBodyParameter("oaid_md5", md5(oaid));
        params.addBodyParameter("os_id_md5", getAndroidId(mContext));
        params.addBodyParameter("systemVersion", Build.VERSION.RELEASE);
        params.addBodyParameter("only_md5", only_md5);
        // Both timeouts are 60 000 ms, so a slow server can hold the request for up to a minute
        // before onError runs.
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);

        // The call is asynchronous: this method returns at once, and the callbacks below run
        // later.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //保存激活成功
                updateCountData(mContext, String.valueOf(type));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //保存激活失败信息
                if (ex instanceof HttpException) {
                    // The type is saved as its decimal string, which checkUpdateAgain parses back
                    // with Integer.parseInt when it retries.
                    MyPreferences.getInstance(mContext).saveCountData(String.valueOf(type), aId);
                } else {
                    MyPreferences.getInstance(mContext).saveCountData(String.valueOf(type), aId);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 上报行为数据到统计服务
     *
     * @param context
     */
    public static void upLoadDataToCountService(Context context, int type) {
        UpdateServiceData updateServiceData = new UpdateServiceData();
        updateServiceData.setAndroidId(getAndroidId(context));
        updateServiceData.setAppId(20200127);
        updateServiceData.setImei(getImei(context));
        updateServiceData.setIpAddress(getIp(context));
        updateServiceData.setUa(getProductUserAgent(context));
        updateServiceData.setOaId(PushConstants.oaid);
        // Types 1 to 3 choose the path that is appended to the report URL below.
        String inteface = null;
        switch (type) {
            case 1:
                inteface = "/behavior-count/activation";
                break;
            case 2:
                inteface = "/behavior-count/register";
                break;
            case 3:
                inteface = "/behavior-count/login";
                break;
        }
        LogTools.printLog(UserCountUtils.class, new Gson().toJson(updateServiceData));
        //直接上报
        FormBody formBody = new FormBody.Builder()
                .add("appId", updateServiceData.getAppId() + "")
                .add("imei", updateServiceData.getImei())
                .add("os", updateServiceData.getOs() + "")
                .add("androidId", updateServiceData.getAndroidId())
                .add("ipAddress", updateServiceData.getIpAddress())
                .add("oaId", updateServiceData.getOaId())
                .add("ua", updateServiceData.getUa())
                .add("packageId", "100000")
                .add("activityId", "21")
                .build();

        // The fixed packageId and activityId values are sent unchanged on every report.
        Request request = new Request.Builder().url("https://report.example/behaviorMsg" + inteface).post(formBody).build();
        // A new client is built on every call, so no connection pool is shared between reports.
        OkHttpClient client = new OkHttpClient();
        // Unlike activatToaccount, a failure here is only logged and is not saved for a retry.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogTools.printLog(UserCountUtils.class, e.getMessage());
            }

            /**
             * 此处需要注意，onResponse方法不是在主线程即UI线程中执行的，
             * 这就意味着我们不能在这里直接进行UI操作。
             */
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole response body so it can be logged.
                LogTools.printLog(UserCountUtils.class, response.body().string());
            }
        });
    }

    /**
     * Call this after start-up to resend every report that previously failed.
     */
    public static void checkUpdateAgain(Context context) {
        HashMap<String, String> hashMap = MyPreferences.getInstance(context).getNeedUpdateData();
        if (hashMap != null && !hashMap.isEmpty()) {
            for (String key : hashMap.keySet()) {
                // Each replay is asynchronous, so its entry is removed later, when updateCountData
                // runs in that replay's success callback.
                activatToaccount(context, Integer.parseInt(key), hashMap.get(key));
            }
        }
    }

    /**
     * Rewrites the stored map only when the key is present; an absent key or an empty map leaves
     * storage untouched.
     */
    public static void updateCountData(Context context, String key) {
        HashMap<String, String> hashMap = MyPreferences.getInstance(context).getNeedUpdateData();
        if (hashMap != null && !hashMap.isEmpty() && hashMap.keySet().contains(key)) {
            hashMap.remove(key);
            MyPreferences.getInstance(context).updateCountData(hashMap);
        }
    }

    /**
     * userAgent指纹
     */
    private static String getProductUserAgent(Context context) {
        String userAgent = "";
        // userAgent has just been set to "", so this test always passes and the system http.agent
        // property is always read.
        if ("".equals(userAgent)) {
            userAgent = System.getProperty("http.agent");
        }
        // Any agent that begins with Mozilla is replaced by the fixed string below; other agents
        // are returned unchanged.
        if (userAgent.startsWith("Mozilla")) {
            userAgent = "dopod S900_CMCC/5.2.1941/WAP2.0 Profile/MIDP2.0 Configuration/CLDC1.1";
        }
        return userAgent;
    }

    /**
     * 获取手机当前ip地址
     */
    private static String getIp(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mWifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String ipAddress = "";
        // Mobile data takes precedence over Wi-Fi; if neither is connected, the result stays "".
        if (mMobileNetworkInfo != null && mMobileNetworkInfo.isConnected()) {
            // Returns the first non-loopback address of any interface, which may be IPv6, or null
            // if there is none.
            ipAddress = getLocalIpAddress();
            System.out.println("本地ip-----" + ipAddress);
        } else if (mWifiNetworkInfo != null && mWifiNetworkInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // WifiInfo packs the IPv4 address with its first octet in the lowest byte, which
            // intToIp unpacks.
            int ip = wifiInfo.getIpAddress();
            ipAddress = intToIp(ip);
            System.out.println("wifi_ip地址为------" + ipAddress);
        }
        return ipAddress;
    }

    public static String getLocalIpAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("localip", ex.toString());
        }
        return null;
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获取imei并返回其MD5，原始值缓存在SharedPreferences中
     *
     * @return
     */
    public static String getImei(Context context) {
        // The raw ID is cached and only its MD5 is returned. On API 29+ readImei yields null, so
        // the result is "".
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String deviceId = sp.getString(SP_KEY_DEVICE_ID, null);
        try {
            if (!TextUtils.isEmpty(deviceId)) {
                return md5(deviceId);
            }
            // Reached only when nothing is cached. A null result is also written, and putString
            // with null removes the key, so the next call queries the device again.
            deviceId = readImei(context);
            sp.edit().putString(SP_KEY_DEVICE_ID, deviceId).apply();
        } catch (IllegalStateException ISE) {
        }
        return md5(deviceId);
    }

    private static String readImei(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == tm) {
                return null;
            }
            // getDeviceId needs READ_PHONE_STATE; without it, the SecurityException is caught
            // below and null is returned.
            return tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (IllegalStateException ISE) {
        }
        // A failed lookup leaves androidId null, which md5 turns into "".
        return md5(androidId);
    }

    public static String md5(String string) {
        byte[] hash;
        // Absent identifiers therefore become "" rather than the hash of an empty string.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            // getBytes uses the platform default charset, so the hash depends on that encoding for
            // non-ASCII input.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Pads each byte to two lowercase hex digits; for example, 0x0A gives "0a" rather than
            // "a", so the 16 digest bytes always yield 32 characters.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
