/*
 * Part of the backend stand-in (see Backend): rooms and booking (issue 10).
 */
package backend;

final class BookingServices {

    private BookingServices() {
    }

    static void register(Backend backend) {
    }
}
