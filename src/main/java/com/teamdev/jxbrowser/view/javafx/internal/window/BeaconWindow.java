package com.teamdev.jxbrowser.view.javafx.internal.window;

import com.teamdev.jxbrowser.internal.Lazy;
import com.teamdev.jxbrowser.os.Environment;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.scene.control.Tooltip;
import javafx.stage.PopupWindow;
import javafx.stage.Screen;
import javafx.stage.Window;

/**
 * A utility class that helps finding the native ID of a {@code javafx.stage.Window}
 * by showing an invisible beacon window owned by it.
 */
final class BeaconWindow {

    private static final int MAX_ORIGIN = 100;
    private static final int MIN_SIZE = 50;
    private static final int MAX_SIZE = 100;
    private static final int MAX_SEARCH_ATTEMPTS = 10;

    private Lazy<Tooltip> tooltip = new Lazy<>(Tooltip::new);

    /**
     * Finds ID of the given window by placing a beacon window with random bounds that
     * is easy to find and using its location and size to detect the ID of the given window.
     *
     * <p>Beacon windows are generated until the ID of the given window is discovered or
     * {@link #MAX_SEARCH_ATTEMPTS} is exceeded.
     */
    Optional<Long> findOwnerId(Window window) {
        for (int i = 0; i < MAX_SEARCH_ATTEMPTS; i++) {
            Rectangle2D bounds = generateBounds();
            double minX = bounds.getMinX();
            double minY = bounds.getMinY();
            try {
                configureTooltip(tooltip.get(), bounds);
                tooltip.get().show(window, minX, minY);
                Optional<Long> ownerId = findOwnerId(bounds);
                if (!ownerId.isPresent()) {
                    continue;
                }
                return ownerId;
            } finally {
                tooltip.get().hide();
            }
        }
        return Optional.empty();
    }

    private Optional<Long> findOwnerId(Rectangle2D bounds) {
        long ownerId = findOwnerByBounds((int) bounds.getMinX(),
                                         (int) bounds.getMinY(),
                                         (int) bounds.getWidth(),
                                         (int) bounds.getHeight(),
                                         scaleFactor());
        return ownerId == 0
               ? Optional.empty()
               : Optional.of(ownerId);
    }

    private double scaleFactor() {
        return tooltip.get().renderScaleXProperty().get();
    }

    /**
     * Configures the given tooltip in the way that makes it easy to locate the resulting
     * window by its location and size.
     */
    private static void configureTooltip(Tooltip tooltip, Rectangle2D bounds) {
        tooltip.setOpacity(0.0);
        tooltip.getStyleClass()
               .clear();
        // Sets the tooltip's size.
        tooltip.setMinSize(bounds.getWidth(), bounds.getHeight());
        tooltip.setMaxSize(bounds.getWidth(), bounds.getHeight());
        tooltip.setPrefSize(bounds.getWidth(), bounds.getHeight());
        tooltip.setWidth(bounds.getWidth());
        tooltip.setHeight(bounds.getHeight());

        Parent root = tooltip.getScene()
                             .getRoot();
        root.getStyleClass()
            .clear();

        // Anchors the tooltip window by its top-left corner.
        tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
    }

    private static Rectangle2D generateBounds() {
        // Generates a beacon window bounds to find its ID later.
        // Sizes generated randomly to reduce the probability of the faulty ID detection.
        Point2D origin = generateOrigin();
        ThreadLocalRandom random = ThreadLocalRandom.current();
        int width = MIN_SIZE + random.nextInt(MAX_SIZE - MIN_SIZE);
        int height = MIN_SIZE + random.nextInt(MAX_SIZE - MIN_SIZE);
        return new Rectangle2D(origin.getX(), origin.getY(), width, height);
    }

    private static Point2D generateOrigin() {
        Point2D result;
        if (Environment.isWindows()) {
            // On Windows, the beacon is placed at the top-left corner of the screen (0, 0).
            result = Point2D.ZERO;
        } else {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            if (Environment.isMac()) {
                Rectangle2D screenBounds = Screen.getPrimary().getVisualBounds();
                int screenX = (int) screenBounds.getMinX();
                int screenY = (int) screenBounds.getMinY();
                int x = screenX + random.nextInt(MAX_ORIGIN);
                int y = screenY + random.nextInt(MAX_ORIGIN);
                result = new Point2D(x, y);
            } else {
                // On Linux, the beacon is placed at a random point near the top-left corner
                // of the screen.
                result = new Point2D(random.nextInt(MAX_ORIGIN), random.nextInt(MAX_ORIGIN));
            }
        }
        return result;
    }

    private static native long findOwnerByBounds(int x, int y, int width, int height, double scale);
}
