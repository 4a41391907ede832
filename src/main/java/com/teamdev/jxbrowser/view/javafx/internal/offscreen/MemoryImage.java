package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.internal.SharedMemory;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.nio.ByteBuffer;
import java.util.Optional;

import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;

/**
 * An image of the web content that the engine paints into a shared memory section.
 *
 * <p>The section holds the whole frame: BGRA premultiplied pixels, 4 bytes each, in rows of the
 * view's width, top row first. Callers synchronize on this object.
 */
final class MemoryImage {

    private static final int BYTES_PER_PIXEL = 4;

    private WritableImage image;
    private double deviceScaleFactor = 1.0;

    /**
     * Copies the dirty rect of the frame in the given memory section into the image, a new one
     * when the view's size has changed.
     *
     * @param viewSize the frame's size in pixels
     * @param dirtyRect the part of the frame that has changed, inside the frame
     * @param memoryId the shared memory section that holds the frame
     * @param scaleFactor the device scale factor the frame is painted with
     */
    void updateImage(Size viewSize, Rect dirtyRect, long memoryId, double scaleFactor) {
        int width = viewSize.width();
        int height = viewSize.height();
        if (width <= 0 || height <= 0) {
            reset();
            return;
        }
        deviceScaleFactor = scaleFactor;
        if (image == null || image.getWidth() != width || image.getHeight() != height) {
            image = new WritableImage(width, height);
        }
        ByteBuffer frame = SharedMemory.open(memoryId);
        frame.position((dirtyRect.y() * width + dirtyRect.x()) * BYTES_PER_PIXEL);
        image.getPixelWriter().setPixels(dirtyRect.x(), dirtyRect.y(),
                                         dirtyRect.width(), dirtyRect.height(),
                                         PixelFormat.getByteBgraPreInstance(), frame,
                                         width * BYTES_PER_PIXEL);
    }

    /**
     * Returns the device scale factor of the last frame.
     */
    double getDeviceScaleFactor() {
        return deviceScaleFactor;
    }

    /**
     * Returns the image, or an empty optional if nothing has been painted since the last reset.
     */
    Optional<Image> image() {
        return Optional.ofNullable(image);
    }

    /**
     * Drops the image.
     */
    void reset() {
        image = null;
    }
}
