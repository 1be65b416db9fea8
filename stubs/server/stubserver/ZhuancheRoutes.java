/*
 * Part of the backend stand-in: private-car orders: coupons, car types, prices, drivers, creating and prepaying orders.
 */
package stubserver;

class ZhuancheRoutes {
    static void register(final StubServer server) {
    }
}
