package cn.priderio.priderio.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import backend.BackendServer;
import backend.SmsStandIn;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.MyInfoConsts;
import cn.priderio.priderio.consts.MyMessageSelectButton;
import cn.priderio.priderio.consts.port.GetQinNiuInfoRequestPort;
import cn.priderio.priderio.consts.port.GetVerifyCodeRequestPort;
import cn.priderio.priderio.consts.port.RegisterRequestPort;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.request.GetQinNiuInfoRequest;
import cn.priderio.priderio.request.GetVerifyCodeRequest;
import cn.priderio.priderio.request.RegisterRequest;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps of the start, Personal and Shop tests: a clean backend, a registered user,
 * waiting for the HTTP replies, and following the app from one screen to the next.
 */
public final class StartTestSupport {
    public static final String TEL = "13800000001";

    private StartTestSupport() {
    }

    /** Empties the backend and the app's shared state; the app runs en-US, as the machine does. */
    public static void clean() {
        BackendServer.start();
        BackendServer.reset();
        InternationalizationConsts.LANGUAGE = "en-US";
        MyInfoConsts.state = false;
        MyMessageSelectButton.selectText = 0;
    }

    /** Registers TEL with the code the SMS stand-in got; the app stores the new user's id. */
    public static String registerUser() throws Exception {
        final boolean[] done = new boolean[1];
        GetVerifyCodeRequest code = new GetVerifyCodeRequest();
        code.setRequestPort(replied(GetVerifyCodeRequestPort.class, done));
        code.start(TEL, "register");
        await(() -> done[0]);
        done[0] = false;
        RegisterRequest register = new RegisterRequest();
        register.setRequestPort(replied(RegisterRequestPort.class, done));
        register.start(TEL, SmsStandIn.lastCode(TEL));
        await(() -> done[0]);
        return new DateReadOrWriteHelp().getReadDate();
    }

    /** Fetches and stores the Qiniu upload values, as the splash does. */
    public static void fetchQiNiuInfo() throws Exception {
        final boolean[] done = new boolean[1];
        GetQinNiuInfoRequest request = new GetQinNiuInfoRequest();
        request.setRequestPort(replied(GetQinNiuInfoRequestPort.class, done));
        request.start();
        await(() -> done[0]);
    }

    private static <T> T replied(Class<T> type, final boolean[] done) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (!method.getName().endsWith("Start")) {
                done[0] = true;
            }
            return null;
        }));
    }

    /** Runs the main looper, with the HTTP replies it receives, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The screen that the activity started last, created and resumed from the started intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The class name of the screen that the activity started last, or null. */
    public static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a row of a list the way a tap does. */
    public static void clickRow(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a pull-to-refresh list down (up = false) or up, as a finished drag does. */
    @SuppressWarnings("unchecked")
    public static void pull(PullToRefreshBase<ListView> view, boolean up) throws Exception {
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view);
        if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
    }
}
