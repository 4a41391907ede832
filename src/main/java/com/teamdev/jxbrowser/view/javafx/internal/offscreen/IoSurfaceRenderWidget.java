package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.internal.mac.NsView;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.layout.Region;

/**
 * Renders the web page on macOS in the hardware accelerated mode.
 *
 * <p>The engine paints the page into an IOSurface that a native {@link NsView} shows over the
 * view's window at the bounds of the view's node. The node itself stays empty and takes the
 * input events, as in the off-screen mode.
 *
 * <p>This class is not thread safe. You must call its methods only on the JavaFX Application
 * Thread.
 */
public final class IoSurfaceRenderWidget extends OffScreenRenderWidget<Region> {

    /**
     * The native view that shows the page's surface while the widget is shown.
     */
    private volatile NsView nsView;

    public IoSurfaceRenderWidget(BrowserWidget widget, BrowserView browserView) {
        super(widget, browserView, new ContentNode<>(new Region()));
        widget.set(UpdateSurfaceCallback.class, params -> {
            NsView view = nsView;
            if (view != null) {
                view.updateSurface(params.getSurfaceId(), params.getScaleFactor(), false);
            }
            return UpdateSurface.Response.newBuilder().build();
        });
        widget.set(CreateWebDialogCallback.class, params -> {
            WebDialog webDialog = new WebDialog(widget.browser(), params.getWebDialogId());
            node().ifPresent(node -> {
                IoSurfaceWebDialogView view = new IoSurfaceWebDialogView(widget, node, webDialog);
                Point origin = params.getInitialBounds().getOrigin();
                Size size = params.getInitialBounds().size();
                Rect bounds = Rect.of(origin.x(), origin.y(), size.width(), size.height());
                Platform.runLater(() -> window().findNativeId()
                                                .ifPresent(parentId -> view.show(parentId, bounds)));
            });
            return CreateWebDialog.Response.newBuilder().build();
        });
    }

    @Override
    protected void show() {
        if (isWidgetShown() || window() == null) {
            return;
        }
        super.show();
        if (!isWidgetShown()) {
            return;
        }
        window().findNativeId().ifPresent(parentId -> {
            NsView view = new NsView(widget);
            view.show(parentId, boundsInWindow());
            nsView = view;
        });
        // Make Chromium give the page's surface again.
        widget.requestLastRenderedFrame();
    }

    @Override
    protected void hide() {
        if (!isWidgetShown()) {
            return;
        }
        super.hide();
        NsView view = nsView;
        nsView = null;
        if (view != null) {
            view.close();
        }
    }

    @Override
    protected void updateBounds() {
        super.updateBounds();
        NsView view = nsView;
        if (view != null) {
            view.updateBounds(boundsInWindow());
        }
    }

    @Override
    protected void close() {
        widget.remove(UpdateSurfaceCallback.class);
        widget.remove(CreateWebDialogCallback.class);
        super.close();
    }

    /**
     * The page's surface is sized by the engine, so it is kept told of the node's size while
     * the widget is hidden, e.g. in a deselected tab.
     */
    @Override
    protected boolean trackSizeWhenHidden() {
        return true;
    }

    /**
     * Returns the bounds of the node in the window's content view.
     */
    private Rect boundsInWindow() {
        Region node = node().orElseThrow();
        Bounds bounds = node.localToScene(node.getBoundsInLocal());
        return Rect.of((int) bounds.getMinX(), (int) bounds.getMinY(),
                       (int) bounds.getWidth(), (int) bounds.getHeight());
    }
}
