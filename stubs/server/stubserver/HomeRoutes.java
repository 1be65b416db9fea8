/*
 * Part of the backend stand-in: the home screen: drivers near a point.
 */
package stubserver;

class HomeRoutes {
    static void register(final StubServer server) {
    }
}
