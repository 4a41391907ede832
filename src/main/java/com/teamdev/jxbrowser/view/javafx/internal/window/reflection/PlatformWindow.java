/*
 * Wraps a JavaFX Glass window object, reached only through reflection, so callers can read the
 * native window and view handles behind a javafx.stage.Window. The factory gets the stage's
 * toolkit peer and reads its raw handle. It then scans every Glass window for one with the same
 * raw handle. The wrapper keeps only the matched Glass object, and each accessor looks up the
 * needed Glass method by name on every call. A null reflective result becomes an empty Optional.
 */
package com.teamdev.jxbrowser.view.javafx.internal.window.reflection;

import com.sun.javafx.stage.WindowHelper;
import com.sun.javafx.tk.TKStage;
import com.teamdev.jxbrowser.internal.reflect.AccessibleObjects;
import com.teamdev.jxbrowser.internal.reflect.Methods;
import com.teamdev.jxbrowser.logging.Logger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.stage.Window;

/**
 * Represents {@code com.sun.glass.ui.Window} in terms of reflective interaction with it.
 */
public final class PlatformWindow {

    private static final String GLASS_WINDOW_FQN = "com.sun.glass.ui.Window";
    private static final String GLASS_VIEW_FQN = "com.sun.glass.ui.View";

    /**
     * The matched com.sun.glass.ui.Window instance, held as Object because its class is only used
     * reflectively.
     */
    private final Object platformWindow;

    /**
     * Creates a new instance of this class if there's a {@code com.sun.glass.ui.Window}
     * associated with the given {@code javafx.stage.Window}.
     *
     * @param window a {@code javafx.stage.Window}
     * @return a {@code PlatformWindow}
     */
    public static Optional<PlatformWindow> from(Window window) {
        TKStage peer = WindowHelper.getPeer(window);
        // Without a peer there is no raw handle to match, so the Glass window list is never read.
        if (peer == null) {
            return Optional.empty();
        }
        long rawHandle = peer.getRawHandle();
        return findByRawHandle(rawHandle);
    }

    private PlatformWindow(Object platformWindow) {
        this.platformWindow = platformWindow;
    }

    /**
     * Returns a native handle of a {@code com.sun.glass.ui.Window}.
     */
    public Optional<Long> getNativeWindow() {
        Object nativeWindow = getNativeWindowReflective();
        // A null result maps to empty, while a non-null result that is not a Long would throw
        // ClassCastException.
        return Optional.ofNullable((Long) nativeWindow);
    }

    /**
     * Returns a native handle of the {@code com.sun.glass.ui.View} of this window.
     */
    public Optional<Long> getNativeView() {
        Object nativeView = getNativeViewReflective();
        return Optional.ofNullable((Long) nativeView);
    }

    private static List<PlatformWindow> getWindows() {
        Method getWindows = Methods.getMethod(GLASS_WINDOW_FQN, "getWindows");
        @SuppressWarnings("unchecked")
        List<Object> objects = (List<Object>) Methods.invokeStatic(getWindows);
        // The list is rebuilt from Glass on each lookup, so it reflects the windows existing at
        // call time.
        return objects.stream().map(PlatformWindow::new).collect(Collectors.toList());
    }

    private static Optional<PlatformWindow> findByRawHandle(long rawHandle) {
        // This is a linear scan that returns the first window whose handle matches, or empty if
        // none matches.
        for (PlatformWindow platformWindow : getWindows()) {
            long platformRawHandle = platformWindow.getRawHandle();
            if (platformRawHandle == rawHandle) {
                return Optional.of(platformWindow);
            }
        }
        return Optional.empty();
    }

    private long getRawHandle() {
        Method getPlatformRawHandle = Methods.getMethod(GLASS_WINDOW_FQN, "getRawHandle");
        return (Long) Methods.invoke(platformWindow, getPlatformRawHandle);
    }

    private Object getNativeWindowReflective() {
        Method getNativeWindow = Methods.getMethod(GLASS_WINDOW_FQN, "getNativeWindow");
        // Access checks are lifted here before the call, unlike in the raw-handle lookup.
        AccessibleObjects.makeAccessible(getNativeWindow);
        return Methods.invoke(platformWindow, getNativeWindow);
    }

    private Object getNativeViewReflective() {
        Method getView = Methods.getMethod(GLASS_WINDOW_FQN, "getView");
        AccessibleObjects.makeAccessible(getView);
        Object view = Methods.invoke(platformWindow, getView);
        // With no view, the method logs and returns null, so getNativeView yields empty instead of
        // invoking on null.
        if (view == null) {
            Logger.error("The native view is not found.");
            return null;
        }

        // The second step reads the handle from the View class, not the Window class.
        Method getNativeView = Methods.getMethod(GLASS_VIEW_FQN, "getNativeView");
        return Methods.invoke(view, getNativeView);
    }
}
