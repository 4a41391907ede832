/*
 * Embeds a native browser widget in a JavaFX StackPane and keeps it in step with the JavaFX scene
 * graph. A scene change is applied on the FX thread by setScene, which replaces the host window
 * through setHostWindow; that calls show, which registers size and focus listeners and attaches
 * the native widget to the window's native id, and the widget is displayed once onAttached runs.
 * Window, tab, ancestor, iconify, display, size and transform listeners then call show, hide or
 * notifyBoundsUpdated, which sends window-relative and screen bounds to the widget. The state
 * field keeps show and hide from running twice in a row, and close, run when the browser closes,
 * removes every registration.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.internal.rpc.Protobuf;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.window.FxPanel;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.scene.transform.Transform;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Implementation detail. Do not use it!
 */
public class WindowedWidget extends StackPane implements RenderWidget<WindowedWidget> {
    /**
     * Subscription to the browser's close event; it is cancelled only in close.
     */
    private final Subscription browserClosed;
    private final FocusListener focusListener;
    /**
     * Width and height each get their own listener instance, added in show and removed in
     * unregisterWidgetListeners; both just re-send bounds.
     */
    private final SizeChangedListener widthListener;
    private final SizeChangedListener heightListener;
    private final SceneWindowListener sceneWindowListener;
    private final SceneChangeListener sceneChangeListener;
    private final WindowShowingListener windowShowingListener;
    private final WindowLocationListener windowLocationListener;
    private final WindowIconifiedListener windowIconifiedListener;
    private final GlobalFocusOwnerListener globalFocusOwnerListener;
    private final SceneBasedPositionListener sceneBasedPositionListener;
    /**
     * Shows the widget when its enclosing tab is selected and hides it when the tab is deselected;
     * it is attached only while setScene has a non-null scene.
     */
    private final ParentTabTracker parentTabTracker;
    /**
     * Attached once in the constructor and detached only in close.
     */
    private final AncestorsVisibilityTracker ancestorsVisibilityTracker;

    private final BrowserWidget widget;
    private final BrowserView browserView;
    /**
     * Watches the host window's display; it is attached in addWindowListeners and detached in
     * detachFromHostWindow.
     */
    private final DisplayWatcher displayWatcher;

    /**
     * Created anew on every successful show; hide removes its native listeners, and the state
     * check keeps hide from running before the first show.
     */
    private FxOnScreenKeyboard onScreenKeyboard;
    /**
     * ATTACHED from the end of a successful show until the next hide; it guards against
     * registering listeners twice.
     */
    private State state;
    /**
     * Scene last applied by setScene; because that runs through runLater, it can briefly differ
     * from getScene().
     */
    private Scene scene;
    /**
     * Null until the first show; hide unsubscribes it but keeps the reference.
     */
    private Subscription focusGained;
    /**
     * The window that hosts this widget. Reassigned whenever the window of the scene changes.
     */
    private NativeAwareWindow hostWindow;

    /**
     * Starts DETACHED. Listeners are registered before the widget is added to browserView, so the
     * scene change caused by joining the view's scene is seen.
     */
    public WindowedWidget(BrowserWidget widget, BrowserView browserView) {
        this.widget = widget;
        this.browserView = browserView;
        state = State.DETACHED;
        focusListener = new FocusListener();
        widthListener = new SizeChangedListener();
        heightListener = new SizeChangedListener();
        sceneWindowListener = new SceneWindowListener();
        windowLocationListener = new WindowLocationListener();
        windowShowingListener = new WindowShowingListener();
        globalFocusOwnerListener = new GlobalFocusOwnerListener();
        sceneChangeListener = new SceneChangeListener();
        sceneBasedPositionListener = new SceneBasedPositionListener();
        windowIconifiedListener = new WindowIconifiedListener();
        parentTabTracker = ParentTabTracker.newBuilder()
                                           .forNode(this)
                                           .whenTabSelected(this::show)
                                           .whenTabDeselected(this::hide)
                                           .build();
        ancestorsVisibilityTracker = AncestorsVisibilityTracker.newBuilder()
                                                               .browserView(browserView)
                                                               .onShow(this::show)
                                                               .onHide(this::hide)
                                                               .build();
        displayWatcher = DisplayWatcher.newBuilder()
                                       .onDisplayChanged(this::onDisplayChanged)
                                       .build();

        setFocusTraversable(true);
        ancestorsVisibilityTracker.attach();
        sceneProperty().addListener(sceneChangeListener);
        localToSceneTransformProperty().addListener(sceneBasedPositionListener);
        // The close event may arrive off the FX thread, so close is deferred to it.
        browserClosed = widget.browser().on(BrowserClosed.class,
                event -> Platform.runLater(this::close));
        browserView.getChildren().add(this);
    }

    @Override
    public Optional<WindowedWidget> node() {
        return Optional.of(this);
    }

    /**
     * Removes the widget from the view and hides it first, then drops every listener. On Windows
     * native focus is handed back to the host window before detachFromHostWindow clears
     * hostWindow, because reFocusNativeWindow needs it.
     */
    private void close() {
        browserView.getChildren().remove(this);
        hide();
        sceneProperty().removeListener(sceneChangeListener);
        localToSceneTransformProperty().removeListener(sceneBasedPositionListener);
        parentTabTracker.detach();
        removeSceneListeners();
        ancestorsVisibilityTracker.detach();
        browserClosed.unsubscribe();
        if (hostWindow != null) {
            if (Environment.isWindows()) {
                reFocusNativeWindow();
            }
            detachFromHostWindow();
        }
    }

    private void setFocus(boolean focus) {
        if (focus) {
            widget.focus();
        } else {
            widget.unfocus();
        }
    }

    /**
     * Does nothing when already attached or when isNotVisible reports a hidden window, an
     * invisible ancestor or an unselected tab. The state becomes ATTACHED only after all
     * registrations and the attach call.
     */
    private void show() {
        if (state == State.ATTACHED
                || NodeVisibility.isNotVisible(this)) {
            return;
        }
        heightProperty().addListener(heightListener);
        widthProperty().addListener(widthListener);
        focusedProperty().addListener(focusListener);
        // When the browser gains focus, JavaFX focus is moved onto this node on the FX thread.
        focusGained = widget.browser().on(FocusGained.class,
                event -> Platform.runLater(this::requestFocus));
        // When the browser gives up focus, FocusTraversal moves JavaFX focus according to the
        // request on the FX thread; the reply is sent at once.
        widget.set(TakeFocusCallback.class, request -> {
            Platform.runLater(() -> FocusTraversal.traverseFocus(this, request));
            return TakeFocus.Response.newBuilder().setTake(Protobuf.empty()).build();
        });
        attach();
        // Uses hostWindow, which setHostWindow assigns before it calls show.
        onScreenKeyboard = FxOnScreenKeyboard.newInstance(hostWindow, widget.browser());
        onScreenKeyboard.addNativeListeners();
        state = State.ATTACHED;
    }

    /**
     * Reverses show: listeners and the focus callback are removed and the native widget is hidden
     * unless it is already closed. It stays attached to its window; only detach, run on Linux when
     * the window hides, releases it.
     */
    private synchronized void hide() {
        if (state == State.DETACHED) {
            return;
        }
        unregisterWidgetListeners();
        widget.remove(TakeFocusCallback.class);
        onScreenKeyboard.removeNativeListeners();
        if (!widget.isClosed()) {
            widget.hide();
        }
        state = State.DETACHED;
    }

    private void unregisterWidgetListeners() {
        focusedProperty().removeListener(focusListener);
        widthProperty().removeListener(widthListener);
        heightProperty().removeListener(heightListener);
        if (focusGained != null) {
            focusGained.unsubscribe();
        }
    }

    /**
     * Only on Linux is the native widget detached from the window.
     */
    private void detach() {
        if (Environment.isLinux()) {
            widget.detach();
        }
    }

    /**
     * Passes the host window's native id and the current size, truncated to int; for example 640.7
     * by 480.2 becomes 640 by 480. The callbacks may run off the FX thread.
     */
    private void attach() {
        if (NodeVisibility.isNotVisible(this)) {
            return;
        }
        Size initialSize = Size.of((int) getWidth(), (int) getHeight());
        widget.attach(hostWindow.nativeId(), this::onAttached, this::onAttachFailed, initialSize);
    }

    /**
     * Visibility is checked again on the FX thread because the node may have become invisible or
     * moved to an unselected tab between attach and this callback.
     */
    private void onAttached() {
        Platform.runLater(() -> {
            if (NodeVisibility.isVisibleOnScene(this)) {
                widget.show();
                notifyBoundsUpdated();
            }
        });
    }

    /**
     * A failed attach tears the widget down completely, as if the browser had closed.
     */
    private void onAttachFailed() {
        Platform.runLater(this::close);
    }

    /**
     * The size comes from mapping two corners into scene coordinates, so scaling transforms are
     * included; a 200 by 100 node under a 1.5 scale gives 300 by 150.
     */
    private void notifyBoundsUpdated() {
        if (NodeVisibility.isNotVisible(this)) {
            return;
        }
        Point2D scaledSize = localToScene(getWidth(), getHeight())
                .subtract(localToScene(0, 0));
        int width = (int) scaledSize.getX();
        int height = (int) scaledSize.getY();

        // Height and width here are already scaled by screenScale
        Scene scene = getScene();
        // A zero-sized or collapsed node, or one with no scene, sends no bounds.
        if (width > 0 && height > 0 && scene != null) {
            Point2D widgetLocation = localToScreen(0, 0);
            double screenX = widgetLocation.getX();
            double screenY = widgetLocation.getY();

            double sceneX = scene.getX();
            double sceneY = scene.getY();

            Window window = scene.getWindow();
            double windowX = window.getX();
            double windowY = window.getY();

            // The position inside the window is the screen position minus the window origin minus
            // the scene offset within the window; a widget at (510,340), a window at (500,300) and
            // a scene at (8,31) give (2,9).
            Point inWindow = Point.of((int) Math.round(screenX - windowX - sceneX),
                                      (int) Math.round(screenY - windowY - sceneY));
            // When the window is hosted in an FxPanel, the point is converted to that panel's AWT
            // coordinates.
            inWindow = adjustForFxPanel(window, inWindow);
            Rect boundsInWindow = Geometry.newRect(inWindow.x(), inWindow.y(), width, height);
            // The screen rectangle keeps the unrounded coordinates.
            Rect boundsInScreen = Geometry.newRect(screenX, screenY, width, height);
            widget.bounds(boundsInWindow, boundsInScreen);
        }
    }

    private Point adjustForFxPanel(Window window, Point point) {
        return FxPanel.findFor(window)
                      .map(panel -> panel.toAwtCoordinates(point))
                      .orElse(point);
    }

    /**
     * Both x and y share one location listener; the iconified listener applies only when the
     * window is a Stage.
     */
    private void addWindowListeners() {
        if (hostWindow == null) {
            return;
        }
        Window toolkitWindow = hostWindow.toolkitWindow();
        toolkitWindow.xProperty().addListener(windowLocationListener);
        toolkitWindow.yProperty().addListener(windowLocationListener);
        toolkitWindow.showingProperty().addListener(windowShowingListener);
        if (toolkitWindow instanceof Stage stage) {
            stage.iconifiedProperty().addListener(windowIconifiedListener);
        }
        displayWatcher.attach(hostWindow);
    }

    /**
     * The old window is torn down before the new one is wrapped. For a non-null window the
     * listeners are registered and show is called; for null only the field is cleared.
     */
    private void setHostWindow(Window newWindow) {
        if (hostWindow != null) {
            detachFromHostWindow();
            hide();
        }

        if (newWindow != null) {
            hostWindow = NativeAwareWindow.newInstance(newWindow, browserView);
            addWindowListeners();
            show();
        } else {
            hostWindow = null;
        }
    }

    /**
     * Unregister all listeners related to the old hosted window.
     */
    private void detachFromHostWindow() {
        // The null guard makes a second call harmless, since close and setHostWindow can both
        // reach here.
        if (hostWindow == null) {
            return;
        }
        Window toolkitWindow = hostWindow.toolkitWindow();
        toolkitWindow.xProperty().removeListener(windowLocationListener);
        toolkitWindow.yProperty().removeListener(windowLocationListener);
        toolkitWindow.showingProperty().removeListener(windowShowingListener);
        if (toolkitWindow instanceof Stage stage) {
            stage.iconifiedProperty().removeListener(windowIconifiedListener);
        }
        displayWatcher.detach();
        // After this, hostWindow is null, so addWindowListeners and reFocusNativeWindow do nothing
        // until a new window is set.
        hostWindow.detach();
        hostWindow = null;
    }

    /**
     * Works on the cached scene field rather than getScene(), so the add and remove calls always
     * pair on the same scene.
     */
    private void addSceneListeners() {
        if (scene != null) {
            scene.focusOwnerProperty().addListener(globalFocusOwnerListener);
            scene.windowProperty().addListener(sceneWindowListener);
        }
    }

    private void removeSceneListeners() {
        if (scene != null) {
            scene.focusOwnerProperty().removeListener(globalFocusOwnerListener);
            scene.windowProperty().removeListener(sceneWindowListener);
        }
    }

    /**
     * Sends the new display id, then sends the bounds again.
     */
    private void onDisplayChanged(Display display) {
        widget.displayId(display.id());
        notifyBoundsUpdated();
    }

    /**
     * Tracks changes of the scene this widget belongs to.
     */
    private class SceneChangeListener implements ChangeListener<Scene> {

        @Override
        public void changed(ObservableValue<? extends Scene> observable, Scene oldValue,
                            Scene newValue) {
            // The change is applied later on the FX thread, using the value captured here.
            Platform.runLater(() -> setScene(newValue));
        }

        private void setScene(Scene newScene) {
            if (scene != null) {
                // On Windows, when a focused widget leaves its scene, native focus goes back to
                // the host window before setHostWindow(null) releases it.
                if (newScene == null && Environment.isWindows() && isFocused()) {
                    reFocusNativeWindow();
                }
                // The old scene is torn down before the field is replaced, so removeSceneListeners
                // still targets it.
                parentTabTracker.detach();
                removeSceneListeners();
                setHostWindow(null);
            }
            scene = newScene;
            if (scene != null) {
                parentTabTracker.attach();
                addSceneListeners();
                setHostWindow(scene.getWindow());
            }
        }
    }

    /**
     * Windows only: the precondition fails on other systems; it does nothing when there is no host
     * window.
     */
    private void reFocusNativeWindow() {
        Preconditions.checkState(Environment.isWindows());
        if (hostWindow != null) {
            hostWindow.focusNatively();
        }
    }

    /**
     * Check the intentional focus switching between the out-of-process Browser and Java.
     */
    private class GlobalFocusOwnerListener implements ChangeListener<Node> {

        @Override
        public void changed(ObservableValue<? extends Node> observable, Node oldValue,
                            Node newValue) {
            // Acts only when focus moves from a WindowedWidget to a node that is not one, and only
            // if the JavaFX window itself is focused: Windows refocuses the native window and
            // Linux requests focus for the JavaFX window.
            if (oldValue instanceof WindowedWidget && !(newValue instanceof WindowedWidget)) {
                if (Environment.isWindows()) {
                    Scene scene = getScene();
                    if (scene != null && scene.getWindow().isFocused()) {
                        reFocusNativeWindow();
                    }
                }

                if (Environment.isLinux()) {
                    Scene scene = getScene();
                    if (scene != null && scene.getWindow().isFocused()) {
                        scene.getWindow().requestFocus();
                    }
                }
            }
        }
    }

    /**
     * Check for when the Window that the local instance is embedded into changes.
     */
    private class SceneWindowListener implements ChangeListener<Window> {

        @Override
        public void changed(ObservableValue<? extends Window> observable, Window oldValue,
                            Window newValue) {
            // Unlike a scene change, a window change is handled immediately on the notifying
            // thread.
            setHostWindow(newValue);
        }
    }

    private class WindowShowingListener implements ChangeListener<Boolean> {

        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
                            Boolean newValue) {
            // A shown window calls show; a hidden window calls hide and, on Linux, detaches the
            // native widget.
            if (newValue) {
                show();
            } else {
                hide();
                detach();
            }
        }
    }

    /**
     * Check the Window location.
     */
    private class WindowLocationListener implements ChangeListener<Number> {

        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue,
                            Number newValue) {
            notifyBoundsUpdated();
        }
    }

    /**
     * Tracks when the Window is minimized or restored.
     */
    private class WindowIconifiedListener implements ChangeListener<Boolean> {

        /**
         * Set on each minimize so restore undoes only what minimize did; a widget that was
         * detached when minimized is left alone on restore.
         */
        private boolean wasAttachedAtMinimize;

        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean wasIconified,
                            Boolean isIconified) {
            if (isIconified) {
                wasAttachedAtMinimize = state == State.ATTACHED;
                if (wasAttachedAtMinimize) {
                    minimize();
                }
            } else {
                if (wasAttachedAtMinimize) {
                    restore();
                }
            }
        }

        /**
         * On Linux the widget is shown again through show before the native restore; elsewhere
         * only the native widget is restored.
         */
        private void restore() {
            if (Environment.isLinux()) {
                show();
            }
            widget.restore();
        }

        /**
         * On Linux the widget is hidden, which sets the state to DETACHED, before the native
         * minimize.
         */
        private void minimize() {
            if (Environment.isLinux()) {
                hide();
            }
            widget.minimize();
        }
    }

    private class FocusListener implements ChangeListener<Boolean> {

        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
                            Boolean newValue) {
            // Keeps the native widget's focus in line with JavaFX focus.
            setFocus(newValue);
        }
    }

    private class SizeChangedListener implements ChangeListener<Number> {

        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue,
                            Number newValue) {
            notifyBoundsUpdated();
        }
    }

    /**
     * Tracks changes of the widget's position within the scene.
     */
    private class SceneBasedPositionListener implements ChangeListener<Transform> {

        @Override
        public void changed(ObservableValue<? extends Transform> observable, Transform oldValue,
                            Transform newValue) {
            // Skips when there is no scene, when the widget's parent or that parent's parent is
            // missing, when the scene has no window, or when the parent's screen position is NaN.
            if (getScene() == null || isDetachedFromScene()) {
                return;
            }
            if (getScene().getWindow() == null) {
                return;
            }
            Point2D parentPosition = getParent().localToScreen(0, 0);
            if (Double.isNaN(parentPosition.getX()) || Double.isNaN(parentPosition.getY())) {
                return;
            }
            notifyBoundsUpdated();
        }

        /**
         * True when the widget has no parent or its parent is not inside another node.
         */
        private boolean isDetachedFromScene() {
            Parent view = getParent();
            return view == null || view.getParent() == null;
        }
    }

    private enum State {

        ATTACHED,
        DETACHED;

    }
}
