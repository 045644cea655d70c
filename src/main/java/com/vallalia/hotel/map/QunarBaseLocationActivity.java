package com.vallalia.hotel.map;

import android.os.Bundle;

import com.vallalia.hotel.BaseActivity;

import qunar.sdk.location.LocationListener;
import qunar.sdk.location.LocationService;

/**
 * Base activity that creates a one-shot LocationService in onCreate, with this activity as its
 * listener. Subclasses call startLocation to request a fix. The service is unregistered in onStop,
 * stopped in onDestroy, and its state is saved with the instance state.
 */
public abstract class QunarBaseLocationActivity extends BaseActivity implements LocationListener{
    public LocationService locationFacade;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context, and this activity receives the results as
        // LocationListener.
        locationFacade = new LocationService(this.getApplicationContext(), this, myBundle);
        locationFacade.enableOneShot();
        locationFacade.setFlags(true, true);

    }
    
    protected void startLocation(){
        // Only valid after onCreate has run, because locationFacade is null before that.
        locationFacade.requestLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRequestLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A static call, so service state is saved apart from any particular instance.
        LocationService.saveState(outState);
    }

    protected void stopRequestLocation(){
        if(locationFacade != null){
            locationFacade.stop();
        }
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked for null because onStop can be reached with no service created.
        if (locationFacade != null) {
            locationFacade.unregister();
        }
    }

}
