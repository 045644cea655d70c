package qunar.sdk.mapapi.mapquest;

import android.os.Handler;
import android.os.Message;

final class RouteTimeoutHandler extends Handler {
	final MapQuestRouteController	owner;

	RouteTimeoutHandler(MapQuestRouteController owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// map data response timeout.
		case 10010:
			// if its not finish then alert user timeout
			if (!owner.finished) {
				// Marking the route cancelled makes a later result from the fetch task get dropped
				// in its post-execute step, so the timeout wins over a late response.
				owner.cancelled = true;
				if (owner.routeListener != null)
					owner.routeListener.onRouteTimeOut(owner.origin, owner.destination);
			}
			break;
		}
	}

}
