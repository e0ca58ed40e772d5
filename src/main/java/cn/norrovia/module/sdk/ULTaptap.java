/*
 * Connects TapTap login and anti-addiction real-name checks to the module framework. On init it
 * reads config, registers two event listeners, initialises the login, anti-addiction and TapDB
 * SDKs, and may start a login. A successful login caches the profile and user info, then starts
 * anti-addiction with the profile's union id. Only the anti-addiction success branch finishes the
 * login: it dispatches eventOnUserLoginCallback and, for game-initiated logins, sends a JSON-RPC
 * result. The isCheckRealName flag is set on that success and gates the enterGame and leaveGame
 * calls in onResume, onStop and onDisposeModule.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.bean.ULChannelUserInfo;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULCustomThemeDialog;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.tapdb.sdk.TapDB;

import java.util.Map;

/**
 * Static fields hold login state that the SDK callbacks share. The profile field belongs to the
 * instance, so antiAddictionLogin only works after a login succeeds on this same instance.
 */
public class ULTaptap extends ULModuleBaseSdk implements ULILifeCycle {
    private static final String TAG = "ULTaptap";
    /**
     * Set again by each login() call from the request data. It decides whether a successful check
     * is also reported through /c/userLoginResult.
     */
    private static boolean fromGame = false;
    /**
     * Each login() call creates a new object that holds only the echoed userData. The
     * anti-addiction success branch adds code, msg and loginData to it before dispatching.
     */
    private static JsonObject loginReturnData;
    /**
     * Becomes true only after a successful real-name check, and goes back to false on the
     * exit-account callback.
     */
    private static boolean isCheckRealName = false;
    /**
     * Stays null until the first login succeeds, and eventGetUserInfoMsg answers with code 0 while
     * it is null.
     */
    private static ULChannelUserInfo channelUserInfo = null;
    private static String clientId;
    private Profile profile;
    /**
     * Defaults to true; onInitModule overwrites it from config.
     */
    private static boolean autoLogin = true;

    @Override
    public void onInitModule() {
        ulPriority.setPayPriority(-2);
        ulPriority.setExitPriority(-2);
        setSupportCheckRealName();
        // A config value of 1, also the default when the key is absent, enables auto login; any
        // other value, such as 0, turns it off.
        autoLogin = (ULTool.getMergeJsonConfigInt("i_sdk_common_auto_login", 1) == 1);
        // Listeners and SDKs are set up before the auto login, because login() registers with the
        // login helper and its success path calls into the anti-addiction kit.
        addListener();
        initSdk();
        if (autoLogin) {
            // Passes null data, and the cancel and error retry dialogs reuse that same null when
            // they call login again.
            login(null);
        }
    }

    private void addListener() {
        ULEventDispatcher.getInstance().addEventListener("eventOnUserLogin", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // Stops propagation so that other listeners of the login event do not also handle
                // it.
                event.stopImmediatePropagation();
                // Casts the event data straight to JsonObject, so a payload that is not an object
                // throws ClassCastException.
                login((JsonObject) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventGetUserInfoMsg", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                // userData is copied from the request into the reply so the caller can match the
                // reply to its request.
                String userData = ULTool.GetJsonVal(ULTool.asObject((JsonValue) event.data, null), "userData", "");
                JsonObject obj = new JsonObject();
                obj.set("userData", userData);
                // Once a login has succeeded, the reply is code 1 with nickname, gender and
                // avatar. Gender is always "0" because onLoginSuccess sets it to 0. Before any
                // login, the reply is code 0 with no userInfo.
                if (channelUserInfo != null) {
                    obj.set("code", 1);
                    obj.set("msg", "TapTap用户授权成功");
                    JsonObject userInfoObj = new JsonObject();
                    userInfoObj.set("nickName", channelUserInfo.getNickName());
                    userInfoObj.set("gender", String.valueOf(channelUserInfo.getGender()));
                    userInfoObj.set("avatarUrl", channelUserInfo.getAvatarUrl());
                    obj.set("userInfo", userInfoObj);
                } else {
                    obj.set("code", 0);
                    obj.set("msg", "TapTap用户授权失败");
                }
                // The result goes out as a JSON-RPC call instead of a return value.
                NorroViaManager.JsonRpcCall("/c/getUserInfoMsgResult", obj);
            }
        });
    }

    private void initSdk() {
        // Defaults to an empty string when the key is missing. The same id is passed to the login
        // helper, the anti-addiction config and TapDB.
        clientId = ULTool.getMergeJsonConfigString("s_sdk_taptap_client_id", "");
        ULLog.i(TAG, "clientId:" + clientId);
        TapLoginHelper.init(ULApplication.getMApplication(), clientId);
        Config config = new Config.Builder().withClientId(clientId).enableTapLogin(true)
                .showSwitchAccount(true).build();
        AntiAddictionUIKit.init(NorroViaManager.getGameActivity(), config, new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> extraData) {
                ULLog.i(TAG, "onCallback:code=" + code);
                if (extraData != null) {
                    ULLog.e(TAG, "onCallback:" + extraData);
                }
                // Codes not listed here are only logged.
                switch (code) {
                    case 1001:
                        // 点击切换账号按钮
                        ULLog.d(TAG, "防沉迷实名认证过程中点击了切换账号按钮");
                        break;
                    case 500:
                        //防沉迷登陆成功
                        ULLog.d(TAG, "防沉迷登陆成功");
                        // The order is report success, toast, fill loginReturnData, dispatch, send
                        // the optional RPC, call enterGame, then set the flag. loginReturnData is
                        // the object made by the latest login() call.
                        onCheckRealNameResult("succ");
                        ULTool.showToast(NorroViaManager.getGameActivity(), "实名认证成功");
                        loginReturnData.set("code", 1);
                        loginReturnData.set("msg", "登录成功");
                        JsonObject loginData = new JsonObject();
                        // mgid comes from config; openId is the channel user id stored in
                        // onLoginSuccess.
                        loginData.set("mgid", ULTool.getMergeJsonConfigString("s_sdk_common_account_id", ""));
                        loginData.set("channel", "taptap");
                        loginData.set("openId", NorroViaManager.getChannelUserId());
                        loginReturnData.set("loginData", loginData);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventOnUserLoginCallback", loginReturnData);
                        if (fromGame) {
                            NorroViaManager.JsonRpcCall("/c/userLoginResult", loginReturnData);
                        }
                        AntiAddictionUIKit.enterGame();
                        isCheckRealName = true;
                        break;
                    case 9002:
                        ULLog.d(TAG, "防沉迷实名认证过程中点击了关闭实名窗");
                        // Reports fail and shows a dialog whose confirm button reruns
                        // antiAddictionLogin. The player keeps coming back to the check until it
                        // is completed.
                        onCheckRealNameResult("fail");
                        ULCustomThemeDialog.getInstance().showSimpleMessage(NorroViaManager.getGameActivity(), "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，您需要进行实名认证后才能进入游戏", "确定", new ULCustomThemeDialog.OnActionListener() {
                            @Override
                            public void onAction(View v) {
                                antiAddictionLogin();
                            }
                        });
                        break;
                    case 1000:
                        ULLog.d(TAG, "退出账号");
                        // Clears the flag first so that later onStop, onResume and onDisposeModule
                        // calls skip leaveGame and enterGame.
                        isCheckRealName = false;
                        AntiAddictionUIKit.exit();
                        ULTool.showToast(NorroViaManager.getGameActivity(), "退出账号");
                        break;
                    case 1050:
                        //时长限制
                        ULLog.d(TAG, "时长限制");
                        ULCustomThemeDialog.getInstance().showSimpleMessage(NorroViaManager.getGameActivity(), "游戏时长已达上限", "确定", new ULCustomThemeDialog.OnActionListener() {
                            @Override
                            public void onAction(View v) {
                                // Confirming the time-limit dialog goes through the base exit path
                                // with exitConfirm.
                                exitGameResult(exitState.exitConfirm, null);
                            }
                        });
                        break;
                    case 1030:
                        ULLog.d(TAG, "防沉迷未成年玩家无法进行游戏");
                        // Reports fail, and the confirm button restarts the check with the same
                        // cached profile.
                        onCheckRealNameResult("fail");
                        ULCustomThemeDialog.getInstance().showSimpleMessage(NorroViaManager.getGameActivity(), "你为未成年玩家，当前无法进行游戏", "确定", new ULCustomThemeDialog.OnActionListener() {
                            @Override
                            public void onAction(View v) {
                                antiAddictionLogin();
                            }
                        });
                        break;
                }
            }
        });
        // TapDB is initialised last, after the anti-addiction kit, using the same clientId.
        TapDB.init(NorroViaManager.getGameActivity(), clientId, "taptap", "", true);
    }

    /**
     * Each call resets fromGame and loginReturnData and registers a new login callback before
     * starting TapTap login. Retries reuse the original data.
     */
    private void login(final JsonObject data) {
        fromGame = ULTool.GetJsonValBoolean(data, "fromGame", false);
        String userData = ULTool.GetJsonVal(data, "userData", "");
        loginReturnData = new JsonObject();
        loginReturnData.set("userData", userData);
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                ULLog.i(TAG, "onLoginSuccess:accessToken:" + accessToken);
                // Cached on the instance because antiAddictionLogin reads its union id later.
                profile = TapLoginHelper.getCurrentProfile();
                String openId = profile.getOpenid();
                // The openId becomes the channel user id, which the success branch later reports
                // as openId.
                NorroViaManager.setChannelUserId(openId);
                // The same info object is reused across logins, and its fields are overwritten
                // each time.
                if (channelUserInfo == null) {
                    channelUserInfo = new ULChannelUserInfo();
                }
                channelUserInfo.setUid(openId);
                channelUserInfo.setNickName(profile.getName());
                channelUserInfo.setAvatarUrl(profile.getAvatar());
                channelUserInfo.setGender(0);

                ULLog.i(TAG, channelUserInfo.toString());
                // TapDB user tracking is keyed by the same openId.
                TapDB.setUser(openId);
                //登录成功，直接进行防沉迷认证；
                antiAddictionLogin();
            }

            @Override
            public void onLoginCancel() {
                ULLog.i(TAG, "onLoginCancel");
                // A login cannot simply be cancelled: Exit reports fail and confirms exit, while
                // Re-login calls login again with the same data.
                ULCustomThemeDialog.getInstance().showChoiceMessage(NorroViaManager.getGameActivity(), "为确保防沉迷功能正常运行，登录不可取消", "退出", "重新登录", new ULCustomThemeDialog.OnActionListener() {
                    @Override
                    public void onAction(View v) {
                        onCheckRealNameResult("fail");
                        exitGameResult(exitState.exitConfirm, null);
                    }
                }, new ULCustomThemeDialog.OnActionListener() {
                    @Override
                    public void onAction(View v) {
                        login(data);
                    }
                });
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                // Offers the same two choices as cancel: exit with a fail result, or retry with
                // the original data.
                ULLog.i(TAG, "onLoginError:" + error.toJsonString());
                ULCustomThemeDialog.getInstance().showChoiceMessage(NorroViaManager.getGameActivity(), "登录失败", "退出", "继续", new ULCustomThemeDialog.OnActionListener() {
                    @Override
                    public void onAction(View v) {
                        onCheckRealNameResult("fail");
                        exitGameResult(exitState.exitConfirm, null);
                    }
                }, new ULCustomThemeDialog.OnActionListener() {
                    @Override
                    public void onAction(View v) {
                        login(data);
                    }
                });
            }
        });
        // Requests the public_profile scope; the outcome arrives in the callback registered above.
        TapLoginHelper.startTapLogin(NorroViaManager.getGameActivity(), "public_profile");
    }

    private void antiAddictionLogin() {
        if (profile == null) {
            ULLog.e(TAG, "antiAddictionLogin:profile is null");
            // With no profile, for example when called before any login success, it reports skip
            // and does not start anti-addiction.
            onCheckRealNameResult("skip");
            return;
        }
        // The check is keyed by the union id; its outcome arrives in the AntiAddictionUICallback
        // set up in initSdk.
        AntiAddictionUIKit.startup(NorroViaManager.getGameActivity(), profile.getUnionid());
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDisposeModule() {
        // leaveGame is called only when a real-name check has completed.
        if (isCheckRealName) {
            AntiAddictionUIKit.leaveGame();
        }
    }

    @Override
    public void onExitGame(JsonValue dt) {

    }

    @Override
    public void onExitGameResult(exitState exitState) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String onJsonAPI(String data) {
        // No JSON API requests are handled here; every call returns null.
        return null;
    }

    @Override
    public String onJsonRpcCall(String data) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public sortLoopLevel getSortLevel() {
        return null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        // Paired with onStop: after a successful check, each resume calls enterGame and each stop
        // calls leaveGame.
        if (isCheckRealName) {
            AntiAddictionUIKit.enterGame();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        if (isCheckRealName) {
            AntiAddictionUIKit.leaveGame();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject source) {
        return null;
    }

    @Override
    public String getChannelPayInfoObjKey() {
        // No channel pay key is provided; this returns null.
        return null;
    }

    @Override
    public void onPayResult(payState payState) {

    }

    /**
     * Pay is not opened by this module; the pay hook is empty.
     */
    @Override
    public void onOpenPay(JsonValue dt) {

    }

    @Override
    public void onOpenMoreGame(JsonValue dt) {

    }
}
