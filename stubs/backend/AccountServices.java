/*
 * Part of the backend stand-in (see Backend): the signed-in user's account (issue 15).
 */
package backend;

final class AccountServices {

    private AccountServices() {
    }

    static void register(Backend backend) {
    }
}
