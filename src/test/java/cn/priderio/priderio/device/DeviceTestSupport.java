package cn.priderio.priderio.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.SmsStandIn;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.port.AddDeviceNumberRequestPort;
import cn.priderio.priderio.consts.port.AddDeviceUserNoDeviceRequestPort;
import cn.priderio.priderio.consts.port.BindUserAndDeviceRequestPort;
import cn.priderio.priderio.consts.port.GetQinNiuInfoRequestPort;
import cn.priderio.priderio.consts.port.GetVerifyCodeRequestPort;
import cn.priderio.priderio.consts.port.RegisterRequestPort;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.mode.AddBloodPressureUserMode;
import cn.priderio.priderio.mode.AddDeviceNumberMode;
import cn.priderio.priderio.mode.AddDeviceUserNoDeviceMode;
import cn.priderio.priderio.mode.BindUserAndDeviceMode;
import cn.priderio.priderio.request.AddDeviceNumberRequest;
import cn.priderio.priderio.request.AddDeviceUserNoDeviceRequest;
import cn.priderio.priderio.request.BindUserAndDeviceRequest;
import cn.priderio.priderio.request.GetQinNiuInfoRequest;
import cn.priderio.priderio.request.GetVerifyCodeRequest;
import cn.priderio.priderio.request.RegisterRequest;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Shared steps of the device tests: a signed-in new user with meters and members made through the
 * request classes, waiting for the HTTP replies, and following the app from screen to screen.
 */
final class DeviceTestSupport {
    static final String IMSI = "460001234567890";

    private static Object reply;

    private DeviceTestSupport() {
    }

    /** Empties the backend and signs a new user in, as the register screen would. */
    static void signInNewUser() throws Exception {
        // What MainTabActivity sets on these machines (en-US).
        InternationalizationConsts.LANGUAGE = InternationalizationConsts.LANG_EN;
        BackendServer.start();
        BackendServer.reset();
        String tel = "13800000001";
        GetVerifyCodeRequest code = new GetVerifyCodeRequest();
        code.setRequestPort(port(GetVerifyCodeRequestPort.class));
        code.start(tel, "register");
        awaitReply();
        RegisterRequest register = new RegisterRequest();
        register.setRequestPort(port(RegisterRequestPort.class));
        register.start(tel, SmsStandIn.lastCode(tel));
        awaitReply();
        assertTrue(!new DateReadOrWriteHelp().getReadDate().isEmpty());
    }

    /** Fetches the image store's upload settings, as MainActivity does at start. */
    static void fetchUploadToken() throws Exception {
        GetQinNiuInfoRequest request = new GetQinNiuInfoRequest();
        request.setRequestPort(port(GetQinNiuInfoRequestPort.class));
        request.start();
        assertEquals("onGetQinNiuInfoRequestPortSucceed", awaitReply());
    }

    /** Adds a blood-pressure meter (type 1) and returns its id. */
    static String addMeter(String imsi) throws Exception {
        AddDeviceNumberRequest request = new AddDeviceNumberRequest();
        request.setRequestPort(port(AddDeviceNumberRequestPort.class));
        request.start("1", imsi);
        return ((AddDeviceNumberMode) awaitReply()).id;
    }

    /** Adds a family member without a meter and returns its id. */
    static String addMember(String name, String nickName, String tel) throws Exception {
        AddBloodPressureUserMode member = new AddBloodPressureUserMode();
        member.userName = name;
        member.userNickName = nickName;
        member.userTelNumber = tel;
        member.heardImageType = 1;
        AddDeviceUserNoDeviceRequest request = new AddDeviceUserNoDeviceRequest();
        request.setRequestPort(port(AddDeviceUserNoDeviceRequestPort.class));
        request.start(member);
        return ((AddDeviceUserNoDeviceMode) awaitReply()).id;
    }

    static void bind(String deviceId, String memberId, String tag) throws Exception {
        BindUserAndDeviceRequest request = new BindUserAndDeviceRequest();
        request.setRequestPort(port(BindUserAndDeviceRequestPort.class));
        request.start(deviceId, memberId, tag, 1);
        assertTrue(((BindUserAndDeviceMode) awaitReply()).status);
    }

    /** A port that keeps the argument of its success call (or the failure call's name). */
    private static <T> T port(Class<T> type) {
        reply = null;
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (!method.getName().endsWith("Start")) {
                reply = args == null ? method.getName() : args[0];
            }
            return null;
        }));
    }

    private static Object awaitReply() throws Exception {
        await(() -> reply != null);
        return reply;
    }

    /** Lets time pass on the main looper, with the HTTP replies it receives, until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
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

    /** Taps a row of a list. */
    static void clickRow(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a list's rows, each row's texts joined by "|", rows by "; ". */
    static String rows(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : "; ").append(texts(list.getChildAt(i)));
        }
        return out.toString();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                out.append(out.length() == 0 || t.isEmpty() ? "" : "|").append(t);
            }
        }
        return out.toString();
    }
}
