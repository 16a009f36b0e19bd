/*
 * Connects YSDK guest login, crash-report and anti-addiction callbacks to the game and shows the
 * prompts that anti-addiction instructions ask for. initCertySdk must run first, because it stores
 * the activity that the exit dialog and finish() calls use; loginCerty then registers every
 * listener and starts a guest login. Login results go to the caller's MUserLister, are ignored, or
 * open a confirm-exit dialog whose cancel button logs in again. Login-limit notices with ret 0 go
 * to executeInstruction, which uses the static mAntiAddictExecuteState flag so a new prompt is not
 * opened while one is still waiting for its button.
 */
package com.valvira.certify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvira.certify.CertifyListener.MUserLister;
import com.bramemex.farm.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.lang.ref.WeakReference;

/**
 * 实名认证管理中心
 */
public class CertfyCenter {

    /**
     * Created lazily by getInstance; the private constructor leaves that method as the only way to
     * get an instance.
     */
    private static CertfyCenter certfyCenter;
    private CertfyCenter(){
    }

    /**
     * Static so that the static executeInstruction and its click handlers can finish this
     * activity; it is set only by initCertySdk.
     */
    private static Activity mActivity;

    /**
     * 反沉迷是否已经在执行
     */
    public static boolean mAntiAddictExecuteState = false;
    /**
     * Dialogs and the popup in executeInstruction take their context from this reference, not from
     * mActivity.
     */
    public static WeakReference<Activity> sActivityRef;
    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static CertfyCenter getInstance(){
        if(certfyCenter==null){
            certfyCenter = new CertfyCenter();
        }
        return certfyCenter;
    }
    /**
     *  初始化
     */
    public void initCertySdk(Activity activity){
        mActivity = activity;
        YSDKApi.init(false);
    }

    /**
     * Register all listeners before the guest login at the end, so the login result is delivered
     * to the listener set here.
     */
    public void loginCerty(MUserLister userLister){

        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                switch (ret.flag) {
                    case 0: {
                        // Anti-addiction game timing is started for every login type except 2;
                        // success is reported either way.
                        if (ret.getLoginType() != 2) {
                            YSDKApi.setAntiAddictGameStart();
                        }
                        userLister.onSuccess();
                    }
                    break;
                    // For these three flags the caller gets no callback, so it keeps waiting for a
                    // later login result.
                    case 3101:
                    case 3103:
                    case 3105: {
                        //这些状态不做处理
                    }
                    break;
                    // This flag opens the exit confirmation instead of reporting success; its
                    // cancel button starts a new guest login, which comes back through this same
                    // listener.
                    case 3000: {
                        sureCloseApp();

                    }
                    break;
                    // Every flag except 0, 3101, 3103, 3105 and 3000 also calls onSuccess, so the
                    // caller moves on.
                    default: {
                        userLister.onSuccess();
                    }
                    break;
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {

            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {

            }
        });
        // The crash extras sent with reports are an empty byte array and a null message.
        YSDKApi.setBuglyListener(new BuglyListener() {
            @Override
            public byte[] OnCrashExtDataNotify() {
                return new byte[0];
            }

            @Override
            public String OnCrashExtMessageNotify() {
                return null;
            }
        });
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
            }

            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                // Time-limit notices are ignored, and login-limit notices are acted on only when
                // ret is 0.
                if (ret.ret == 0) {
                    switch (ret.ruleFamily) {
                        case "xg_guset":
                        case "xg_alltime_noplaytime":
                        case "xg_work_tip":
                        case "xg_holiday_tip":
                        case "xg_work_noplay":
                        case "xg_holiday_noplay":
                        default:
                            break;
                    }
                    // Runs whatever the ruleFamily is, because every case label falls through to
                    // default, which only breaks.
                    executeInstruction(ret);
                }
            }
        });

        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
            @Override
            public void onWindowClose() {
                //实名注册界面关闭回调
            }
        });
        //true:允许输出日志
        YSDKApi.setAntiAddictLogEnable(true);


        //自动游客登录，
        YSDKApi.login(ePlatform.Guest);




    }
    /**
     * Start and end calls that a caller can use to mark game time for anti-addiction outside the
     * login flow.
     */
    public void setStartGame(){
        YSDKApi.setAntiAddictGameStart();
    }
    public void setStartGameEnd(){
        YSDKApi.setAntiAddictGameEnd();
    }

    /**
     * 按指令类型执行防沉迷：1 提示弹框，2 提示后关闭页面，3 网页弹窗
     */
    public static void executeInstruction(final AntiAddictRet ret) {
        // Copied into a final local so the case 3 close button can read it after this method has
        // returned.
        final int modal = ret.modal;
        switch (ret.type) {
            case 1:
                // While a prompt is open, a new instruction of any type is dropped, not queued;
                // only the prompt's button resets the flag.
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(sActivityRef.get());
                    dialog.setTitle(ret.title);
                    dialog.setMessage(ret.content);
                    dialog.setPositiveButton("知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    changeExecuteState(false);
                                }
                            }
                    );
                    // The dialog cannot be cancelled, so its button is the only way to clear the
                    // execute flag.
                    dialog.setCancelable(false);
                    dialog.show();
                    // Reported with the current time as soon as the dialog is shown, without
                    // waiting for the user to press the button.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 2:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(sActivityRef.get());
                    dialog.setTitle(ret.title);
                    dialog.setMessage(ret.content);
                    dialog.setPositiveButton("知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The activity is finished first, then the flag is reset so
                                    // that a later instruction can show again.
                                    mActivity.finish();
                                    changeExecuteState(false);
                                }
                            }
                    );
                    dialog.setCancelable(false);
                    dialog.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 3:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    // The web prompt lives in an inflated layout of a fixed 1000 by 1000 pixel
                    // popup, with JavaScript turned on for the page at ret.url.
                    View contentView = View.inflate(sActivityRef.get(), R.layout.pop_window_web_layout, null);
                    WebView popWebView = contentView.findViewById(R.id.pop_window_webview);
                    popWebView.getSettings().setJavaScriptEnabled(true);
                    popWebView.setWebViewClient(new WebViewClient());
                    popWebView.loadUrl(ret.url);
                    final PopupWindow popupWindow = new PopupWindow(contentView, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    Button btn = contentView.findViewById(R.id.pop_window_close);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With modal 1, closing also finishes the activity; any other value
                            // only dismisses the popup.
                            if (modal == 1) {
                                mActivity.finish();
                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
        }

    }
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }


    /**
     * The sure button kills the process, and cancel dismisses the dialog and starts another guest
     * login.
     */
    private void sureCloseApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.dialog_soft_input);
        View view = View.inflate(mActivity, R.layout.item_close_dialog, null);
        TextView sure = view.findViewById(R.id.sure);
        TextView cancel = view.findViewById(R.id.cancel);
        builder.setView(view).create();
        final AlertDialog alertDialog = builder.show();
        //获取对话框窗口
        Window window = alertDialog.getWindow();
        //获取屏幕尺寸
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        //获取对话框当前的值
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        //设置宽度约为屏幕的70%
        p.width = (int) (display.getWidth() / 1.45);
        // The width is the display width divided by 1.45; for example, 1080 / 1.45 = 744.8, which
        // the int cast truncates to 744 pixels.
        alertDialog.getWindow().setAttributes(p);
        //设置居中显示
        window.setGravity(Gravity.CENTER);
        // A custom background with zero decor padding, so the inflated layout fills the rounded
        // dialog shape with no default inset.
        alertDialog.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_new_message8dp_sub);
        alertDialog.getWindow().setDimAmount(0.6f);
        alertDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        alertDialog.setCanceledOnTouchOutside(false);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the app's own process at once, without finishing the activity first.
                Process.killProcess(Process.myPid());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                YSDKApi.login(ePlatform.Guest);
            }
        });
    }
}
