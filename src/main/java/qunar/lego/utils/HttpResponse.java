package qunar.lego.utils;

/**
 * What an HttpRequest got back: the status code, the headers and the whole body.
 */
public final class HttpResponse {

    public final int statusCode;

    public final Headers headers;

    /**
     * Kept as passed in, not copied, so later changes to the caller's array show here.
     */
    public final byte[] body;

    public HttpResponse(int statusCode, Headers headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }
}
