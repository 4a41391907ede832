// Stand-in for the browser core (JxBrowser engine): a browser whose page a view shows.
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;

public interface Browser {

    <E> Subscription on(Class<E> eventType, Observer<E> observer);

    void close();

    boolean isClosed();
}
