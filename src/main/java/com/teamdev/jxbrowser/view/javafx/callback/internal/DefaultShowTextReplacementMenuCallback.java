/*
 * Shows a native text replacement menu for the browser and returns the picked suggestion. The
 * native handle of the view's window is looked up on the JavaFX application thread and passed back
 * through a future. The calling thread waits on that future and then shows the menu over the
 * occluded area of the request.
 */
package com.teamdev.jxbrowser.view.javafx.callback.internal;

import com.teamdev.jxbrowser.browser.callback.internal.ShowTextReplacementMenuCallback;
import com.teamdev.jxbrowser.browser.internal.TextReplacementMenu;
import com.teamdev.jxbrowser.browser.internal.rpc.ShowTextReplacementMenu;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultCallback;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javafx.application.Platform;
import javafx.stage.Window;

/**
 * The default implementation of the {@link ShowTextReplacementMenuCallback} which shows the text
 * menu for the HTML elements.
 *
 * @see ShowTextReplacementMenuCallback
 */
public class DefaultShowTextReplacementMenuCallback extends DefaultCallback
        implements ShowTextReplacementMenuCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultShowTextReplacementMenuCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public Response on(ShowTextReplacementMenu.Request params) {

        // Completed once with the native window handle, or with 0 when there is no window or no
        // handle is found.
        CompletableFuture<Long> windowHandleFuture = new CompletableFuture<>();
        // The window is read on the JavaFX application thread, and its result comes back only
        // through the future.
        Platform.runLater(() -> {
            Optional<Window> window = window();
            if (window.isPresent()) {
                Optional<Long> nativeId = NativeAwareWindow
                        .newInstance(window.get(), (BrowserView) widget()).findNativeId();
                nativeId.ifPresentOrElse(windowHandleFuture::complete,
                                         () -> windowHandleFuture.complete(0L));
            } else {
                windowHandleFuture.complete(0L);
            }
        });
        try {
            Rect occludedRect = params.occludedRect();
            // Builds a new rectangle from the four parts of the occluded area, so x 10, y 20,
            // width 100, height 30 gives the same bounds.
            Rect rect = Rect.of(occludedRect.x(), occludedRect.y(),
                                occludedRect.width(), occludedRect.height());
            // Waits for the window lookup, then shows the menu with the handle, the area, the
            // primary string and the suggestions.
            String selectedSuggestion = TextReplacementMenu.show(windowHandleFuture.get(), rect,
                                                                 params.primaryString(),
                                                                 params.suggestions());
            return Response.select(selectedSuggestion);
        } catch (InterruptedException | ExecutionException e) {
            // If the wait for the handle is interrupted or fails, the menu is dismissed and
            // nothing is selected.
            return Response.dismiss();
        }
    }
}
