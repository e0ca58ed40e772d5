/*
 * Robolectric tests that drive ULTaptap through MainActivity against SDK stubs that show dialogs.
 * Each test presses buttons, types account names and picks real-name outcomes, then checks what
 * reached the game. A recorder at priority -2 appends each watched event to toGame as its type
 * plus JSON. The stubs' Log output, read back through ShadowLog, shows which SDK calls happened
 * and in what order.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.calronia.testandroid.MainActivity;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.taptap.sdk.TapLoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ULTaptapTest {
    /**
     * The exact text the recorder stores for a passed real-name check: the type followed by the
     * compact JSON data.
     */
    private static final String PASSED = "/c/checkRealNameResult{\"result\":\"succ\"}";
    private static final String FAILED = "/c/checkRealNameResult{\"result\":\"fail\"}";
    /**
     * Events that reached the game, in dispatch order, each as its type joined to data's string
     * form.
     */
    private final List<String> toGame = new ArrayList<>();
    private ActivityController<MainActivity> game;

    @Before
    public void freshProcess() throws Exception {
        // Robolectric keeps static state between tests.
        for (Class<?> c : new Class<?>[] {ULTaptap.class, ULTool.class, NorroViaManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    // Resets non-final static fields to false or null. This also drops ULTool's
                    // cached config, so each test rereads the asset.
                    f.set(null, f.getType() == boolean.class ? false : null);
                }
            }
        }
        // The final module list is not reset above, so onDestroy disposes the previous test's
        // modules and empties it. The listener map is then cleared of everything they registered.
        NorroViaManager.onDestroy();
        ((Map<?, ?>) field(ULEventDispatcher.class, "listeners", ULEventDispatcher.getInstance())).clear();
        // ULTaptap's listener (-1) comes first and claims eventOnUserLogin: this one never sees it.
        for (final String type : new String[] {"/c/checkRealNameResult", "/c/userLoginResult",
                "/c/getUserInfoMsgResult", "eventOnUserLoginCallback", "eventOnUserLogin"}) {
            // At -2 the recorder runs after listeners at -1 or above, so a listener that stops
            // propagation hides the event from it.
            ULEventDispatcher.getInstance().addEventListener(type, -2, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    toGame.add(type + event.data);
                }
            });
        }
        // Only builds the activity, so each test decides when init runs through setup or single
        // lifecycle steps.
        game = Robolectric.buildActivity(MainActivity.class);
    }

    private static Object field(Class<?> c, String name, Object owner) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static AlertDialog dialog() {
        // Runs queued main-looper work first, so a dialog shown from a posted task exists before
        // the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button, String message) {
        assertTrue(String.valueOf(shadowOf(dialog()).getMessage()).contains(message));
        // dialog() idles and looks up again, so the click goes to whatever dialog is latest at
        // that point.
        dialog().getButton(button).performClick();
        // Idles again so the dialogs and toasts posted by the click are ready for the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types into the EditText that the login stub gives the id android.R.id.edit, then presses
     * Authorise.
     */
    private static void tapLogin(String account) {
        ((EditText) dialog().findViewById(android.R.id.edit)).setText(account);
        press(AlertDialog.BUTTON_POSITIVE, "");
    }

    private static void realName(int code) {
        CharSequence[] outcomes = shadowOf(dialog()).getItems();
        for (int i = 0; i < outcomes.length; i++) {
            // Matches the leading code and a space, so 500 picks "500 passed" and not a longer
            // code that starts with 500; a code that is not offered clicks nothing.
            if (outcomes[i].toString().startsWith(code + " ")) {
                shadowOf(dialog()).clickOnItem(i);
            }
        }
    }

    private static void send(String type, String data) {
        ULEventDispatcher.getInstance().dispatchEventWith(type, Json.parse(data));
    }

    private static String loginResult(String userData) {
        // The login result the game should receive: userData echoed, code 1, and loginData whose
        // openId comes from the last logged-in profile.
        return "{\"userData\":\"" + userData + "\",\"code\":1,\"msg\":\"登录成功\",\"loginData\":{\"mgid\":\"sample-mgid-211\","
                + "\"channel\":\"taptap\",\"openId\":\"" + TapLoginHelper.getCurrentProfile().getOpenid() + "\"}}";
    }

    private static String logs(String tag) {
        // Joins every message logged under the tag, each followed by ';', so endsWith can check
        // the last calls in order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg + ";").collect(Collectors.joining());
    }

    @Test
    public void startInitialisesTheSdkAndStartsTapLogin() {
        game.setup();
        String init = "init clientId=sample-taptap-client-id";
        assertTrue(logs("TapLoginHelper").contains(init) && logs("AntiAddictionUIKit").contains(init));
        assertTrue(logs("TapDB").contains(init) && dialog().findViewById(android.R.id.edit) != null);
    }

    @Test
    public void autoLoginOffStartsNoLogin() throws Exception {
        // Any read loads and caches the config, so changing the flag in that object affects the
        // coming init.
        ULTool.getMergeJsonConfigInt("", 0);
        ((JsonObject) field(ULTool.class, "config", null)).set("i_sdk_common_auto_login", 0);
        game.setup();
        // No dialog at all means no login was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void gameLoginPassesRealNameAndAnswersTheGame() {
        game.setup();
        // A game-started login with userData u1 should have u1 echoed in both the callback and the
        // userLoginResult events.
        send("eventOnUserLogin", "{\"fromGame\":true,\"userData\":\"u1\"}");
        tapLogin("alice");
        // After Authorise, TapDB's last call should name the user by the profile's openid.
        assertTrue(logs("TapDB").endsWith("setUser " + TapLoginHelper.getCurrentProfile().getOpenid() + ";"));
        realName(500);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // Expected order: the passed notice, then the login callback, then userLoginResult.
        assertEquals(List.of(PASSED, "eventOnUserLoginCallback" + loginResult("u1"), "/c/userLoginResult" + loginResult("u1")),
                toGame);
    }

    @Test
    public void cancelledLoginExits() {
        game.setup();
        // The first Cancel closes the login dialog. The negative button of the prompt that follows
        // should report failure and finish the activity.
        press(AlertDialog.BUTTON_NEGATIVE, "");
        press(AlertDialog.BUTTON_NEGATIVE, "");
        assertEquals(List.of(FAILED), toGame);
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void cancelledOrFailedLoginRetriesWithTheSameData() {
        game.setup();
        send("eventOnUserLogin", "{\"fromGame\":true,\"userData\":\"u4\"}");
        press(AlertDialog.BUTTON_NEGATIVE, "");
        // The positive button of the cancel prompt retries. An empty account then fails, and that
        // prompt's positive button retries again while keeping u4.
        press(AlertDialog.BUTTON_POSITIVE, "登录不可取消");
        tapLogin("");
        press(AlertDialog.BUTTON_POSITIVE, "登录失败");
        tapLogin("carol");
        realName(500);
        // Index 2 follows the passed notice and the callback, which shows the twice-retried login
        // still carries u4.
        assertEquals("/c/userLoginResult" + loginResult("u4"), toGame.get(2));
    }

    @Test
    public void refusedRealNameStartsTheCheckAgain() {
        game.setup();
        tapLogin("dave");
        // 9002 and 1030 each report failure and show a prompt whose positive button restarts the
        // check. Three startup calls split the log into four parts.
        realName(9002);
        press(AlertDialog.BUTTON_POSITIVE, "实名认证");
        realName(1030);
        press(AlertDialog.BUTTON_POSITIVE, "未成年");
        assertEquals(List.of(FAILED, FAILED), toGame);
        assertEquals(4, logs("AntiAddictionUIKit").split("startup").length);
    }

    @Test
    public void accountExitEndsPlayAndTimeLimitEndsTheGame() {
        game.setup();
        tapLogin("erin");
        realName(500);
        // An empty-object login request while already logged in should start Tap login again.
        send("eventOnUserLogin", "{}");
        tapLogin("erin");
        // Code 1000 should toast. After a full pause-to-resume cycle, exit must be the last
        // anti-addiction call and the latest dialog must be closed.
        realName(1000);
        assertEquals("退出账号", ShadowToast.getTextOfLatestToast());
        game.pause().stop().restart().start().resume();
        assertTrue(!dialog().isShowing() && logs("AntiAddictionUIKit").endsWith(";exit;"));
        send("eventOnUserLogin", "{}");
        tapLogin("erin");
        realName(1050);
        // Code 1050 shows a prompt whose positive button finishes the activity.
        press(AlertDialog.BUTTON_POSITIVE, "时长");
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void userInfoBeforeAndAfterTapLogin() {
        game.setup();
        // Before any Tap login, the info request should answer code 0 with q1 echoed.
        send("eventGetUserInfoMsg", "{\"userData\":\"q1\"}");
        tapLogin("fay");
        // An array payload should come back with an empty userData. After login the answer has
        // code 1 and the account name as nickName.
        send("eventGetUserInfoMsg", "[\"q2\"]");
        assertEquals(List.of("/c/getUserInfoMsgResult{\"userData\":\"q1\",\"code\":0,\"msg\":\"TapTap用户授权失败\"}",
                "/c/getUserInfoMsgResult{\"userData\":\"\",\"code\":1,\"msg\":\"TapTap用户授权成功\",\"userInfo\":"
                        + "{\"nickName\":\"fay\",\"gender\":\"0\",\"avatarUrl\":\"\"}}"), toGame);
    }

    @Test
    public void autoLoginTracksPlayTimeOnlyAfterRealName() {
        // Lifecycle steps before login must not reach the anti-addiction kit. Auto-login echoes an
        // empty userData and sends no userLoginResult.
        game.setup().pause().stop().restart().start().resume();
        tapLogin("gus");
        realName(500);
        assertEquals(List.of(PASSED, "eventOnUserLoginCallback" + loginResult("")), toGame);
        game.pause().stop().restart().start().resume().pause().stop().destroy();
        // Startup uses the profile's unionid. enterGame comes at the pass and at the resume, and
        // the three leaveGame calls match the two stops and the destroy.
        assertTrue(logs("AntiAddictionUIKit").endsWith("startup userId=" + TapLoginHelper.getCurrentProfile().getUnionid()
                + ";enterGame;leaveGame;enterGame;leaveGame;leaveGame;"));
    }
}
