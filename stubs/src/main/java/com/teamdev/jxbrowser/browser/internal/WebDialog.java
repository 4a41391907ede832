// Stand-in for the browser core (JxBrowser engine): a web dialog (e.g. a <select> popup) that the engine paints apart from the page.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.internal.EngineObject;
import com.teamdev.jxbrowser.internal.SharedMemory;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

public final class WebDialog extends EngineObject {

    private final int id;
    private Size frameSize;
    private long memoryId;

    public WebDialog(BrowserImpl browser, int id) {
        this.id = id;
        browser.register(this);
    }

    public int id() {
        return id;
    }

    /** Fills a part of the dialog's frame with the colour and calls PaintWebDialogCallback, as Chromium does. */
    public void paint(Size viewSize, Rect dirtyRect, int argb) {
        PaintRequest request;
        synchronized (this) {
            if (frameSize == null || frameSize.width() != viewSize.width()
                    || frameSize.height() != viewSize.height()) {
                SharedMemory.free(memoryId);
                memoryId = SharedMemory.create(viewSize.width() * viewSize.height() * 4);
                frameSize = viewSize;
            }
            SharedMemory.fill(memoryId, viewSize.width(), dirtyRect, argb);
            request = PaintRequest.newBuilder().setViewSize(viewSize).setDirtyRect(dirtyRect)
                                  .setMemoryId(memoryId).build();
        }
        callback(PaintWebDialogCallback.class).ifPresent(
                callback -> callback.on(PaintDialog.Request.newBuilder().setPaintRequest(request).build()));
    }
}
