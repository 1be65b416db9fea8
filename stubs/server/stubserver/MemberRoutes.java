/*
 * Part of the backend stand-in: members: code login, personal centre, introducers, invoices, devices.
 */
package stubserver;

class MemberRoutes {
    static void register(final StubServer server) {
    }
}
