// Stand-in for the browser core (JxBrowser engine): keeps the callbacks set and the observers subscribed, and lets a caller act as Chromium.
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class EngineObject {

    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();
    private final Map<Class<?>, List<Observer<?>>> observers = new ConcurrentHashMap<>();

    public <C> void set(Class<C> type, C callback) {
        callbacks.put(type, callback);
    }

    public void remove(Class<?> type) {
        callbacks.remove(type);
    }

    /** The callback set under the type, for a caller acting as Chromium. */
    public <C> Optional<C> callback(Class<C> type) {
        return Optional.ofNullable(type.cast(callbacks.get(type)));
    }

    public <E> Subscription on(Class<E> type, Observer<E> observer) {
        Observer<E> entry = observer::on;
        List<Observer<?>> list = observers.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
        list.add(entry);
        return () -> list.remove(entry);
    }

    /** Calls, on the caller's thread, the observers subscribed to exactly the event's class. */
    @SuppressWarnings("unchecked")
    public void fire(Object event) {
        for (Observer<?> observer : observers.getOrDefault(event.getClass(), List.of())) {
            ((Observer<Object>) observer).on(event);
        }
    }
}
