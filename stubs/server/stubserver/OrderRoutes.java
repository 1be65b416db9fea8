/*
 * Part of the backend stand-in: orders after the ride: bills, pay, order details; notices.
 */
package stubserver;

class OrderRoutes {
    static void register(final StubServer server) {
    }
}
