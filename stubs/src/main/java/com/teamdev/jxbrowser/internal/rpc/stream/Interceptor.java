// Stand-in for the browser core (JxBrowser engine): sees an engine request before the engine handles it.
package com.teamdev.jxbrowser.internal.rpc.stream;

@FunctionalInterface
public interface Interceptor<R> {

    Action intercept(R request);

    enum Action {
        PROCEED
    }
}
