package stubserver;

import com.google.gson.JsonArray;

/** Lets tests read what the stand-in keeps, such as the code it sent. */
public class StubData {
    public static JsonArray table(StubServer server, String name) {
        return server.table(name);
    }
}
