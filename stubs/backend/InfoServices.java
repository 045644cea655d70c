/*
 * Part of the backend stand-in (see Backend): reports, help, upgrade (issue 16).
 */
package backend;

final class InfoServices {

    private InfoServices() {
    }

    static void register(Backend backend) {
    }
}
