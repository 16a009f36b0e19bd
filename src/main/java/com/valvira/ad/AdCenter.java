package com.valvira.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.valvira.ad.Ads.AdListener.AdDisplayListener;
import com.valvira.ad.Ads.AdListener.AdInitListener;
import com.valvira.ad.Ads.AdListener.AdPreLoadListener;
import com.valvira.ad.Ads.KsAd.KsAdCenter;
import com.valvira.ad.Ads.ProMore.ProMoreCenter;
import com.valvira.ad.Ads.TTAd.TTAdCenter;
import com.valvira.ad.Ads.YlhAd.YlhAdCenter;
import com.valvira.ad.FloatView.FloatView;
import com.valvira.ad.Log.ClickTools;
import com.valvira.ad.Log.LoadingDialogUtil;
import com.valvira.ad.Log.LogTools;
import com.valvira.ad.Net.HttpCenter;
import com.valvira.ad.OpenListener.PlayAdListener;
import com.valvira.ad.OpenListener.PlayFeedListener;
import com.valvira.ad.OpenListener.PlayInteractionListener;
import com.valvira.ad.OpenListener.PlaySplashListener;
import com.valvira.ad.OpenListener.PreLoadBannerListener;
import com.valvira.ad.OpenListener.PreLoadExpressListener;
import com.valvira.ad.OpenListener.PreLoadInteractionListener;
import com.valvira.ad.OpenListener.PreLoadSplashListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AdCenter {

    public static final int TTAD = 1;
    public static final int KSAD = 2;
    public static final int YLHAD = 3;
    public static final int GROMOREAD = 4;

    public static String TOUTIAO_BANNERID = "947277770";
    public static String JILICATID = "947277733";
    public static String TOUTIAO_INFOMATIONID_FULL = "947277881";
    public static String TOUTIAO_INFOMATIONID_HALF = "947466095";


    public static final String TOUTIAOCATID = "YOUR_TOUTIAO_APP_ID";
    public static final String SCREENRCATID = "887680789";

    public static String ProMoreBannerId = "947747211";
    public static String ProMoreJiLiId = "947747151";
    public static final String ProMoreId = "YOUR_TOUTIAO_APP_ID";
    public static final String ProMoreSplashId = "887680789";
    public static String ProMoreInteractionId = "947747302";

    public static final String KUAISHOUCATID = "YOUR_KUAISHOU_APP_ID";
    public static final String KUAISHOUPOSID = "5610000023";

    public static final String APPCATID = "YOUR_YLH_APP_ID";
    public static String EDITPOSID = "2052271083046559";

    public static final String APPNAME = "开心农场红包版";

    public static AdCenter adCenter;
    public String currentSource = "0";
    public boolean isWaiting = false;
    private Activity mActivity;
    private AdInitListener adInitListener;
    public static boolean TTInitOK, KSInitOK, YLHInitOK, PROMOREInitOk;
    private AdPreLoadListener adPreLoadListener;
    private AdDisplayListener adDisplayListener;
    private PlayAdListener mPlayAdListener;
    private LinkedList<Boolean> clickedMap = new LinkedList<>();
    private boolean hasClickedAd = false;
    public static boolean isDebug = true;
    public static boolean jumpAd = false;
    /**
     * Ad type to "has a loaded ad ready"; only the three types put in by initAd are expected.
     */
    private TreeMap<Integer, Boolean> preLoadMap = new TreeMap<>();
    /**
     * Chain slot (0, 1, 2) to ad type; the slot numbers are what currentPreLoadIndex counts.
     */
    private HashMap<Integer, Integer> adFlagFromIndex = new LinkedHashMap<>();
    private int currentPreLoadIndex = 0;

    public static boolean needWait = true;
    public static boolean preLoadCurrentSuccess = false;
    public static int screenWidth, screenHeight;

    /**
     * Set while the one extra chain started by displayAd is running; a second empty pass then
     * fails instead of waiting again.
     */
    public static boolean hasWaited = false;

    private AdCenter() {
    }

    /**
     * Created lazily on first call with no locking.
     */
    public static AdCenter getInstance() {
        if (null == adCenter) {
            adCenter = new AdCenter();
        }
        return adCenter;
    }

    /**
     * @param adType  广告类型
     * @param success 是否成功（没有展示失败这个字段）
     * @param isError 是否有错误
     */
    public void updateShowInfo(int adType, int success, boolean isError) {
        // GROMOREAD is uploaded as TTAD, bytedance's flag; the other types keep their own number.
        // For example, 4 becomes 1 and 2 stays 2.
        int adFlag = (adType == GROMOREAD) ? TTAD : adType;
        // Only shown ads are uploaded; any other result restarts the preload chain instead.
        if (success == 1)
            HttpCenter.getInstance().uploadAdResult(currentSource, adFlag, success, 0, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                }
            });
        else {
            checkAndPreLoad();
        }
    }

    /**
     * Must run before displayAd or preLoadAd. The map entries set here define the preload order,
     * and the init callbacks start the first chain.
     */
    public void initAd(Activity activity, String channel, String appId, String userId) {
        preLoadMap.put(GROMOREAD, false);
        preLoadMap.put(AdCenter.KSAD, false);
        preLoadMap.put(AdCenter.YLHAD, false);
        adFlagFromIndex.put(0, AdCenter.GROMOREAD);
        adFlagFromIndex.put(1, AdCenter.KSAD);
        adFlagFromIndex.put(2, AdCenter.YLHAD);
        HttpCenter.appId = appId;
        HttpCenter.userId = userId;
        HttpCenter.channel = channel;
        mActivity = activity;
        LogTools.printLog(getClass(), "开始初始化SDK");
        initListener();
        KsAdCenter.getInstance().initSDK(activity,
                APPNAME,
                KUAISHOUCATID,
                KUAISHOUPOSID,
                adInitListener);
        YlhAdCenter.getInstance().initSDK(activity,
                APPNAME,
                APPCATID,
                EDITPOSID,
                adInitListener);
        ProMoreCenter.getInstance().initSDK(activity,
                APPNAME,
                ProMoreId,
                ProMoreJiLiId,
                adInitListener);
    }


    private void initListener() {
        // Writes through the static adCenter, so the instance must come from getInstance.
        adCenter.adInitListener = new AdInitListener() {
            @Override
            public void onSuccess(int adType) {
                LogTools.printLog(getClass(), getAdName(adType) + "初始化成功");
                switch (adType) {
                    case TTAD:
                        TTInitOK = true;
                        FloatView.change(TTAD, 0);
                        break;
                    case KSAD:
                        KSInitOK = true;
                        break;
                    case YLHAD:
                        YLHInitOK = true;
                        break;
                    case GROMOREAD:
                        PROMOREInitOk = true;
                        break;
                }
                // The chain starts only after all three of these have initialised; TTAD is not
                // needed for it.
                if (KSInitOK && YLHInitOK && PROMOREInitOk) {
                    checkAndPreLoad();
                }

            }

            @Override
            public void onFailed(int adType, String message) {
                LogTools.printLog(getClass(), getAdName(adType) + "初始化失败：" + message);
            }
        };


        adCenter.adPreLoadListener = new AdPreLoadListener() {
            @Override
            public void onPreLoadSuccess(int adType) {
                LogTools.printLog(getClass(), "预加载" + getAdName(adType) + "广告成功");
                preLoadMap.put(adType, true);
                // A caller is waiting, so show this ad now instead of continuing the chain;
                // onStartDisplay restarts the chain afterwards.
                if (isWaiting) {
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    displayAd("10", mPlayAdListener);
                } else {
                    checkAndPreLoad();
                }
            }

            @Override
            public void onPreLoadFailed(int adType, String message) {
                LogTools.printLog(getClass(), "预加载" + getAdName(adType) + "失败：" + message);
                preLoadMap.put(adType, false);
                checkAndPreLoad();
            }
        };

        adCenter.adDisplayListener = new AdDisplayListener() {

            @Override
            public void onAdClicked() {
                LogTools.printLog(getClass(), "----------点击广告--------");
                hasClickedAd = true;
            }

            @Override
            public void onStartDisplay(int adType) {
                LogTools.printLog(getClass(), "开始播放" + getAdName(adType) + "广告");
                FloatView.change(adType, 0);
                // A shown ad is used up. The flag is cleared and the cursor reset so the chain
                // refills from slot 0.
                preLoadMap.put(adType, false);
                currentPreLoadIndex = 0;
                checkAndPreLoad();
            }

            @Override
            public void onVideoComplete(int adType) {
                LogTools.printLog(getClass(), getAdName(adType) + "回调发放奖励");
            }

            @Override
            public void onDisplaySuccess(int adType) {
                LogTools.printLog(getClass(), "播放" + getAdName(adType) + "广告成功");
                mPlayAdListener.onSuccess(hasClickedAd);
                updateShowInfo(adType, 1, false);
            }

            @Override
            public void onDisplayFailed(int adType, int code, String message) {
                LogTools.printLog(getClass(), "播放" + getAdName(adType) + "广告失败");
                preLoadMap.put(adType, false);
                mPlayAdListener.onFailed(2
                        , "休息一会儿，稍后再来！！！");
                updateShowInfo(adType, 0, true);
            }
        };
    }


    private void checkAndPreLoad() {
        // Walks the preload list one slot per call. It starts a load for the first slot that is
        // not ready and returns. The preload callbacks call back in to move on. Past the last slot
        // it clears needWait and resets the cursor. For example, if GROMOREAD is ready and KSAD is
        // not, slot 0 is skipped and slot 1 loads KSAD, leaving the cursor at 2.
        if (currentPreLoadIndex >= preLoadMap.size()) {
            needWait = false;
            currentPreLoadIndex = 0;
            if (isWaiting) {
                displayAd("10", mPlayAdListener);
            }
        } else {
            // initAd must have filled both maps first; otherwise get returns null and unboxing it
            // throws a NullPointerException.
            if (!preLoadMap.get(adFlagFromIndex.get(currentPreLoadIndex))) {
                // The cursor moves past this slot before the async load answers, so the callback's
                // next call looks at the following slot.
                preLoadAd(currentPreLoadIndex++, true);
            } else {
                currentPreLoadIndex++;
                needWait = true;
                checkAndPreLoad();
            }
        }
    }


    public void preLoadAd(int adType, boolean isUsingIndex) {
        if (isUsingIndex) {
            adType = adFlagFromIndex.get(adType);
        }
        // Before all three are initialised this does nothing but log; needWait and the preload
        // flags stay unchanged.
        if (KSInitOK && YLHInitOK && PROMOREInitOk) {
            LogTools.printLog(getClass(), "开始预加载" + getAdName(adType) + "广告");
            preLoadCurrentSuccess = false;
            needWait = true;
            switch (adType) {
                case KSAD:
                    KsAdCenter.getInstance().preLoadAd(adPreLoadListener);
                    break;
                case YLHAD:
                    YlhAdCenter.getInstance().preLoadAd(adPreLoadListener);
                    break;
                case GROMOREAD:
                    ProMoreCenter.getInstance().preLoadAd(adPreLoadListener);
                    break;
            }
        } else {
            LogTools.printLog(getClass(), "未初始化SDK");
        }
    }

    public void displayAd(String source, PlayAdListener playAdListener) {
        // Skips the ad entirely and reports success as if the ad was clicked.
        if (jumpAd) {
            playAdListener.onSuccess(true);//跳过广告
            return;
        }
        currentSource = source;
        // hasWaited lets the internal retries (source "10") through the fast-click filter. Without
        // it, a retry right after the tap would be dropped as a repeat click.
        if (!ClickTools.isFastClick() || hasWaited) {
            mPlayAdListener = playAdListener;
        } else {
            LogTools.printLog(getClass(), "重复点击");
            return;//重复点击过滤
        }
        if (null == mActivity) {
            playAdListener.onFailed(-1
                    , "数据故障，请重启应用～～");
            return;
        }
        if (!HttpCenter.getInstance().checkInternet(mActivity)) {
            mPlayAdListener.onFailed(-2
                    , "请检查网络是否正常，恢复正常后重试～～");
            return;
        }
        if (KSInitOK && YLHInitOK && PROMOREInitOk) {
            // Reset before each display so onSuccess reports clicks from this ad only.
            hasClickedAd = false;
            int adFlag = -1;
            // Same priority as the slot order set in initAd: GROMOREAD, then KSAD, then YLHAD.
            if (preLoadMap.get(GROMOREAD)) {
                adFlag = GROMOREAD;
            } else if (preLoadMap.get(KSAD)) {
                adFlag = KSAD;
            } else if (preLoadMap.get(YLHAD)) {
                adFlag = YLHAD;
            }
            if (adFlag != -1) {
                hasWaited = false;
                isWaiting = false;
                switch (adFlag) {
                    case TTAD:
                        TTAdCenter.getInstance().displayAd(adDisplayListener);
                        break;
                    case KSAD:
                        KsAdCenter.getInstance().displayAd(adDisplayListener);
                        break;
                    case YLHAD:
                        // A display exception from this type goes to the caller as a failure
                        // instead of propagating.
                        try {
                            YlhAdCenter.getInstance().displayAd(adDisplayListener);
                        } catch (Exception e) {
                            mPlayAdListener.onFailed(-1,"您播放的太快哦，慢慢来～～");
                        }
                        break;
                    case GROMOREAD:
                        ProMoreCenter.getInstance().displayAd(adDisplayListener);
                        break;
                }
                LogTools.printLog(getClass(), "开播放" + getAdName(adFlag) + "广告");
            } else {
                // needWait means a load is still running; onPreLoadSuccess or the end of the chain
                // will call displayAd again while isWaiting is set.
                if (needWait) {
                    isWaiting = true;

                    LoadingDialogUtil.getInstance().showLoadingDialog(mActivity, "正在加载数据。。。");
                } else {
                    //广告未就绪
                    if (hasWaited && isWaiting) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        hasWaited = false;
                        isWaiting = false;
                        mPlayAdListener.onFailed(-1, "提示用户“休息一会儿，稍后再来 （-v-）！！！");
                    } else if (!hasWaited) {
                        isWaiting = true;
                        LoadingDialogUtil.getInstance().showLoadingDialog(mActivity, "正在加载数据。。。");
                        currentPreLoadIndex = 0;
                        hasWaited = true;
                        checkAndPreLoad();
                    }
                }
            }
        } else {
            LogTools.printLog(getClass(), "未初始化SDK");
            mPlayAdListener.onFailed(-1, "广告还在初始化，请稍后再试～～");
        }
    }


    public static void preInitTTAd(Activity activity) {
        TTAdCenter.getInstance().initSDK(activity, APPNAME, TOUTIAOCATID, JILICATID, new AdInitListener() {
            @Override
            public void onSuccess(int adType) {
                TTInitOK = true;
            }

            @Override
            public void onFailed(int adType, String message) {

            }
        });
    }


    public static void openSplashAd(ViewGroup viewGroup, PlaySplashListener splashListener) {
        TTAdCenter.getInstance().openSplashAd(viewGroup, splashListener);
    }

    public static void initSplashAd(Context context, PreLoadSplashListener splashListener) {
        TTAdCenter.getInstance().preSplashAd(context, splashListener);
    }


    public static void preLoadFeedAd(Context context, PreLoadExpressListener listener, int space) {
        TTAdCenter.getInstance().preLoadFeedAd(context, listener, space);

    }

    public static void openExpressAd(Activity activity, PlayFeedListener listener, int space) {
        TTAdCenter.getInstance().showExpressAd(activity, listener, space);

    }


    public static void initInterstitialAd(AdInitListener listener) {
        ProMoreCenter.getInstance().initInteractionAdLoad(listener);
    }

    public static void preLoadInterstitialAd(PreLoadInteractionListener listener) {
        ProMoreCenter.getInstance().preLoadInteractionAd(listener);
    }

    public static void showInterstitialAd(PlayInteractionListener listener) {
        ProMoreCenter.getInstance().showInteractionAd(listener);
    }


    private static void initBannerAd(AdInitListener listener) {
        ProMoreCenter.getInstance().initBannerAdLoader(listener);
    }

    public static void preLoadBannerAd(PreLoadBannerListener preLoadBannerListener) {
        // Banner loading is set up again on every preload call, and the preload runs only after
        // that setup succeeds.
        initBannerAd(new AdInitListener() {
            @Override
            public void onSuccess(int adType) {
                ProMoreCenter.getInstance().preLoadBannerAd(preLoadBannerListener);
            }

            @Override
            public void onFailed(int adType, String message) {
                preLoadBannerListener.onFailed(-1, message);
            }
        });

    }

    public static void openBannerAd(PlayFeedListener listener) {
        ProMoreCenter.getInstance().showBannerAd(listener);
    }

    public void onDestory() {
        if (null != ProMoreCenter.getInstance()) {
            ProMoreCenter.getInstance().onDestory();
        }
    }

    private String getAdName(int adType) {
        switch (adType) {
            case TTAD:
                return "头条";
            case KSAD:
                return "快手";
            case YLHAD:
                return "优量汇";
            case GROMOREAD:
                return "ProMore";
            default:
                return "未识别";
        }
    }


}
