package com.rensalio.mediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part that Android plays on a device, and no more: it creates the app's services
 * when the app starts or binds them and hands their binders to the app.
 */
public final class TestHost {
    private static final Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();
    private static Application servedApp;
    private static int startId;

    private TestHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates the service once, as Android does on the first start or bind, and answers every
     * later bind to it with its binder.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T serve(Class<T> serviceClass) {
        if (servedApp != app()) {
            // each test has an application of its own, and its own services
            services.clear();
            servedApp = app();
        }
        T service = (T) services.get(serviceClass);
        if (service == null) {
            service = Robolectric.buildService(serviceClass).create().get();
            services.put(serviceClass, service);
            Intent intent = new Intent(app(), serviceClass);
            shadowOf(app()).setComponentNameAndServiceForBindService(
                    new ComponentName(app(), serviceClass), service.onBind(intent));
        }
        return service;
    }

    /**
     * Hands each intent that the app started a service with to that service's onStartCommand,
     * creating the service first when it is not running, then runs the main looper.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> serviceClass = (Class<? extends Service>) Class
                    .forName(intent.getComponent().getClassName());
            serve(serviceClass).onStartCommand(intent, 0, ++startId);
        }
        ShadowLooper.idleMainLooper();
    }
}
