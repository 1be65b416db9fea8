package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Lets tests read what the stand-in keeps, such as the code it sent. */
public class StubData {
    public static JsonArray table(StubServer server, String name) {
        return server.table(name);
    }

    /** The app settings that the stand-in answers after a login. */
    public static JsonObject setting(StubServer server) {
        return server.db.getAsJsonObject("setting");
    }
}
