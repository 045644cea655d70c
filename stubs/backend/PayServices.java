/*
 * Part of the backend stand-in (see Backend): the payment module's servers (issue 11).
 */
package backend;

final class PayServices {

    private PayServices() {
    }

    static void register(Backend backend) {
    }
}
