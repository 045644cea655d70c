package com.vallalia.hotel.task.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.vallalia.hotel.model.param.LocationParam;
import com.vallalia.hotel.model.response.LocationResult;
import com.vallalia.hotel.task.HandlerCallbacks;
import com.vallalia.hotel.task.HandlerCallbacks$ActivityCallback;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request.RequestFeature;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * Requests made through the app's own Request, to the backend stand-in (where TestQunarApp points
 * the app), as a screen gets them through its handler's HandlerCallbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @Test
    public void replyComputedFromTheRequestArrivesParsed() {
        Screen screen = new Screen();
        // Two positions yield two different cities, showing the reply is computed from the
        // request.
        Request.startRequest(position("31.24", "121.49"), ServiceMap.LOCATION, screen.handler);
        screen.waitFor("end");
        // A screen hears start, then complete with the parsed result, then end. There is no cache
        // hit and no error.
        assertEquals(Arrays.asList("start", "complete", "end"), screen.events);
        LocationResult result = (LocationResult) screen.last.result;
        assertEquals(0, result.bstatus.code);
        assertEquals("上海", result.data.addrDetail.cityName);

        Screen other = new Screen();
        Request.startRequest(position("39.95", "116.31"), ServiceMap.LOCATION, other.handler);
        other.waitFor("end");
        assertEquals("北京", ((LocationResult) other.last.result).data.addrDetail.cityName);
    }

    @Test
    public void serverDownIsANetworkError() throws Exception {
        // Binds a free port and closes it again, so nothing listens there and the connection is
        // refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        Screen screen = new Screen();
        NetworkParam param = Request.getRequest(position("31.24", "121.49"), ServiceMap.LOCATION);
        // hostPath is changed between getRequest and startRequest, and startRequest sends to the
        // new address.
        param.hostPath = "http://127.0.0.1:" + closedPort + "/ca";
        Request.startRequest(param, screen.handler);
        screen.waitFor("end");
        // A refused connection arrives as MESSAGE_ERROR between start and end, and no result is
        // set.
        assertEquals(Arrays.asList("start", "error " + HandlerCallbacks.MESSAGE_ERROR, "end"), screen.events);
        assertNull(param.result);
    }

    @Test
    public void unreadableReplyIsAServerError() {
        // These bytes do not parse as a reply.
        Backend.get().registerPath("/unreadable", call -> "no reply here".getBytes());
        Screen screen = new Screen();
        NetworkParam param = Request.getRequest(position("31.24", "121.49"), ServiceMap.LOCATION);
        param.hostPath = Backend.get().url() + "/unreadable";
        Request.startRequest(param, screen.handler);
        screen.waitFor("end");
        // An unparsable reply counts as MESSAGE_SERVER_ERROR, not as a network error.
        assertEquals(Arrays.asList("start", "error " + HandlerCallbacks.MESSAGE_SERVER_ERROR, "end"),
                screen.events);
        assertNull(param.result);
    }

    @Test
    public void cancelledRequestsReportNothingMore() {
        Screen screen = new Screen();
        NetworkParam cancelled = Request.getRequest(position("31.24", "121.49"), ServiceMap.LOCATION,
                RequestFeature.ADD_ONORDER);
        Request.startRequest(cancelled, screen.handler);
        // Cancelled right after it starts: the screen has heard start, and later hears neither end
        // nor cancel.
        NetworkManager.getInstance().cancelTaskByParam(cancelled);
        // Queued after it, so it ends only once the cancelled one has.
        Screen next = new Screen();
        Request.startRequest(position("39.95", "116.31"), ServiceMap.LOCATION, next.handler,
                RequestFeature.ADD_ONORDER);
        next.waitFor("end");
        // Checked only after the next request ended, by which time the cancelled one has ended as
        // well.
        assertEquals(Arrays.asList("start"), screen.events);
        assertNull(cancelled.result);

        // A newer request of the same service and screen, with ADD_CANCELSAMET, replaces it.
        Screen list = new Screen();
        NetworkParam older = Request.getRequest(position("31.24", "121.49"), ServiceMap.LOCATION);
        Request.startRequest(older, list.handler);
        Request.startRequest(position("39.95", "116.31"), ServiceMap.LOCATION, list.handler,
                RequestFeature.ADD_CANCELSAMET);
        list.waitFor("end");
        // Both requests start, but only the newer one completes, and end comes once.
        assertEquals(Arrays.asList("start", "start", "complete", "end"), list.events);
        assertEquals("北京", ((LocationResult) list.last.result).data.addrDetail.cityName);
        assertNull(older.result);
    }

    private static LocationParam position(String latitude, String longitude) {
        LocationParam param = new LocationParam();
        param.type = 1;
        param.latitude = latitude;
        param.longitude = longitude;
        return param;
    }

    /** What a screen's NetworkListener hears, in order. */
    static final class Screen implements NetworkListener {
        final List<String> events = new ArrayList<String>();
        /**
         * Built on the test thread, which runs the main looper, so every callback runs during
         * idle().
         */
        final Handler handler = new Handler(new HandlerCallbacks$ActivityCallback(this));
        NetworkParam last;

        /**
         * Idles the main looper until the event arrives. After 15 s it fails and lists the events
         * heard so far.
         */
        void waitFor(String event) {
            long end = System.currentTimeMillis() + 15000;
            while (!events.contains(event)) {
                if (System.currentTimeMillis() > end) {
                    fail("no " + event + " after " + events);
                }
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Rethrown unchecked, because waitFor declares no checked exceptions.
                    throw new AssertionError(e);
                }
            }
        }

        @Override
        public void onNetStart(NetworkParam param) {
            events.add("start");
        }

        @Override
        public void onNetEnd(NetworkParam param) {
            events.add("end");
        }

        @Override
        public void onNetError(NetworkParam param, int errorCode) {
            events.add("error " + errorCode);
        }

        @Override
        public void onNetCancel() {
            events.add("cancel");
        }

        @Override
        public void onMsgSearchComplete(NetworkParam param) {
            events.add("complete");
            // Keeps the last completed param for the result checks.
            last = param;
        }

        @Override
        public void onCloseProgress(NetworkParam param) {
        }

        @Override
        public void onShowProgress(NetworkParam param) {
        }

        @Override
        public void onCacheHit(NetworkParam param) {
            // Cache hits are recorded too, so a reply taken from the cache would show in the event
            // list.
            events.add("cache");
        }
    }
}
