/*
 * Draws web content on a resizable JavaFX Canvas from pixels the browser widget pushes, and shows
 * web dialogs as extra children of the browser view. The paint callback writes each pushed frame
 * into a shared memory image while holding its lock. When the widget is shown, it also queues
 * paint on the JavaFX Application Thread, which redraws the whole image with the device scale
 * factor undone. show requests the last rendered frame and registers the accessibility node, and
 * hide removes that node and resets the image. close unregisters both callbacks before the base
 * class closes.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.AccessibilityNode;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.Rect;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.StackPane;
import javafx.scene.transform.Affine;

import javax.annotation.CheckForNull;

/**
 * Renders pixels of web content that were pushed in {@link PaintCallback}.
 *
 * <p>This class is not thread safe. You must call its methods only on the JavaFX Application
 * Thread.
 */
public final class Graphics2dRenderWidget extends OffScreenRenderWidget<Canvas> {

    /**
     * This back buffer is shared between OnPaint, which writes it, and paint, which reads it. Both
     * lock on this object, so a frame is never drawn while it is half updated.
     */
    private final MemoryImage memoryImage;
    /**
     * These are two separate accessibility nodes. The first belongs to the main view: it is added
     * on show and removed on hide. The second belongs to an open web dialog: it is added when the
     * dialog is placed and removed when the dialog closes.
     */
    private final AccessibilityNode accessibleWebView;
    private final AccessibilityNode accessibleWebDialog;

    public Graphics2dRenderWidget(BrowserWidget widget,
                                  BrowserView browserView) {
        super(widget, browserView, new ContentCanvas());
        memoryImage = new MemoryImage();

        accessibleWebView = AccessibilityNode.create(widget);
        accessibleWebDialog = AccessibilityNode.create(widget);

        // The callbacks are registered in the constructor, so frames can arrive before show. They
        // are still stored in the memory image, but they are not drawn until the widget is shown.
        widget.set(PaintCallback.class, new OnPaint());
        // This runs for each web dialog the browser creates. The response is returned at once,
        // while the view is added later on the FX thread. If the content node is absent, the
        // dialog view is created but never attached, and no dialog events are subscribed.
        widget.set(CreateWebDialogCallback.class, (params) -> {
            WebDialog webDialog = new WebDialog(widget.browser(), params.getWebDialogId());
            Graphics2dWebDialogView webDialogView = new Graphics2dWebDialogView(webDialog);

            node().ifPresent(node -> {
                // Forwards the dialog's events to the content node.
                EventHandler<Event> listener = node::fireEvent;
                // Registering on EventType.ROOT forwards every event type the dialog view receives
                // to the content node. The same listener instance is kept so that it can be
                // removed on close.
                webDialogView.addEventHandler(EventType.ROOT, listener);

                Platform.runLater(() -> {
                    Rect initialBounds = params.getInitialBounds();
                    webDialogView.setSize(initialBounds.size());
                    Point origin = initialBounds.getOrigin();
                    // The position is expressed as top and left margins within the StackPane under
                    // TOP_LEFT alignment. For example, an origin of (40, 25) gives Insets(25, 0,
                    // 0, 40).
                    StackPane.setMargin(webDialogView,
                              new Insets(origin.y(), 0, 0, origin.x()));
                    StackPane.setAlignment(webDialogView, Pos.TOP_LEFT);
                    browserView.getChildren()
                               .add(webDialogView);
                    // layout() applies the new child's margin and size at once instead of waiting
                    // for the next layout pass.
                    browserView.layout();

                    // The dialog's accessibility node is attached only when the window reports a
                    // native id.
                    window().findNativeId()
                            .ifPresent((parentViewId) -> accessibleWebDialog.add(parentViewId,
                                                                                 parentViewId));
                });

                // Bound updates recompute the same margin, alignment and size as the initial
                // placement.
                webDialog.on(DialogBoundsUpdated.class, (event) -> {
                    Platform.runLater(() -> {
                        StackPane.setMargin(webDialogView,
                                  new Insets(event.getBounds()
                                                  .y(), 0, 0, event.getBounds()
                                                                   .x()));
                        StackPane.setAlignment(webDialogView, Pos.TOP_LEFT);
                        webDialogView.setSize(event.getBounds()
                                                   .size());
                    });
                });

                // Closing reverses the setup: it removes the forwarding handler, takes the view
                // out of the browser view, lays out again and drops the dialog accessibility node.
                webDialog.on(DialogClosed.class, event -> Platform.runLater(() -> {
                    webDialogView.close();
                    webDialogView.removeEventHandler(EventType.ROOT, listener);
                    browserView.getChildren()
                               .remove(webDialogView);
                    browserView.layout();
                    accessibleWebDialog.remove();
                }));
            });
            return CreateWebDialog.Response.newBuilder()
                           .build();
        });
    }

    @Override
    protected void close() {
        widget.remove(PaintCallback.class);
        widget.remove(CreateWebDialogCallback.class);
        super.close();
    }

    @Override
    protected void show() {
        // Nothing happens when the widget is already shown or there is no window yet. This keeps
        // repeated calls from registering the accessibility node twice.
        if (isWidgetShown() || window() == null) {
            return;
        }
        super.show();

        // Force Chromium to call "paint" callback as soon as possible.
        widget.requestLastRenderedFrame();
        // paint is queued as well, so whatever the memory image holds right now is drawn without
        // waiting for a new frame.
        Platform.runLater(this::paint);

        window().findNativeId()
                .ifPresent((parentViewId) -> accessibleWebView.add(parentViewId, parentViewId));
    }

    @Override
    protected void hide() {
        if (!isWidgetShown()) {
            return;
        }
        super.hide();
        accessibleWebView.remove();
        // Resetting the image drops the stored frame, so after the next show the content comes
        // from the frame requested there.
        memoryImage.reset();
    }

    @Override
    protected boolean trackSizeWhenHidden() {
        return false;
    }

    /**
     * Paints updated area back buffer.
     */
    private void paint() {
        node().ifPresent((node) -> {
            GraphicsContext graphics2d = node.getGraphicsContext2D();
            synchronized (memoryImage) {
                // For example, a 1600x1200 image with a scale factor of 2.0 gets a transform scale
                // of 0.5. It then fills 800x600 canvas units.
                double deviceScaleFactor = memoryImage.getDeviceScaleFactor();
                double scale = 1.0d / deviceScaleFactor;
                // Reverse the device scale factor effect (made it noop).
                Affine transform = graphics2d.getTransform();
                // setMxx and setMyy replace the scale instead of multiplying it, so repeated
                // paints do not compound it. The translation and shear of the current transform
                // are kept.
                transform.setMxx(scale);
                transform.setMyy(scale);
                graphics2d.setTransform(transform);
                memoryImage.image()
                           .ifPresent((image) -> {
                               // The clear uses the image's own size under the same transform, so
                               // it covers exactly the area drawn next.
                               graphics2d.clearRect(0,
                                                    0,
                                                    image.getWidth(),
                                                    image.getHeight());
                               // Draws the full image, not only the dirty rect.
                               graphics2d.drawImage(image,
                                                    0,
                                                    0,
                                                    image.getWidth(),
                                                    image.getHeight());
                           });
            }
        });
        // onPainted is reported even when there is no node or no image to draw.
        widget.onPainted();
    }

    /**
     * Updates the memory image with the pushed web content pixels.
     */
    private final class OnPaint implements PaintCallback {

        /**
         * The image update is guarded by the same lock that paint uses, and only the redraw is
         * posted to the FX thread. When several frames arrive before a queued paint runs, each
         * queued paint draws the newest image.
         */
        @CheckForNull
        @Override
        public Paint.Response on(Paint.Request params) {
            synchronized (memoryImage) {
                PaintRequest request = params.getPaintRequest();
                // Update the images with new shared memory section
                // then mark dirty rect as "to re-render".
                memoryImage.updateImage(request.getViewSize(),
                                        request.getDirtyRect(),
                                        request.getMemoryId(),
                                        request.getScaleFactor());
            }

            // Paint only when the widget is shown.
            if (isWidgetShown()) {
                Platform.runLater(Graphics2dRenderWidget.this::paint);
            }
            return Paint.Response.getDefaultInstance();
        }
    }

    /**
     * A plain Canvas is not resizable, so layout panes do not size it. This subclass is resizable,
     * with zero preferred size and unbounded maximum size, so a pane stretches it over the
     * available area, and resize sets the canvas size directly.
     */
    final static class ContentCanvas extends ContentNode<Canvas> {

        ContentCanvas() {
            super(new Canvas() {
                @Override
                public void resize(double width, double height) {
                    setWidth(width);
                    setHeight(height);
                }

                @Override
                public double maxWidth(double height) {
                    return Double.MAX_VALUE;
                }

                @Override
                public double maxHeight(double width) {
                    return Double.MAX_VALUE;
                }

                @Override
                public double prefWidth(double height) {
                    return 0;
                }

                @Override
                public double prefHeight(double width) {
                    return 0;
                }

                @Override
                public boolean isResizable() {
                    return true;
                }
            });
        }

        /**
         * These size accessors report the canvas itself, whose width and height are set by resize.
         */
        @Override
        public ReadOnlyDoubleProperty heightProperty() {
            return toolkitNode().heightProperty();
        }

        @Override
        public ReadOnlyDoubleProperty widthProperty() {
            return toolkitNode().widthProperty();
        }

        @Override
        public double getHeight() {
            return toolkitNode().getHeight();
        }

        @Override
        public double getWidth() {
            return toolkitNode().getWidth();
        }
    }
}
