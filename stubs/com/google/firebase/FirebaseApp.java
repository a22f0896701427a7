// Stand-in for firebase-common's com.google.firebase.FirebaseApp: named apps in this process, each with its own components.
package com.google.firebase;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private final Context context;
    private final String name;
    private final FirebaseOptions options;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Context context, String name, FirebaseOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.options = options;
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        String key = name.trim();
        synchronized (APPS) {
            if (APPS.containsKey(key)) {
                throw new IllegalStateException("FirebaseApp name " + key + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(context, key, options);
            APPS.put(key, app);
            return app;
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(name.trim());
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name
                        + " doesn't exist. Available app names: " + APPS.keySet());
            }
            return app;
        }
    }

    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                // Each component is built here by its class's own constructor that takes a
                // FirebaseApp, not by registered component factories as in firebase-common.
                Constructor<T> constructor = type.getDeclaredConstructor(FirebaseApp.class);
                constructor.setAccessible(true);
                component = constructor.newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No Firebase component for " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
