// Stand-in for the browser core (JxBrowser engine): the browser's widget; keeps what the view sends and paints plain frames.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.internal.EngineObject;
import com.teamdev.jxbrowser.internal.SharedMemory;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers;

import java.util.ArrayList;
import java.util.List;

public final class BrowserWidget extends EngineObject {

    private static final int WHITE = 0xFFFFFFFF;

    private final BrowserImpl browser;
    private final Ime ime = new Ime();
    private final List<Object> dispatched = new ArrayList<>();
    private final List<String> dragCalls = new ArrayList<>();
    private boolean closed;
    private boolean shown;
    private boolean focused;
    private boolean minimized;
    private Rect boundsInWindow;
    private Rect boundsInScreen;
    private String displayId = "";
    private long attachedWindow;
    private int painted;
    private DropMetadata dropMetadata;
    private DropData dropData;
    private Size frameSize;
    private long memoryId;

    BrowserWidget(BrowserImpl browser) { this.browser = browser; }

    public BrowserImpl browser() { return browser; }

    public Ime ime() { return ime; }

    public synchronized boolean isClosed() { return closed; }

    synchronized void close() {
        closed = true;
        shown = false;
    }

    public void show() {
        synchronized (this) { shown = true; }
        paintFrame();
    }

    public synchronized void hide() { shown = false; }

    public synchronized boolean isShown() { return shown; }

    public synchronized void focus() { focused = true; }

    public synchronized void unfocus() { focused = false; }

    public synchronized boolean isFocused() { return focused; }

    public void bounds(Rect inWindow, Rect inScreen) {
        synchronized (this) {
            boundsInWindow = inWindow;
            boundsInScreen = inScreen;
        }
        paintFrame();
    }

    public synchronized Rect boundsInWindow() { return boundsInWindow; }

    public synchronized Rect boundsInScreen() { return boundsInScreen; }

    public synchronized void displayId(String id) { displayId = id; }

    public synchronized String displayId() { return displayId; }

    public void assignHostWindow(long windowId) {}

    /** Embeds the page into the window; here there is nothing to embed, so it succeeds at once. */
    public void attach(long windowId, Runnable onAttached, Runnable onFailed, Size initialSize) {
        synchronized (this) { attachedWindow = windowId; }
        onAttached.run();
    }

    public synchronized void detach() { attachedWindow = 0; }

    public synchronized long attachedWindow() { return attachedWindow; }

    public synchronized void minimize() { minimized = true; }

    public synchronized void restore() { minimized = false; }

    public synchronized boolean isMinimized() { return minimized; }

    public void setForcedScaleFactor(double scaleFactor) {}

    public void requestLastRenderedFrame() { paintFrame(); }

    public synchronized void onPainted() { painted++; }

    /** How many times the view said it has painted a frame. */
    public synchronized int painted() { return painted; }

    /** Takes an input event (ui.event.* or a native one). */
    public synchronized void dispatch(Object event) { dispatched.add(event); }

    /**
     * The events are only kept in this list and read back here; no page ever receives them,
     * whereas in Chromium the input reaches the page.
     */
    public synchronized List<Object> dispatched() { return new ArrayList<>(dispatched); }

    public synchronized void dragEnter(DropMetadata metadata, Point location, Point locationOnScreen,
                                       int operations, KeyModifiers modifiers) {
        dropMetadata = metadata;
        dragCalls.add("dragEnter");
    }

    public synchronized void dragOver(Point location, Point locationOnScreen, int operations,
                                      KeyModifiers modifiers) {
        dragCalls.add("dragOver");
    }

    public synchronized void dragLeave() { dragCalls.add("dragLeave"); }

    public synchronized void drop(DropData data, Point location, Point locationOnScreen,
                                  KeyModifiers modifiers) {
        dropData = data;
        dragCalls.add("drop");
    }

    public synchronized void dragEnd(Point location, Point locationOnScreen, DragOperation operation) {
        dragCalls.add("dragEnd");
    }

    public synchronized List<String> dragCalls() { return new ArrayList<>(dragCalls); }

    public synchronized DropMetadata dropMetadata() { return dropMetadata; }

    public synchronized DropData dropData() { return dropData; }

    /** Fills a part of the current frame with the colour and calls PaintCallback with it, as Chromium does. */
    public void paint(Rect dirtyRect, int argb) {
        PaintRequest request;
        synchronized (this) {
            if (frameSize == null) {
                throw new IllegalStateException("No frame: the widget has not been shown with bounds.");
            }
            SharedMemory.fill(memoryId, frameSize.width(), dirtyRect, argb);
            request = request(dirtyRect);
        }
        paint(request);
    }

    /** Paints the whole frame when shown with bounds; a new white one when the size changes. */
    private void paintFrame() {
        PaintRequest request;
        synchronized (this) {
            if (!shown || boundsInWindow == null || boundsInWindow.size().isEmpty()) {
                return;
            }
            Size size = boundsInWindow.size();
            if (frameSize == null || frameSize.width() != size.width()
                    || frameSize.height() != size.height()) {
                SharedMemory.free(memoryId);
                memoryId = SharedMemory.create(size.width() * size.height() * 4);
                frameSize = size;
                // A new frame is filled with plain white, and later frames keep only what
                // paint(Rect, int) fills in, whereas Chromium renders the page's own content into
                // the frame.
                SharedMemory.fill(memoryId, size.width(), Rect.of(0, 0, size.width(), size.height()), WHITE);
            }
            request = request(Rect.of(0, 0, size.width(), size.height()));
        }
        paint(request);
    }

    private PaintRequest request(Rect dirtyRect) {
        return PaintRequest.newBuilder().setViewSize(frameSize).setDirtyRect(dirtyRect)
                           .setMemoryId(memoryId).build();
    }

    private void paint(PaintRequest request) {
        callback(PaintCallback.class).ifPresent(
                callback -> callback.on(Paint.Request.newBuilder().setPaintRequest(request).build()));
    }
}
