/*
 * Builds the Dagger AppComponent in onCreate and publishes the app through static fields, so code
 * without a Context can reach the graph and its RxBus. instance, context and appComponent are null
 * until onCreate runs, so getRxBus called earlier throws a NullPointerException.
 */
package co.classplus.app;

import android.app.Application;
import android.content.Context;

import app.di.AppComponent;
import app.di.DaggerAppComponent;
import app.utils.rx.RxBus;

/**
 * The app: it builds the object graph and holds the app-wide state.
 */
public class ClassplusApplication extends Application {

    public static ClassplusApplication instance;
    public static Context context;
    /** A survey deeplink may still be opened in this run of the app. */
    public static boolean surveyPending = true;
    /** What device attestation was last started with (the home cards' safety-net card). */
    public co.classplus.app.data.model.dynamiccards.safetynet.SafetyNetModel safetyNetResponse;

    private AppComponent appComponent;

    public static ClassplusApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the component is built, so anything the build calls that uses
        // getInstance already sees this app.
        instance = this;
        context = this;
        appComponent = DaggerAppComponent.factory().create(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public RxBus getRxBus() {
        return appComponent.rxBus();
    }
}
