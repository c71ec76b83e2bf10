/*
 * Holds requests in a weakly referenced set and a strongly held pending list. It cancels a request
 * by removing it from both and clearing it.
 */
package app.lifecycle2;

import def.request.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks requests and cancels them.
 * 
 */
public class RequestTracker
{
    public final Set<Request> requests = Collections
            .newSetFromMap(new WeakHashMap<Request, Boolean>());

    public final List<Request> pendingRequests = new ArrayList<>();

    public boolean paused;

    public boolean cancelRequest(Request request)
    {
        if (request == null)
            return true;

        boolean isOwnedByUs = requests.remove(request);
        // pendingRequests.remove runs even when the weak set held the request, so it leaves both
        // collections; the result is false only when it was in neither.
        if (!pendingRequests.remove(request) && !isOwnedByUs)
            return false;

        request.clear();
        return true;
    }

    @Override
    public String toString()
    {
        return super.toString() + "{numRequests=" + requests.size()
                + ", isPaused=" + paused + "}";
    }
}
