/*
 * Shows a web dialog's offscreen-rendered pixels on a JavaFX canvas inside a light-gray bordered
 * pane. The constructor registers a paint callback on the dialog. Each callback rejects
 * out-of-view dirty rects, updates the shared MemoryImage under its lock, then queues paint with
 * Platform.runLater. paint takes the same lock, cancels the device scale factor and redraws the
 * whole image. setSize fixes the pane and canvas to a size in points, and close unregisters the
 * callback.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import javafx.application.Platform;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.transform.Affine;

/**
 * Draws WebDialog using {@link PaintWebDialogCallback}.
 *
 * <p>This class is not thread safe. You must call its methods only on the JavaFX Application
 * Thread.
 */
final class Graphics2dWebDialogView extends StackPane implements AutoCloseable {

    /**
     * Border thickness per side, matching the default one-unit stroke set in the constructor.
     */
    private static final int BORDER_WIDTH = 1;

    private final Canvas canvas;
    private final WebDialog webDialog;
    private final MemoryImage memoryImage;

    Graphics2dWebDialogView(WebDialog dialog) {
        Preconditions.checkNotNull(dialog);

        this.webDialog = dialog;

        canvas = new Canvas();
        getChildren().add(canvas);
        setBorder(new Border(new BorderStroke(Color.LIGHTGRAY, BorderStrokeStyle.SOLID,
                                              CornerRadii.EMPTY, BorderWidths.DEFAULT)));

        memoryImage = new MemoryImage();
        // The lock on memoryImage is shared with paint, so an image update and a redraw never
        // interleave. Drawing is deferred with runLater because the canvas may only be touched on
        // the JavaFX Application Thread.
        dialog.set(PaintWebDialogCallback.class, (params) -> {
            synchronized (memoryImage) {
                PaintRequest request = params.getPaintRequest();

                Size viewSize = request.getViewSize();
                Rect dirtyRect = request.getDirtyRect();

                // Skip dirty rects that don't fit into the view.
                if (!validateDirtyRect(dirtyRect, viewSize)) {
                    // A rejected rect leaves the image unchanged and schedules no repaint, yet
                    // still answers with an empty response.
                    return PaintDialog.Response.newBuilder()
                                               .build();
                }

                memoryImage.updateImage(viewSize,
                                        dirtyRect,
                                        request.getMemoryId(),
                                        request.getScaleFactor());
            }

            Platform.runLater(this::paint);

            return PaintDialog.Response.newBuilder()
                                       .build();
        });
    }

    public void setSize(Size sizeInPoints) {
        int width = sizeInPoints.width();
        int height = sizeInPoints.height();
        // Compensate added border width.
        setMaxWidth(width + BORDER_WIDTH * 2);
        setMaxHeight(height + BORDER_WIDTH * 2);
        setMinWidth(width + BORDER_WIDTH * 2);
        setMinHeight(height + BORDER_WIDTH * 2);
        canvas.setWidth(width);
        canvas.setHeight(height);
    }

    /**
     * Paints updated area back buffer.
     */
    private void paint() {
        GraphicsContext g2d = canvas.getGraphicsContext2D();
        synchronized (memoryImage) {
            double deviceScaleFactor = memoryImage.getDeviceScaleFactor();
            // For example, a scale factor of 2 gives 0.5, so a 600x400 pixel image fills a 300x200
            // point canvas. Only the Mxx and Myy entries change; translation and shear are kept.
            double scale = 1.0d / deviceScaleFactor;
            // Reverse the device scale factor effect (made it noop).
            Affine transform = g2d.getTransform();
            transform.setMxx(scale);
            transform.setMyy(scale);
            g2d.setTransform(transform);

            memoryImage.image()
                       .ifPresent((image) -> {
                           // The clear and draw cover the full image, not just the dirty rect,
                           // under the same scaled transform.
                           g2d.clearRect(0, 0, image.getWidth(), image.getHeight());
                           g2d.drawImage(image, 0, 0, image.getWidth(), image.getHeight());
                       });
        }
    }

    private static boolean validateDirtyRect(Rect dirtyRect, Size viewSize) {
        int viewWidth = viewSize.width();
        int viewHeight = viewSize.height();
        Point dirtyRectOrigin = dirtyRect.origin();
        Size dirtyRectSize = dirtyRect.size();

        // Both edges are inclusive. For a 300x200 view, origin (290,0) with size 20x10 gives
        // 290+20=310>300 and is rejected, while origin (280,0) is accepted.
        return dirtyRectOrigin.x() <= viewWidth && dirtyRectOrigin.y() <= viewHeight &&
               dirtyRectOrigin.x() + dirtyRectSize.width() <= viewWidth &&
               dirtyRectOrigin.y() + dirtyRectSize.height() <= viewHeight;
    }

    @Override
    public void close() {
        // Paint tasks already queued with runLater still run after this call.
        webDialog.remove(PaintWebDialogCallback.class);
    }
}
