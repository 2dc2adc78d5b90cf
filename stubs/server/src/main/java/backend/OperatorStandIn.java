// Stands in for the service operator's console that sends messages to app users.
package backend;

/**
 * Entry for operator messages; the backend keeps them in the user's message list.
 */
public class OperatorStandIn {

    /** Sends a message, dated now, to that app user. */
    public static void sendMessage(String appUserId, String title, String content) {
        synchronized (BackendServer.class) {
            if (!BackendServer.users.containsKey(appUserId)) {
                throw new IllegalArgumentException("unknown app user " + appUserId);
            }
            BackendServer.messages.add(BackendServer.o("id", BackendServer.newId(), "app_user_id", appUserId,
                    "title", title, "content", content, "time", BackendServer.now()));
        }
    }
}
