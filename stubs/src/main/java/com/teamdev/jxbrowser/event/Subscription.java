// Stand-in for the browser core (JxBrowser engine): a subscription of an observer to an event type.
package com.teamdev.jxbrowser.event;

@FunctionalInterface
public interface Subscription {
    void unsubscribe();
}
