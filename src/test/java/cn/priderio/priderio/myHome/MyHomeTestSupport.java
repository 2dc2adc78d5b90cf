package cn.priderio.priderio.myHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import backend.BackendServer;
import backend.SmsStandIn;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.port.AddDeviceNumberRequestPort;
import cn.priderio.priderio.consts.port.AddDeviceUserNoDeviceRequestPort;
import cn.priderio.priderio.consts.port.BindUserAndDeviceRequestPort;
import cn.priderio.priderio.consts.port.GetVerifyCodeRequestPort;
import cn.priderio.priderio.consts.port.RegisterRequestPort;
import cn.priderio.priderio.mode.AddBloodPressureUserMode;
import cn.priderio.priderio.mode.AddDeviceNumberMode;
import cn.priderio.priderio.mode.AddDeviceUserNoDeviceMode;
import cn.priderio.priderio.request.AddDeviceNumberRequest;
import cn.priderio.priderio.request.AddDeviceUserNoDeviceRequest;
import cn.priderio.priderio.request.BindUserAndDeviceRequest;
import cn.priderio.priderio.request.GetVerifyCodeRequest;
import cn.priderio.priderio.request.RegisterRequest;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Shared steps of the My-Home tests: a signed-in user with members and meters made through the
 * app's own requests, waiting for HTTP replies, and following the app to the screen it starts.
 */
final class MyHomeTestSupport {
    static final String IMSI = "460001234567890";

    private MyHomeTestSupport() {
    }

    /** Empties the backend and signs a new user in, as the register screen would; the app runs en-US. */
    static void signInNewUser() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        InternationalizationConsts.LANGUAGE = "en-US";
        String tel = "13800000001";
        GetVerifyCodeRequest code = new GetVerifyCodeRequest();
        code.setRequestPort(port(GetVerifyCodeRequestPort.class));
        code.start(tel, "register");
        reply();
        RegisterRequest register = new RegisterRequest();
        register.setRequestPort(port(RegisterRequestPort.class));
        register.start(tel, SmsStandIn.lastCode(tel));
        reply();
    }

    /** A family member without a meter; returns its id. */
    static String addMember(String name, String nickName, String tel) throws Exception {
        AddBloodPressureUserMode member = new AddBloodPressureUserMode();
        member.userName = name;
        member.userNickName = nickName;
        member.userTelNumber = tel;
        member.heardImageType = 2;
        AddDeviceUserNoDeviceRequest request = new AddDeviceUserNoDeviceRequest();
        request.setRequestPort(port(AddDeviceUserNoDeviceRequestPort.class));
        request.start(member);
        return ((AddDeviceUserNoDeviceMode) reply()).id;
    }

    /** One of my meters; returns its device id. */
    static String addMeter(String imsi) throws Exception {
        AddDeviceNumberRequest request = new AddDeviceNumberRequest();
        request.setRequestPort(port(AddDeviceNumberRequestPort.class));
        request.start("1", imsi);
        return ((AddDeviceNumberMode) reply()).id;
    }

    static void bind(String deviceId, String memberId, String tag) throws Exception {
        BindUserAndDeviceRequest request = new BindUserAndDeviceRequest();
        request.setRequestPort(port(BindUserAndDeviceRequestPort.class));
        request.start(deviceId, memberId, tag, 1);
        reply();
    }

    private static Object answer;

    private static <T> T port(Class<T> type) {
        answer = null;
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (!method.getName().endsWith("Start")) {
                answer = args == null ? method.getName() : args[0];
            }
            return null;
        }));
    }

    private static Object reply() throws Exception {
        await(() -> answer != null);
        return answer;
    }

    /** Runs the main looper, with the HTTP replies it receives, until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The screen that the activity started last, created and resumed from the started intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a row of a list the way a tap does. */
    static void clickRow(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(row != null);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Slides a row of the record list open, as a swipe to the left does, and taps its delete button. */
    static void slideAndDelete(ListView list, int position) {
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, y, 0));
        ArrayList<View> delete = new ArrayList<View>();
        row.findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(delete.get(0).isShown());
        delete.get(0).performClick();
    }
}
