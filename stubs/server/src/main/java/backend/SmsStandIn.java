// Stands in for the SMS gateway that sends sign-in verify codes: it logs each code and keeps the last one per number.
package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The "sent" codes, readable by tests and by whoever runs the app by hand.
 */
public class SmsStandIn {
    private static final Map<String, String> LAST = new ConcurrentHashMap<String, String>();

    static void send(String telNumber, String code) {
        LAST.put(telNumber, code);
        System.out.println("SMS to " + telNumber + ": verify code " + code);
    }

    static void clear() {
        LAST.clear();
    }

    /** The last verify code sent to that number, or null. */
    public static String lastCode(String telNumber) {
        return LAST.get(telNumber);
    }
}
