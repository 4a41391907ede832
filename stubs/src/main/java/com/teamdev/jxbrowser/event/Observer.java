// Stand-in for the browser core (JxBrowser engine): receives the events it is subscribed to.
package com.teamdev.jxbrowser.event;

@FunctionalInterface
public interface Observer<E> {
    void on(E event);
}
