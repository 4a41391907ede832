/*
 * Hosts a rendered web page inside a JavaFX BrowserView by adding a content node as the view's
 * child and keeping a native browser widget in step with that node. The constructor wires trackers
 * for the scene and window, the parent tab, the ancestors' visibility and the display, and their
 * callbacks drive show, hide and updateBounds. show attaches every input, focus, cursor, tooltip
 * and drag-and-drop listener to the toolkit node and shows the widget, and hide undoes the same
 * steps; the isWidgetShown flag turns repeated calls into no-ops. Keyboard input goes through
 * either a native listener bound to the window handle or a Java key listener. When the browser
 * closes, close detaches the trackers and hides the widget on the JavaFX thread.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.internal.DropDownCreated;
import com.teamdev.jxbrowser.browser.event.internal.DropDownDeleted;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.NativeEventListener;
import com.teamdev.jxbrowser.browser.internal.callback.AccessibilityRequestFocusCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.AccessibilityRequestFocus;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeKeyEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeMouseEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeWindowsTouchEvent;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.AncestorsVisibilityTracker;
import com.teamdev.jxbrowser.view.javafx.internal.DisplayWatcher;
import com.teamdev.jxbrowser.view.javafx.internal.FxOnScreenKeyboard;
import com.teamdev.jxbrowser.view.javafx.internal.NodeVisibility;
import com.teamdev.jxbrowser.view.javafx.internal.ParentTabTracker;
import com.teamdev.jxbrowser.view.javafx.internal.RenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.dnd.DragAndDropBridge;
import com.teamdev.jxbrowser.view.javafx.internal.window.FxPanel;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.util.Optional;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.stage.Window;

/**
 * Provides rendering of the web page to a JavaFX {@link Node}.
 */
public abstract class OffScreenRenderWidget<N extends Node> implements RenderWidget<N> {

  /**
   * Native side of the view: it receives bounds, focus, show and hide requests and the native
   * input events that the interceptor forwards.
   */
  protected final BrowserWidget widget;
  private final BrowserView browserView;
  /**
   * The canvas used for rendering the page into.
   */
  private final ContentNode<N> node;
  /**
   * Given a method reference rather than a window, so the window tracked at the moment of each
   * call is used and not a value fixed at construction.
   */
  private final InputMethods inputMethods;
  /**
   * The bridge that connects the native DnD engine and the JavaFX.
   */
  private final DragAndDropBridge dnd;
  /**
   * Tracks a scene and a window which are used by {@link #node}.
   */
  private final SceneTracker sceneTracker;
  /**
   * Tracks changes of the display where the browser view's window is placed.
   */
  private final DisplayWatcher displayWatcher;
  /**
   * Observes the web page being rendered for changing its bounds.
   */
  private final SizeChangedListener sizeChangedListener;
  /**
   * Observes input events coming from the {@link #node}.
   */
  private final NativeEventListener nativeEventListener;
  /**
   * Observes input events coming from Java layer.
   */
  private final KeyListener keyListener;
  /**
   * Observes visibility of the current browser tab.
   */
  private final ParentTabTracker tabTracker;
  /**
   * Observes visibility of the {@link #browserView}'s ancestors.
   */
  private final AncestorsVisibilityTracker ancestorsVisibilityTracker;
  private final FocusListener focusListener;
  private final MouseListener mouseListener;
  private final ScrollListener scrollListener;
  private final CursorListener cursorListener;
  private final TooltipListener tooltipListener;
  private final TakeFocusCallback takeFocusCallback;
  /**
   * Kept so that close can stop listening for the browser's closing.
   */
  private final Subscription browserClosed;
  /**
   * A new instance is created on each show and only its native listeners are removed on hide.
   */
  private FxOnScreenKeyboard onScreenKeyboard;
  /**
   * Subscriptions to the drop-down events, used on Mac.
   */
  private Subscription dropDownCreated;
  private Subscription dropDownDeleted;
  /**
   * Shows if drag-n-drop support is enabled.
   */
  private boolean isDndEnabled;
  /**
   * Set at the end of show and cleared at the end of hide; both methods return early on the wrong
   * value, so several trackers can call them without attaching listeners twice.
   */
  private boolean isWidgetShown;
  /**
   * Fixed once per instance; when true, show does not attach the JavaFX scroll listener to the
   * node.
   */
  private final boolean isWindowsNativeInput;

  OffScreenRenderWidget(BrowserWidget widget, BrowserView browserView, ContentNode<N> node) {
    this.widget = widget;
    this.browserView = browserView;
    this.node = node;
    this.inputMethods = new InputMethods(widget, this::window);
    this.isDndEnabled = true;
    this.dnd = new DragAndDropBridge(widget);
    // Deselecting the tab unfocuses and hides the widget, and selecting it shows the widget again.
    // The tracker is attached through reattach each time the scene tracker reports a new scene.
    this.tabTracker = ParentTabTracker
        .newBuilder()
        .forNode(browserView)
        .whenTabSelected(this::show)
        .whenTabDeselected(this::onTabDeselected)
        .build();
    // Window appearance and disappearance map to show and hide, moves to updateBounds, and
    // minimize or restore go straight to the widget.
    this.sceneTracker = SceneTracker.newBuilder()
                                    .forBrowserView(browserView)
                                    .onSceneSwitched(tabTracker::reattach)
                                    .onWindowAppeared(this::show)
                                    .onWindowDisappeared(this::hide)
                                    .onWindowMoved(this::updateBounds)
                                    .onWindowMinimized(widget::minimize)
                                    .onWindowRestored(widget::restore)
                                    .build();
    this.displayWatcher = DisplayWatcher.newBuilder()
                                        .onDisplayChanged(this::updateDisplay)
                                        .build();
    this.ancestorsVisibilityTracker = AncestorsVisibilityTracker.newBuilder()
                                                                .browserView(browserView)
                                                                .onShow(this::show)
                                                                .onHide(this::hide)
                                                                .build();
    // The interceptor posts every native event onto the JavaFX thread before dispatching it to the
    // widget.
    this.nativeEventListener =
            NativeEventListener.createDpiAware(widget, new EventsInterceptorImpl());
    this.mouseListener = MouseListener.newBuilder(widget)
                                      .dnd(dnd)
                                      .inputMethods(inputMethods)
                                      .jfxPanelAdjustment(this::adjustPointConsideringFxPanel)
                                      .build();
    this.scrollListener = ScrollListener
            .newBuilder(widget)
            .jfxPanelAdjustment(this::adjustPointConsideringFxPanel)
            .build();
    this.keyListener = new KeyListener(inputMethods, widget);
    this.focusListener = new FocusListener(widget, inputMethods, nativeEventListener);
    this.cursorListener = new CursorListener(widget);
    this.tooltipListener = new TooltipListener(widget);
    this.takeFocusCallback = new TakeFocusCallback(widget);
    this.sizeChangedListener = new SizeChangedListener(this::updateBounds);
    // The event may arrive on another thread, so close is posted to the JavaFX thread.
    this.browserClosed = widget.browser().on(BrowserClosed.class, event -> Platform.runLater(
            this::close));

    // The trackers are attached only after the listeners their callbacks use have been built.
    ancestorsVisibilityTracker.attach();
    sceneTracker.attach();
    // Windows only; the property defaults to true when it is not set.
    isWindowsNativeInput = Environment.isWindows() &&
                           SystemProperties.getAsBool("jxbrowser.native.input.enabled", true);
  }

  /**
   * If {@code browserView} is visible on the scene displays the {@link #node} as an ancestor of the
   * {@link #browserView}.
   * <p>
   * Starts rendering web page into the {@link #node}.
   */
  protected void show() {
    // Returns without doing anything when the widget is already shown, when no window is tracked
    // yet, or when the view is not visible on its scene, so show can safely be triggered by any
    // tracker.
    if (isWidgetShown || window() == null || !NodeVisibility.isVisibleOnScene(browserView)) {
      return;
    }
    N toolkitNode = node.toolkitNode();
    // Configured before the node is added to the view, so its handlers and focus traversability
    // are in place as soon as it is in the scene.
    configureNewNode(toolkitNode);
    browserView.getChildren().add(toolkitNode);
    if (isDndEnabled) {
      dnd.attach(toolkitNode);
    }
    sceneTracker.startTrackingLocation();
    sceneTracker.startTrackingMinimizing();
    NativeAwareWindow window = window();
    // A display change updates the widget's display id and recomputes its bounds.
    displayWatcher.attach(window);
    inputMethods.attach(toolkitNode);
    sizeChangedListener.attach(node);
    focusListener.attach(toolkitNode);
    mouseListener.attach(toolkitNode);
    if (!isWindowsNativeInput) {
      scrollListener.attach(toolkitNode);
    }
    cursorListener.attach(toolkitNode);
    tooltipListener.attach(toolkitNode);
    takeFocusCallback.attach(toolkitNode);
    attachKeyboardListener(toolkitNode);
    attachScreenKeyboardListener();
    // Only passes the native window id to the widget when the id can be found; without it the
    // widget gets no host window.
    window.findNativeId().ifPresent(widget::assignHostWindow);
    widget.show();
    // A node that is already focused produces no focus change, so the widget and the native
    // listener are told about focus directly.
    if (toolkitNode.isFocused()) {
      widget.focus();
      nativeEventListener.focusGained();
    }
    // Runs after widget.show so the shown widget gets the node's current geometry straight away.
    updateBounds();

    // Keep the focus while a drop-down is shown.
    if (Environment.isMac()) {
      // While a drop-down exists, the focus listener skips unfocusing, which keeps the page
      // focused while the popup has the input.
      dropDownCreated = widget.on(DropDownCreated.class,
                                  (event) -> focusListener.skipUnfocus(true));
      dropDownDeleted = widget.on(DropDownDeleted.class,
                                  (event) -> focusListener.skipUnfocus(false));
    }

    if (Environment.isMac()) {
      // Moves JavaFX focus to the node later on the JavaFX thread when it does not have it, and
      // always reports the focus as acquired.
      widget.set(AccessibilityRequestFocusCallback.class, params -> {
        if (!toolkitNode.isFocused()) {
          Platform.runLater(toolkitNode::requestFocus);
        }
        return AccessibilityRequestFocus.Response
                .newBuilder()
                .setFocusAcquired(true)
                .build();
      });
    }
    isWidgetShown = true;
  }

  private void attachScreenKeyboardListener() {
    onScreenKeyboard = FxOnScreenKeyboard.newInstance(window(), widget.browser());
    onScreenKeyboard.addNativeListeners();
  }

  private void detachScreenKeyboardListener() {
    onScreenKeyboard.removeNativeListeners();
  }

  private void attachKeyboardListener(Node toolkitNode) {
    // Reads the property again on each call, unlike isWindowsNativeInput, and applies it on every
    // platform.
    boolean isNativeInputEnabled =
            SystemProperties.getAsBool("jxbrowser.native.input.enabled", true);
    if (isNativeInputEnabled) {
      Optional<Long> windowHandle = window().findNativeId();
      if (windowHandle.isPresent()) {
        // detachKeyboardListener checks isActive to decide whether to stop this native listener or
        // to detach the Java key listener.
        nativeEventListener.start(windowHandle.get(), toolkitNode.isFocused());
      } else {
        // The native window handle is unavailable, so keyboard input goes through Java.
        keyListener.attach(toolkitNode);
        Logger.warn("Failed to find the native window handle. " +
                    "Falling back to Java keyboard input.");
      }
    } else {
      // Native input handling is deactivated via the system property.
      keyListener.attach(toolkitNode);
    }
  }

  /**
   * Translates a point through FxPanel for the current window; when no window is tracked, the
   * point is returned unchanged.
   */
  private Point adjustPointConsideringFxPanel(Point fxPanelPosition) {
    NativeAwareWindow window = window();
    if (window != null) {
      return FxPanel.localPoint(window, fxPanelPosition);
    }
    return fxPanelPosition;
  }

  private void detachKeyboardListener() {
    if (nativeEventListener.isActive()) {
      nativeEventListener.stop();
    } else {
      keyListener.detach();
    }
  }

  /**
   * Removes the {@link #node} from the children of the {@link #browserView}.
   * <p>
   * Stops rendering web page into the {@link #node}.
   */
  protected void hide() {
    // Does nothing unless show completed, so every listener and subscription released below is
    // known to have been set up.
    if (!isWidgetShown) {
      return;
    }
    browserView.getChildren().remove(node.toolkitNode());
    displayWatcher.detach();
    dnd.detach();
    inputMethods.detach();
    takeFocusCallback.detach();
    focusListener.detach();
    mouseListener.detach();
    scrollListener.detach();
    detachKeyboardListener();
    detachScreenKeyboardListener();
    // A closed widget is not asked to hide.
    if (!widget.isClosed()) {
      widget.hide();
    }
    sceneTracker.stopTrackingMinimizing();
    sceneTracker.stopTrackingLocation();
    // Subclasses can keep size tracking while hidden so the bounds follow resizing, for example
    // when a tab is deselected; close detaches it in every case.
    if (!trackSizeWhenHidden()) {
      sizeChangedListener.detach();
    }
    cursorListener.detach();
    tooltipListener.detach();
    if (Environment.isMac()) {
      // These subscriptions are made in show on Mac, and hide reaches this point only after show
      // has run.
      dropDownCreated.unsubscribe();
      dropDownDeleted.unsubscribe();
    }
    isWidgetShown = false;
  }

  /**
   * Returns {@code true} if the widget is shown, {@code false} otherwise.
   *
   * @return {@code true} if the widget is shown
   */
  protected boolean isWidgetShown() {
    return isWidgetShown;
  }

  private void onTabDeselected() {
    // Focus is released before hide removes the node, while the node can still report that it is
    // focused.
    if (node.toolkitNode().isFocused()) {
      widget.unfocus();
      nativeEventListener.focusLost();
    }
    hide();
  }

  /**
   * Enables drag-n-drop support.
   */
  public void enableDragAndDrop() {
    isDndEnabled = true;
    // Attaches right away even when the widget is hidden; show attaches again only while the flag
    // is set.
    if (node != null) {
      dnd.attach(node.toolkitNode());
    }
  }

  /**
   * Disables drag-n-drop support which is enabled by default.
   */
  public void disableDragAndDrop() {
    isDndEnabled = false;
    dnd.detach();
  }

  public void setEnabledExternalDrag(boolean enabled) {
    dnd.setEnabledExternalDrag(enabled);
  }

  /**
   * Returns whether we need to track resizing of a window while a container is invisible or it is
   * detached from a scene.
   * <p>
   * It can happen when a tab of a {@code TabPane} is deselected. In this case, we should track
   * resizing to update a bounds of the {@link #node}
   */
  protected abstract boolean trackSizeWhenHidden();

  /**
   * Stops listening for browser closing at once, then detaches every tracker and hides the widget
   * on the JavaFX thread so no tracker can show it again.
   */
  protected void close() {
    browserClosed.unsubscribe();
    Platform.runLater(() -> {
      tabTracker.detach();
      sceneTracker.detach();
      ancestorsVisibilityTracker.detach();
      sizeChangedListener.detach();
      hide();
    });
  }

  /**
   * Makes the node focus traversable, focuses it on mouse press and keeps its mouse events from
   * reaching the view's ancestors.
   */
  private void configureNewNode(Node node) {
    node.setFocusTraversable(true);
    requestFocusOnMousePressed(node);
    setUpMouseEventConsumer(node);
  }

  private void requestFocusOnMousePressed(Node node) {
    // Replaces any earlier onMousePressed handler on the node, and the focus request runs after
    // the press has been handled.
    node.setOnMousePressed(e -> Platform.runLater(node::requestFocus));
  }

  private void setUpMouseEventConsumer(Node node) {
    // Consume all mouse events that reach the node.
    EventHandler<MouseEvent> consumer = javafx.event.Event::consume;
    // Consuming the event at the node stops it from bubbling to the browser view and its parents.
    node.addEventHandler(MouseEvent.ANY, consumer);
  }

  private void updateDisplay(Display display) {
    widget.displayId(display.id());
    updateBounds();
  }

  protected NativeAwareWindow window() {
    return sceneTracker.window();
  }

  /**
   * Sets the bounds and position of the widget.
   */
  protected void updateBounds() {
    if (node == null) {
      return;
    }
    // Sizes are truncated to whole pixels, so a width of 640.7 becomes 640.
    int width = (int) node.getWidth();
    int height = (int) node.getHeight();
    N toolkitNode = node.toolkitNode();
    Scene scene = toolkitNode.getScene();
    // Bounds are sent only for a node that has a nonzero size and belongs to a scene.
    if (width > 0 && height > 0 && scene != null) {
      Point2D widgetLocation = toolkitNode.localToScreen(0, 0);
      double screenX = widgetLocation.getX();
      double screenY = widgetLocation.getY();
      double sceneX = scene.getX();
      double sceneY = scene.getY();
      Window window = scene.getWindow();
      double windowX = window.getX();
      double windowY = window.getY();
      // The node's screen position minus the window origin and the scene's offset inside the
      // window. For example, a node at screen x 300 in a window at x 100 whose scene starts 8
      // pixels in gives x 192.
      Point inWindow = Point.of((int) Math.round(screenX - windowX - sceneX),
                                (int) Math.round(screenY - windowY - sceneY));
      // FxPanel adjusts the window point, using the node's height, when the window needs it.
      inWindow = FxPanel.inWindowPoint(window, node.getHeight(), inWindow);
      Rect boundsInWindow = Geometry.newRect(inWindow.x(),
                                             inWindow.y(),
                                             width,
                                             height);
      Rect boundsInScreen = Geometry.newRect(screenX, screenY, width, height);
      // The native listener and the widget get the same in-window rectangle; the widget also gets
      // the unrounded screen position.
      nativeEventListener.updateBounds(boundsInWindow);
      widget.bounds(boundsInWindow, boundsInScreen);
    }
  }

  @Override
  public Optional<N> node() {
    if (node != null) {
      return Optional.of(node.toolkitNode());
    }
    return Optional.empty();
  }

  /**
   * Sends native key, mouse and touch events to the widget on the JavaFX thread, and reports
   * JavaFX mouse enter and exit on the node to the native listener.
   */
  private class EventsInterceptorImpl implements NativeEventListener.EventInterceptor,
                                                 EventHandler<MouseEvent> {

    public void intercept(NativeKeyEvent keyEvent) {
      Platform.runLater(() -> widget.dispatch(keyEvent));
    }

    public void intercept(NativeMouseEvent mouseEvent, MouseEventType eventType) {
      // Native mouse events are skipped while dragging or when the view is disabled.
      if (!dnd.isDragging() && !browserView.disabledProperty().get()) {
        Platform.runLater(() -> widget.dispatch(mouseEvent));
      }
    }

    public void intercept(NativeWindowsTouchEvent touchEvent) {
      Platform.runLater(() -> widget.dispatch(touchEvent));
    }

    public void start() {
      // Registers itself for every mouse event on the current toolkit node; stop removes the same
      // registration.
      node.toolkitNode().addEventHandler(MouseEvent.ANY, this);
    }

    public void stop() {
      node.toolkitNode().removeEventHandler(MouseEvent.ANY, this);
    }

    @Override
    public void handle(MouseEvent mouseEvent) {
      // Only enter and exit events are acted on; every other mouse event type is ignored.
      EventType<? extends MouseEvent> eventType = mouseEvent.getEventType();
      if (eventType == MouseEvent.MOUSE_ENTERED) {
        nativeEventListener.mouseEntered();
      } else if (eventType == MouseEvent.MOUSE_EXITED) {
        nativeEventListener.mouseExited();
      }
    }
  }
}
