/*
 * Tracks which display a JavaFX window is on and reports a new Display to the observer. After
 * attach, listeners on the window's position, its showing state and its render scale all trigger
 * one lookup. That lookup turns the native window handle and the horizontal render scale into a
 * display id and a scale factor. Detach removes the same listeners. On Linux the builder returns a
 * watcher whose attach and detach do nothing and which reports the primary display.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.internal.ScaleFactor;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.property.DoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.stage.Window;

/**
 * A display watcher that observes the location, visibility and render scale of a JavaFX window.
 */
public class DisplayWatcher extends
        com.teamdev.jxbrowser.internal.DisplayWatcher<NativeAwareWindow> {

    private final ChangeListener<Number> scaleFactorListener;
    private final ChangeListener<Boolean> windowShowingListener;
    /**
     * One listener instance is shared by the x and y properties, so both can be removed with the
     * same reference.
     */
    private final ChangeListener<Number> windowLocationListener =
            (observable, oldValue, newValue) -> notifyWindowStateChanged();
    private NativeAwareWindow window;

    private DisplayWatcher(Consumer<Display> observer) {
        super(observer);
        this.windowShowingListener = (observable, oldValue, newValue) -> notifyWindowStateChanged();
        this.scaleFactorListener = (observable, oldValue, newValue) -> notifyWindowStateChanged();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void attach(NativeAwareWindow newWindow) {
        // Attaching again to the same toolkit window is ignored, while attaching to a different
        // one throws until detach is called.
        Preconditions.checkNotNull(newWindow);
        if (isAttached()) {
            if (window.toolkitWindow() != newWindow.toolkitWindow()) {
                throw new IllegalStateException("DisplayWatcher must be detached");
            }
        } else {
            // The field is set before watching because the render scale properties are read
            // through this field.
            window = newWindow;
            watchWindow(newWindow);
        }
    }

    public void detach() {
        if (isAttached()) {
            // Listeners are removed while the field still points at the window, because the render
            // scale getters dereference it.
            unwatchWindow(window);
            window = null;
        }
    }

    /**
     * Empty when detached or when the window has no native id, so no display lookup takes place.
     */
    private Optional<Long> windowHandle() {
        if (window == null) {
            return Optional.empty();
        }
        return window.findNativeId();
    }

    private Optional<Display> findNearestDisplay() {
        return windowHandle()
                .map(windowHandle -> {
                    // Only the horizontal render scale is passed to the display lookup.
                    String displayId = ToolkitLibrary
                            .instance()
                            .getDisplayIdForWindowAndScale(windowHandle, scaleFactor());
                    double scaleFactor = ScaleFactor.forDisplay(displayId);
                    return Display.newInstance(displayId, scaleFactor);
                });
    }

    private void notifyWindowStateChanged() {
        // Does nothing when no handle is available, so the observer hears only about displays that
        // were found.
        findNearestDisplay().ifPresent(this::changeDisplay);
    }

    private void watchWindow(NativeAwareWindow window) {
        Window toolkitWindow = window.toolkitWindow();
        toolkitWindow.xProperty().addListener(windowLocationListener);
        toolkitWindow.yProperty().addListener(windowLocationListener);
        toolkitWindow.showingProperty().addListener(windowShowingListener);
        renderScaleXProperty().addListener(scaleFactorListener);
        renderScaleYProperty().addListener(scaleFactorListener);
        // Reports the current display right away instead of waiting for the first property change.
        notifyWindowStateChanged();
    }

    private void unwatchWindow(NativeAwareWindow window) {
        Window toolkitWindow = window.toolkitWindow();
        toolkitWindow.xProperty().removeListener(windowLocationListener);
        toolkitWindow.yProperty().removeListener(windowLocationListener);
        toolkitWindow.showingProperty().removeListener(windowShowingListener);
        renderScaleXProperty().removeListener(scaleFactorListener);
        renderScaleYProperty().removeListener(scaleFactorListener);
    }

    private boolean isAttached() {
        return window != null;
    }

    private DoubleProperty renderScaleXProperty() {
        return window.toolkitWindow().renderScaleXProperty();
    }

    private DoubleProperty renderScaleYProperty() {
        return window.toolkitWindow().renderScaleYProperty();
    }

    private double scaleFactor() {
        return window.toolkitWindow().getRenderScaleX();
    }

    public static final class Builder {

        private Consumer<Display> onDisplayChanged;

        /**
         * The callback method that will be invoked upon display state changes.
         */
        public Builder onDisplayChanged(Consumer<Display> onDisplayChanged) {
            Preconditions.checkNotNull(onDisplayChanged);
            this.onDisplayChanged = onDisplayChanged;
            return this;
        }

        public DisplayWatcher build() {
            // On Linux the observer given to the builder is dropped and a no-op watcher is
            // returned.
            if (Environment.isLinux()) {
                return new LinuxDisplayWatcher();
            }
            return new DisplayWatcher(onDisplayChanged);
        }

    }

    private static final class LinuxDisplayWatcher extends DisplayWatcher {

        private LinuxDisplayWatcher() {
            super(display -> {});
        }

        /**
         * Always the primary display, because this watcher never follows a window.
         */
        public Display display() {
            return Display.primaryDisplay();
        }

        @Override
        public void attach(NativeAwareWindow window) {
            // NOP
        }

        @Override
        public void detach() {
            // NOP
        }
    }
}
