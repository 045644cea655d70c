/*
 * Part of the backend stand-in (see Backend): the hotel detail screens (issue 9).
 */
package backend;

final class DetailServices {

    private DetailServices() {
    }

    static void register(Backend backend) {
    }
}
