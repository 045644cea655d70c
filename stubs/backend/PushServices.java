/*
 * Part of the backend stand-in (see Backend): push messages, identifier upload, map tiles (issue 16).
 */
package backend;

final class PushServices {

    private PushServices() {
    }

    static void register(Backend backend) {
    }
}
