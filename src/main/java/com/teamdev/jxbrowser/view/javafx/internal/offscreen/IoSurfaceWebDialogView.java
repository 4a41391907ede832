/*
 * Shows a web dialog in a native macOS view instead of drawing it in the JavaFX scene graph. The
 * constructor wires the dialog's surface and layer callbacks into the NsView and follows the
 * dialog's bound updates and close event. show then attaches the view under the given parent
 * native view. The dialog's rectangles are shifted by the parent node's position in the scene
 * before they are applied.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogLayerCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogLayer;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface;
import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.Node;

/**
 * Renders WebDialog using IOSurface layer.
 */
final class IoSurfaceWebDialogView {

    private final Node parent;
    private final NsView nsView;

    IoSurfaceWebDialogView(BrowserWidget widget,
                           Node parent,
                           WebDialog dialog) {
        Preconditions.checkNotNull(parent);
        Preconditions.checkNotNull(dialog);

        this.parent = parent;
        nsView = new NsView(widget);
        // Surface and layer updates are applied directly in the callback thread. Bound updates and
        // close are posted with runLater.
        dialog.set(UpdateWebDialogSurfaceCallback.class, (params) -> {
            nsView.updateSurface(params.getSurfaceId(), params.getScaleFactor(), true);
            return UpdateDialogSurface.Response.newBuilder()
                                               .build();
        });
        dialog.set(UpdateWebDialogLayerCallback.class, (params) -> {
            nsView.setNsViewLayer(params.getContextId(), params.getScaleFactor(), true);
            return UpdateDialogLayer.Response.newBuilder()
                                             .build();
        });
        dialog.on(DialogBoundsUpdated.class, (event) -> {
            Platform.runLater(() -> {
                nsView.updateBounds(centeredRelativeToWindowRect(event.getBounds()));
            });
        });
        dialog.on(DialogClosed.class, (event) -> {
            Platform.runLater(nsView::close);
        });
    }

    /**
     * The dialog rect is offset by the parent node's top-left corner in scene coordinates,
     * truncated to int. For example, a dialog at (100, 50) with the parent at scene (20.7, 30.0)
     * gives (120, 80). Width and height are kept.
     */
    private Rect centeredRelativeToWindowRect(Rect windowRect) {
        final Bounds parentBoundsInScene = parent.localToScene(parent.getBoundsInLocal());
        final int x = windowRect.x() + (int) parentBoundsInScene.getMinX();
        final int y = windowRect.y() + (int) parentBoundsInScene.getMinY();
        return Rect.of(x, y, windowRect.width(), windowRect.height());
    }

    /**
     * The initial bounds get the same scene offset as later updates before the view is attached
     * under parentNsViewId.
     */
    public void show(long parentNsViewId,
              Rect initialBounds) {
        nsView.show(parentNsViewId, centeredRelativeToWindowRect(initialBounds));
    }
}
