package com.teamdev.jxbrowser.view.javafx.callback.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.browser.event.UpdateBoundsRequested;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.internal.ApproximateBounds;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * A base callback that opens the browser popup in a standalone window.
 *
 * <p>The popup browser instance is opened in a new Stage
 * by default. If no bounds are provided for the Stage, then a popup of {@link #DEFAULT_POPUP_SIZE}
 * size is opened.
 */
public class OpenBrowserPopupCallback {

    protected static final Size DEFAULT_POPUP_SIZE = Size.of(800, 600);

    private double decorationWidth;
    private double decorationHeight;

    /**
     * Opens the popup browser in a new window.
     *
     * @param browser       the popup browser
     * @param initialBounds the initial bounds of the new window
     */
    protected void openBrowser(Browser browser, Rect initialBounds) {
        Platform.runLater(() -> {
            BrowserView view = BrowserView.newInstance(browser);
            Stage stage = new Stage();
            stage.sizeToScene();

            StackPane root = new StackPane();

            Scene scene = createScene(root, initialBounds.size());

            root.getChildren().add(view);

            stage.setScene(scene);

            configureStage(stage);

            updateOrigin(stage, initialBounds.origin());

            stage.setOnCloseRequest(event -> browser.close());

            browser.on(TitleChanged.class, event ->
                    Platform.runLater(() -> stage.setTitle(event.title())));

            browser.on(BrowserClosed.class, event -> Platform.runLater(stage::close));

            browser.on(UpdateBoundsRequested.class, event ->
                    updateBounds(event, stage, view));

            stage.show();

            decorationHeight = stage.getHeight() - scene.getHeight();
            decorationWidth = stage.getWidth() - scene.getWidth();
        });
    }

    /**
     * Allows to additionally configure the Stage where popup browser is open.
     *
     * @param stage the Stage which hosts the popup browser
     */
    protected void configureStage(Stage stage) {}

    private void updateBounds(UpdateBoundsRequested event, Stage stage, BrowserView view) {
        Platform.runLater(() -> {
            Rect popupBounds = event.bounds();
            if (!ApproximateBounds.fuzzyEqual(currentSize(view), popupBounds.size())) {
                updateSize(stage, popupBounds.size());
            }

            if (!ApproximateBounds.fuzzyEqual(currentOrigin(view), popupBounds.origin())) {
                updateOrigin(stage, popupBounds.origin());
            }
        });
    }

    private static Point currentOrigin(BrowserView view) {
        Point2D viewLocation = view.localToScreen(0, 0);
        return Geometry.newPoint(viewLocation.getX(), viewLocation.getY());
    }

    private static Size currentSize(BrowserView view) {
        Bounds boundsInLocal = view.getBoundsInLocal();
        return Size.of((int) boundsInLocal.getWidth(), (int) boundsInLocal.getHeight());
    }

    private static Scene createScene(StackPane root, Size size) {
        if (size.isEmpty()) {
            return new Scene(root, DEFAULT_POPUP_SIZE.width(), DEFAULT_POPUP_SIZE.height());
        }
        return new Scene(root, size.width(), size.height());
    }

    private static void updateOrigin(Stage stage, Point origin) {
        stage.setX(origin.x());
        stage.setY(origin.y());
    }

    private void updateSize(Stage stage, Size size) {
        if (size.isEmpty()) {
            stage.setWidth(DEFAULT_POPUP_SIZE.width());
            stage.setHeight(DEFAULT_POPUP_SIZE.height());
        } else {
            stage.setWidth(size.width() + decorationWidth);
            stage.setHeight(size.height() + decorationHeight);
        }
    }
}
