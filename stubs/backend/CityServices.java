/*
 * Part of the backend stand-in (see Backend): city, dates and keyword choice.
 */
package backend;

final class CityServices {

    private CityServices() {
    }

    static void register(Backend backend) {
    }
}
