// Stand-in for the browser core (JxBrowser engine): the browser's drag and drop switches and its StartDragCallback.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.internal.EngineObject;

public final class DragAndDrop extends EngineObject {

    private volatile boolean enabled = true;
    private volatile boolean externalDragEnabled = true;

    public void enable() { enabled = true; }

    public void disable() { enabled = false; }

    public boolean isEnabledSync() { return enabled; }

    public void enableExternalDrag() { externalDragEnabled = true; }

    public void disableExternalDrag() { externalDragEnabled = false; }

    public boolean isExternalDragEnabledSync() { return externalDragEnabled; }
}
