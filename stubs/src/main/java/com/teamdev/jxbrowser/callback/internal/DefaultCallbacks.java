// Stand-in for the browser core (JxBrowser engine): sets a view's default callbacks on a browser, each under its callback interface.
package com.teamdev.jxbrowser.callback.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.internal.EngineObject;

import java.util.ArrayList;
import java.util.List;

public final class DefaultCallbacks<T> {

    private final EngineObject owner;
    private final Class<T> marker;
    private final List<T> callbacks;

    private DefaultCallbacks(Builder<T> builder) {
        owner = builder.owner;
        marker = builder.marker;
        callbacks = List.copyOf(builder.callbacks);
    }

    public static Builder<BrowserCallback> of(Browser browser) {
        return new Builder<>((EngineObject) browser, BrowserCallback.class);
    }

    public void register() {
        callbacks.forEach(callback -> set(owner, typeOf(callback), callback));
    }

    public void unregister() {
        callbacks.forEach(callback -> owner.remove(typeOf(callback)));
    }

    /** The first interface extending the marker that the callback's class (or a superclass) implements. */
    private Class<?> typeOf(T callback) {
        for (Class<?> type = callback.getClass(); type != null; type = type.getSuperclass()) {
            for (Class<?> candidate : type.getInterfaces()) {
                if (candidate != marker && marker.isAssignableFrom(candidate)) {
                    return candidate;
                }
            }
        }
        throw new IllegalArgumentException("Not a callback: " + callback.getClass());
    }

    @SuppressWarnings("unchecked")
    private static <C> void set(EngineObject owner, Class<?> type, Object callback) {
        owner.set((Class<C>) type, (C) callback);
    }

    public static final class Builder<T> {

        private final EngineObject owner;
        private final Class<T> marker;
        private final List<T> callbacks = new ArrayList<>();

        private Builder(EngineObject owner, Class<T> marker) {
            this.owner = owner;
            this.marker = marker;
        }

        public Builder<T> add(T callback) {
            callbacks.add(callback);
            return this;
        }

        public DefaultCallbacks<T> build() {
            return new DefaultCallbacks<>(this);
        }
    }
}
