// Stand-in for the browser core (JxBrowser engine): watches the display where a window of type W is shown.
package com.teamdev.jxbrowser.internal;

import java.util.Objects;
import java.util.function.Consumer;

public abstract class DisplayWatcher<W> {

    private final Consumer<Display> observer;
    private Display display;

    protected DisplayWatcher(Consumer<Display> observer) {
        this.observer = observer;
    }

    public abstract void attach(W window);

    /** The last display the window was found on, or null before it was found. */
    public Display display() {
        return display;
    }

    /** Remembers the window's display and tells the observer when it differs from the last one. */
    protected void changeDisplay(Display newDisplay) {
        if (!Objects.equals(display, newDisplay)) {
            display = newDisplay;
            observer.accept(newDisplay);
        }
    }
}
