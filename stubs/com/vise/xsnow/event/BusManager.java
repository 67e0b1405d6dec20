// Stand-in for XSnow (com.vise.xsnow.event): event bus that calls each registered object's @Subscribe methods on the main thread.
package com.vise.xsnow.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BusManager {
    private static final IBus BUS = new SimpleBus();

    public static IBus getBus() {
        return BUS;
    }

    private static final class SimpleBus implements IBus {
        private final List<Object> subscribers = new CopyOnWriteArrayList<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void register(Object object) {
            if (object != null && !subscribers.contains(object)) {
                subscribers.add(object);
            }
        }

        @Override
        public void unregister(Object object) {
            subscribers.remove(object);
        }

        @Override
        public void post(final IEvent event) {
            if (event == null) {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(event);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(event);
                    }
                });
            }
        }

        private void deliver(IEvent event) {
            for (Object subscriber : subscribers) {
                for (Method method : subscriberMethods(subscriber.getClass())) {
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.setAccessible(true);
                            method.invoke(subscriber, event);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            throw new IllegalStateException(cause);
                        }
                    }
                }
            }
        }

        private static List<Method> subscriberMethods(Class<?> type) {
            List<Method> result = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                        result.add(method);
                    }
                }
            }
            return result;
        }
    }
}
