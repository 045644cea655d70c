/*
 * Part of the backend stand-in (see Backend): writing comments (issue 13).
 */
package backend;

final class CommentServices {

    private CommentServices() {
    }

    static void register(Backend backend) {
    }
}
