/*
 * Part of the backend stand-in (see Backend): city, dates and keyword choice (issue 8).
 */
package backend;

final class CityServices {

    private CityServices() {
    }

    static void register(Backend backend) {
    }
}
