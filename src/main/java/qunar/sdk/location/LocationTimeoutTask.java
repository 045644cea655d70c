package qunar.sdk.location;

/**
 * This is a task that checks for timeout request. A task of this type is scheduled at the time a location get start.
 */
final class LocationTimeoutTask implements Runnable {

    final TimeoutCallback callback;

    final LocationService owner;

    LocationTimeoutTask(LocationService service, TimeoutCallback callbackOnTimeout) {
        this.owner = service;
        this.callback = callbackOnTimeout;
    }

    @Override
    public final void run() {
        // Does nothing once the owner's listener has left the registry, because it has already
        // been served or stopped.
        if (LocationService.sListeners.listeners.contains(owner.listener)) {
            if (owner.provider.currentLocation == null) {
                owner.provider.currentLocation = null;
                if(callback != null){
                    callback.onTimeout();
                }
            }
            owner.stop();
        }
    }

}
