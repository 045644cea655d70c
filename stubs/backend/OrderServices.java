/*
 * Part of the backend stand-in (see Backend): the order screens (issue 12).
 */
package backend;

final class OrderServices {

    private OrderServices() {
    }

    static void register(Backend backend) {
    }
}
