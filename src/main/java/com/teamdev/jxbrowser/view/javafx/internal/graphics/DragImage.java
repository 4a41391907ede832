package com.teamdev.jxbrowser.view.javafx.internal.graphics;

import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.internal.rpc.Bitmap;

import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;

/**
 * Implementation detail.
 *
 * <p>Converts the engine's drag images into JavaFX images.
 */
public final class DragImage {

    /**
     * Prohibits instantiation.
     */
    private DragImage() {
    }

    /**
     * Returns a JavaFX image with the pixels of the given bitmap (BGRA, premultiplied,
     * 4 bytes per pixel, top row first).
     */
    public static Image toToolkit(Bitmap bitmap) {
        Size size = bitmap.size();
        WritableImage image = new WritableImage(size.width(), size.height());
        // Rows are packed with no padding, so the scanline stride is width * 4 bytes. For example,
        // a 100-pixel-wide bitmap has rows of 400 bytes.
        image.getPixelWriter().setPixels(0, 0, size.width(), size.height(),
                PixelFormat.getByteBgraPreInstance(), bitmap.getPixels().toByteArray(), 0,
                size.width() * 4);
        return image;
    }
}
