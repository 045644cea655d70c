/*
 * Runs one route request off the main thread for its MapQuestRouteController, reading and writing
 * the controller's listener and its cancelled and finished flags. onPreExecute checks for a
 * listener, announces the start and starts the timeout. The background step posts the request and
 * parses the reply, and onPostExecute hands the result back unless the fetch was cancelled or
 * finished meanwhile. RouteTimeoutHandler sets the same cancelled flag when its timeout fires
 * first, so a late reply is dropped.
 */
package qunar.sdk.mapapi.mapquest;

import android.os.AsyncTask;

import com.solviren.android.maps.HttpUtils;
import com.solviren.android.maps.RouteRequest;
import com.solviren.android.maps.RouteResponse;

import java.util.HashMap;

import org.json.JSONObject;

final class RouteFetchTask extends AsyncTask
{
    
    final MapQuestRouteController owner;
    
    RouteFetchTask(MapQuestRouteController owner)
    {
        this.owner = owner;
    }
    
    
    @Override
    protected final void onPreExecute()
    {
        // ensure listener is available
        if(owner.routeListener == null)
        {
            // Without a listener the task cancels itself and marks the owner cancelled, so neither
            // the fetch nor the result handling runs.
            cancel(true);
            owner.cancelled = true;
            return;
        }
        // notify of start
        owner.routeListener.routeAnalysisStartCallback();
        // reset
        owner.cancelled = false;
        // notify manager
        MapQuestRouteController.notifyFetchStarted(owner);
        // begin timeout
        MapQuestRouteController.startTimeout(owner);
    }
    
    
    @Override
    protected final Object doInBackground(Object[] params)
    {
        // Only the first request in the array is sent.
        return fetchRoute((RouteRequest[])params);
    }
    
    
    private RouteResponse fetchRoute(RouteRequest... requests)
    {
        RouteResponse rl = null;
        // If the owner was cancelled or finished before this step, no request is sent and the
        // result is null.
        if(!owner.cancelled && !owner.finished)
        {
            // post the request payload to receive response
            RouteRequest ri = requests[0];
            HashMap<String, String> payload = new HashMap<String, String>();
            String url = ri.getUrl();
            // The request's JSON travels as a single form field named json.
            payload.put("json", ri.getJson());
            String response = HttpUtils.postForm(url, payload);
            // convert to JSON object and process response
            try
            {
                JSONObject json = new JSONObject(response);
                rl = new RouteResponse(json);
            }
            catch(Exception e)
            {
                // wrap the error in an empty result
                e.printStackTrace();
                // A failure to parse the reply yields an empty response with status code 0 and the
                // exception message instead of null.
                rl = new RouteResponse();
                rl.info.statusCode = 0;
                rl.info.messages.add(e.getMessage());
            }
        }
        return rl;
    }
    
    
    @Override
    protected final void onPostExecute(Object result)
    {
        RouteResponse route = (RouteResponse)result;
        // not if canceled or finished
        if(!owner.cancelled && !owner.finished)
        {
        	MapQuestRouteController.handleRouteResult(owner, route);
        }
    }
}
