// Stand-in for the RongCloud IM SDK (not served): its bundled event bus; subscribers' public one-argument methods named onEvent, onEventMainThread, onEventBackgroundThread or onEventAsync receive every posted event of their type.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static volatile EventBus defaultInstance;

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<Object, List<Method>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<Method>();
        for (Method method : subscriber.getClass().getMethods()) {
            // Unknown onEvent suffixes pass as plain onEvent here; EventBus rejects them as typos.
            if (method.getName().startsWith("onEvent") && method.getParameterTypes().length == 1
                    && (method.getModifiers() & Modifier.STATIC) == 0) {
                methods.add(method);
            }
        }
        if (methods.isEmpty()) {
            throw new EventBusException("Subscriber " + subscriber.getClass() + " has no public methods called onEvent");
        }
        synchronized (subscribers) {
            if (subscribers.containsKey(subscriber)) {
                throw new EventBusException("Subscriber " + subscriber.getClass() + " already registered");
            }
            subscribers.put(subscriber, methods);
        }
    }

    public boolean isRegistered(Object subscriber) {
        synchronized (subscribers) {
            return subscribers.containsKey(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public void post(Object event) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (subscribers) {
            targets = new ArrayList<Map.Entry<Object, List<Method>>>(subscribers.entrySet());
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        // Delivery is immediate: an event posted from a subscriber runs at once, while EventBus
        // queues it until the current event is done.
        for (Map.Entry<Object, List<Method>> entry : targets) {
            for (Method method : entry.getValue()) {
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                final Object subscriber = entry.getKey();
                final Method m = method;
                final Object e = event;
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        if (isRegistered(subscriber)) {
                            invoke(subscriber, m, e);
                        }
                    }
                };
                String name = method.getName();
                if (name.equals("onEventMainThread")) {
                    if (onMain) {
                        invoke(subscriber, m, e);
                    } else {
                        mainHandler.post(call);
                    }
                } else if (name.equals("onEventBackgroundThread")) {
                    if (onMain) {
                        // A pooled thread per event lets background events overlap; EventBus runs
                        // them in turn on one thread.
                        executor.execute(call);
                    } else {
                        invoke(subscriber, m, e);
                    }
                } else if (name.equals("onEventAsync")) {
                    executor.execute(call);
                } else {
                    invoke(subscriber, m, e);
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException ex) {
            throw new EventBusException("Could not invoke " + method, ex);
        } catch (InvocationTargetException ex) {
            // This throws to the poster; EventBus by default logs a subscriber's exception instead
            // of throwing.
            throw new EventBusException("Subscriber " + subscriber.getClass() + " threw in " + method.getName(), ex.getCause());
        }
    }

    public static class EventBusException extends RuntimeException {
        public EventBusException(String message) {
            super(message);
        }

        public EventBusException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
