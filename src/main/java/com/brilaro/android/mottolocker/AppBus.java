package com.brilaro.android.mottolocker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. post hands an event, on the poster's thread, to every public one-argument
 * method (not Object's) of each registered object whose parameter type takes the event.
 */
public final class AppBus {
    private static final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<Object>();
    private static final Map<ScreenType, Object> screens = new EnumMap<ScreenType, Object>(ScreenType.class);

    private AppBus() {
    }

    public static void register(Object subscriber) {
        subscribers.addIfAbsent(subscriber);
    }

    public static void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * One subscriber per screen: a new one replaces the one registered before it.
     */
    public static synchronized void register(Object subscriber, ScreenType screen) {
        unregister(screen);
        screens.put(screen, subscriber);
        register(subscriber);
    }

    public static synchronized void unregister(ScreenType screen) {
        Object subscriber = screens.remove(screen);
        if (subscriber != null) {
            unregister(subscriber);
        }
    }

    public static void post(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 1 && method.getDeclaringClass() != Object.class
                        && types[0].isInstance(event)) {
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            // Handlers are often package-private classes, whose public methods need this.
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
