package com.teamdev.jxbrowser.view.javafx.internal.window;

import com.teamdev.jxbrowser.internal.AwtHelperLibrary;
import com.teamdev.jxbrowser.internal.reflect.AccessibleObjects;
import com.teamdev.jxbrowser.internal.reflect.Classes;
import com.teamdev.jxbrowser.internal.reflect.Fields;
import com.teamdev.jxbrowser.internal.reflect.Methods;
import com.teamdev.jxbrowser.internal.reflect.ReflectionException;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.Geometry;

import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.lang.reflect.Method;
import java.util.Optional;

import javafx.geometry.Insets;
import javafx.stage.Window;

/**
 * A representation of the {@code javafx.embed.swing.JFXPanel} class that provides access
 * to the JFXPanel data through AWT/Swing reflection.
 *
 * <p>Allows getting the JFXPanel that hosts a JavaFX {@code com.sun.javafx.stage.EmbeddedWindow}.
 */
public final class FxPanel {

    private static final Class<?> AWT_COMPONENT = Classes.forName("java.awt.Component");
    private static final Class<?> AWT_CONTAINER = Classes.forName("java.awt.Container");
    private static final Class<?> AWT_INSETS = Classes.forName("java.awt.Insets");
    private static final Class<?> SWING_UTILITIES = Classes.forName("javax.swing.SwingUtilities");
    private static final Class<?> AWT_POINT = Classes.forName("java.awt.Point");
    private static final Class<?> AWT_WINDOW = Classes.forName("java.awt.Window");
    private static final String EMBEDDED_WINDOW_FQN = "com.sun.javafx.stage.EmbeddedWindow";
    private static final String ERROR_MESSAGE =
            "JxBrowser requires the following runtime switches to support JFXPanel:\n" +
            "--add-opens=javafx.swing/javafx.embed.swing=ALL-UNNAMED\n" +
            "--add-opens=javafx.graphics/com.sun.javafx.stage=ALL-UNNAMED\n";

    private final Object fxPanel;

    /**
     * Obtains the {@link FxPanel} if the given window is an embedded JavaFX window.
     * Otherwise returns {@link Optional#empty()}.
     */
    public static Optional<FxPanel> findFor(Window window) {
        Object outer = getJFxPanel(window).orElse(null);
        if (outer != null && isJfxPanel(outer)) {
            return Optional.of(new FxPanel(outer));
        }
        return Optional.empty();
    }

    /**
     * If the given window is embedded into a JFXPanel, subtracts the panel's left and top
     * insets from the given point, clamping the result to non-negative values.
     * Otherwise returns the given point.
     *
     * @param jfxPanelLocalPoint JavaFX window's local coordinates.
     * @return the adjusted coordinates.
     */
    public static Point localPoint(NativeAwareWindow nativeAwareWindow,
                                   Point jfxPanelLocalPoint) {
        Optional<FxPanel> jfxPanel = findFor(nativeAwareWindow.toolkitWindow());
        if (jfxPanel.isPresent()) {
            FxPanel panel = jfxPanel.get();
            double x = jfxPanelLocalPoint.x() - panel.insets()
                                                     .getLeft();
            double y = jfxPanelLocalPoint.y() - panel.insets()
                                                     .getTop();
            return Geometry.newPoint(Math.max(0.0, x), Math.max(0.0, y));
        }
        return jfxPanelLocalPoint;
    }

    /**
     * Converts a point in the JavaFX window coordinates to the corresponding point in the AWT
     * window within which it was added.
     *
     * <p>If the JavaFX window is not embedded into a JFXPanel, returns the given point.
     */
    public static Point inWindowPoint(Window window,
                                      double nodeHeight,
                                      Point pointInWindow) {
        return findFor(window).map(panel -> {
            if (Environment.isMac()) {
                /*
                 Transform JavaFX point to AWT macOS.
                 Because:
                    - AWT uses top-left corner as the origin point;
                    - JavaFX uses bottom-left corner for macOS.
                 */
                int y = (int) (window.getHeight() - nodeHeight - pointInWindow.y());
                return panel.toAwtCoordinates(Point.of(pointInWindow.x(), y));
            }
            return panel.toAwtCoordinates(pointInWindow);
        }).orElse(pointInWindow);
    }

    private FxPanel(Object fxPanel) {
        this.fxPanel = fxPanel;
    }

    /**
     * Converts this panel's local coordinates into the coordinate system of the AWT window
     * within which the panel was added.
     *
     * <p>The panel's location in the window and its insets are added to the given point.
     * If this panel is not showing or has no parent, only the insets are added.
     */
    public Point toAwtCoordinates(Point jFxPanelLocalPoint) {
        Insets insets = insets();
        Point locationInWindow = locationInWindow();
        int x = (int) (jFxPanelLocalPoint.x() + (locationInWindow.x() + insets.getLeft()));
        int y = (int) (jFxPanelLocalPoint.y() + (locationInWindow.y() + insets.getTop()));
        return Point.of(x, y);
    }

    /**
     * Returns the insets of the {@code javafx.embed.swing.JFXPanel}.
     */
    public Insets insets() {
        Method getInsetsMethod = Methods.getMethod(AWT_CONTAINER, "getInsets");
        Object insets = Methods.invoke(fxPanel, getInsetsMethod);
        Field topInsetField = insetsField("top");
        Field bottomInsetField = insetsField("bottom");
        Field leftInsetField = insetsField("left");
        Field rightInsetField = insetsField("right");
        int topInset = (Integer) Fields.value(insets, topInsetField);
        int rightInset = (Integer) Fields.value(insets, rightInsetField);
        int bottomInset = (Integer) Fields.value(insets, bottomInsetField);
        int leftInset = (Integer) Fields.value(insets, leftInsetField);
        return new Insets(topInset, rightInset, bottomInset, leftInset);
    }

    /**
     * Returns the {@code javafx.embed.swing.JFXPanel}'s location in its top level container.
     */
    private Point locationInWindow() {
        Method isShowingMethod = componentMethod("isShowing");
        if (!(Boolean) Methods.invoke(fxPanel, isShowingMethod)) {
            return Point.empty();
        }

        // JFXPanel can be added into another container or straight into a top level window.
        // Make sure JFXPanel is added into another container, if not, return Point.empty().
        Method getParentMethod = componentMethod("getParent");
        Object parent = Methods.invoke(fxPanel, getParentMethod);
        if (parent == null) {
            return Point.empty();
        }

        // The top level container can be the JFXPanel's direct parent or one of its
        // further ancestors.
        Object container = topLevelContainerOf(parent);

        Method getLocationMethod = componentMethod("getLocationOnScreen");
        Object locationOnScreen = Methods.invoke(fxPanel, getLocationMethod);
        Method getWindowLocationOnScreenMethod = componentMethod("getLocationOnScreen");
        Object windowLocationOnScreen = Methods.invoke(container,
                                                             getWindowLocationOnScreenMethod);
        Field fieldX = Fields.declaredField(AWT_POINT, "x");
        Field fieldY = Fields.declaredField(AWT_POINT, "y");
        int locationOnScreenX = (Integer) Fields.value(locationOnScreen, fieldX);
        int locationOnScreenY = (Integer) Fields.value(locationOnScreen, fieldY);
        int windowLocationOnScreenX = (Integer) Fields.value(windowLocationOnScreen,
                                                         fieldX);
        int windowLocationOnScreenY = (Integer) Fields.value(windowLocationOnScreen,
                                                         fieldY);

        int x = locationOnScreenX - windowLocationOnScreenX;
        int y = locationOnScreenY - windowLocationOnScreenY;

        if (Environment.isMac()) {
            Method getHeight = componentMethod("getHeight");

            int containerHeight = (Integer) Methods.invoke(container, getHeight);
            int componentHeight = (Integer) Methods.invoke(fxPanel, getHeight);

            y = containerHeight - componentHeight - y;
        }

        return Point.of(x, y);
    }

    /**
     * Obtains the native handle of the AWT window that contains this JFXPanel.
     *
     * @return the platform specific AWT window handle of the parent frame.
     */
    Optional<Long> awtWindowId() {
        Object awtWindow = awtWindow();

        if (awtWindow != null) {
            long handle = AwtHelperLibrary.instance().getWindowHandle((java.awt.Window) awtWindow);
            return handle == 0 ? Optional.empty() : Optional.of(handle);
        }
        return Optional.empty();
    }

    /**
     * Obtains the AWT window that contains this JFXPanel.
     */
    private Object awtWindow() {
        Method method = Methods.getMethod(SWING_UTILITIES, "getWindowAncestor", AWT_COMPONENT);
        return Methods.invokeStatic(method, fxPanel);
    }

    /**
     * Checks if the given object is a {@code javafx.embed.swing.JFXPanel} instance.
     */
    private static boolean isJfxPanel(Object object) {
        try {
            Class<?> cls = object.getClass();
            return Classes.forName("javafx.embed.swing.JFXPanel").isAssignableFrom(cls);
        } catch (ReflectionException ignored) {
        }
        return false;
    }

    private static Optional<Object> getJFxPanel(Window window) {
        try {
            Class<?> embeddedWindow = Classes.forName(EMBEDDED_WINDOW_FQN);
            if (window.getClass().equals(embeddedWindow)) {
                Object host = getHost(window);
                Field fxPanel = Fields.declaredField(host.getClass(), "this$0");
                AccessibleObjects.makeAccessible(fxPanel);
                return Optional.ofNullable(fxPanel.get(host));
            }
        } catch (IllegalAccessException | InaccessibleObjectException e) {
            Logger.error(ERROR_MESSAGE, e);
        } catch (Exception e) {
            Logger.error("Failed to get embedded outer from {0}, reason: {1}", window, e);
        }
        return Optional.empty();
    }

    private static Object getHost(Window window) {
        Field hostField = Fields.declaredField(EMBEDDED_WINDOW_FQN, "host");
        return Fields.value(window, hostField);
    }

    private static Field insetsField(String fieldName) {
        return Fields.declaredField(AWT_INSETS, fieldName);
    }

    private static Method componentMethod(String methodName) {
        return Methods.getMethod(AWT_COMPONENT, methodName);
    }

    private static Object topLevelContainerOf(Object container) {
        Method method = componentMethod("getParent");
        Object parent = Methods.invoke(container, method);
        if (parent != null && !AWT_WINDOW.isAssignableFrom(parent.getClass())) {
            return topLevelContainerOf(parent);
        }
        return container;
    }
}
