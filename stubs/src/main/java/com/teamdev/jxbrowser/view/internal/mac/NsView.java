// Stand-in for the browser core (JxBrowser engine): a macOS NSView showing an engine surface; there is no native part here.
package com.teamdev.jxbrowser.view.internal.mac;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.ui.Rect;

public final class NsView {

    public NsView(BrowserWidget widget) {}

    public void show(long parentNsViewId, Rect bounds) {}

    public void updateBounds(Rect bounds) {}

    public void updateSurface(long surfaceId, double scaleFactor, boolean isDialog) {}

    public void setNsViewLayer(long contextId, double scaleFactor, boolean isDialog) {}

    public void close() {}
}
