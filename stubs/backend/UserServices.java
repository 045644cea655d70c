/*
 * Part of the backend stand-in (see Backend): sign-in, register, password recovery, favourites by city (issue 14).
 */
package backend;

final class UserServices {

    private UserServices() {
    }

    static void register(Backend backend) {
    }
}
