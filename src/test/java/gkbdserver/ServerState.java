package gkbdserver;

import com.google.gson.JsonObject;

/**
 * Test code's way into the backend replacement's state (same package): the SMS code last sent to a
 * phone, as the server's log shows it, and a user marked paid, which nothing in the replacement does.
 */
public final class ServerState {

    private ServerState() {
    }

    /** The code last sent to the phone and not yet used; null when none. */
    public static String lastSmsCode(BackendServer server, String phone) {
        return server.smsCodes.get(phone);
    }

    /** Marks the phone's user paid (VIP type 1) until endTime. */
    public static void markPaid(BackendServer server, String phone, String endTime) {
        JsonObject u = server.userOf(phone);
        u.addProperty("type", "1");
        u.addProperty("endTime", endTime);
    }
}
