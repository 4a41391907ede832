/*
 * Follows the browser view's scene property, then that scene's window property, and then the
 * window's showing, position and iconified properties, turning each change into a callback. A
 * scene change is handled later on the JavaFX thread: the old scene's window listener and window
 * are dropped before the new scene's window is taken. Adding a window wraps it in a
 * NativeAwareWindow, registers the listeners and then reports that the window appeared. Removing
 * it reports that the window disappeared first and then unregisters the listeners. The owner can
 * also start or stop location and minimize tracking while a window stays tracked.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Tracks the scene and the window which are used by the browser view.
 */
final class SceneTracker implements ChangeListener<Scene> {

  private final BrowserView browserView;
  private final Runnable onSceneSwitched;
  private final Runnable onWindowAppeared;
  private final Runnable onWindowDisappeared;
  private final ChangeListener<Number> locationListener;
  private final ChangeListener<Window> windowListener;
  private final ChangeListener<Boolean> iconifiedListener;
  private final ChangeListener<Boolean> showingListener;
  /**
   * Scene whose window property is being observed; null before the first scene change and after
   * detach.
   */
  private Scene scene;
  /**
   * Wrapper of the tracked window; null whenever no window is tracked, which makes the start and
   * stop tracking methods do nothing.
   */
  private NativeAwareWindow window;

  private SceneTracker(BrowserView browserView, Runnable onSceneSwitched,
                       Runnable onWindowAppeared, Runnable onWindowDisappeared,
                       Runnable onWindowMoved, Runnable onWindowRestored,
                       Runnable onWindowMinimized) {
    this.browserView = browserView;
    this.onSceneSwitched = onSceneSwitched;
    this.onWindowAppeared = onWindowAppeared;
    this.onWindowDisappeared = onWindowDisappeared;
    this.showingListener = (observable, oldValue, showing) -> {
      if (showing) {
        onWindowAppeared.run();
      } else {
        onWindowDisappeared.run();
      }
    };
    // Registered on both x and y, so a move that changes both coordinates runs onWindowMoved
    // twice.
    this.locationListener = (observable, oldValue, newValue) -> onWindowMoved.run();
    this.iconifiedListener = (observable, oldValue, minimized) -> {
      if (minimized) {
        onWindowMinimized.run();
      } else {
        onWindowRestored.run();
      }
    };
    // A non-null window is added; a null one means the scene lost its window, so the tracked one
    // is removed.
    this.windowListener = (observable, oldWindow, newWindow) -> {
      if (newWindow != null) {
        addWindow(newWindow);
      } else {
        removeWindow();
      }
    };
  }

  /**
   * Returns a new {@link Builder SceneTracker builder}.
   *
   * @return {@link Builder SceneTracker builder}
   */
  static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Attaches itself to the {@link BrowserView#sceneProperty() } to track the changes of the scene
   * property {@link BrowserView}.
   */
  void attach() {
    this.browserView.sceneProperty().addListener(this);
  }

  /**
   * Detaches itself from the {@link BrowserView#sceneProperty() } stopping scene and window
   * tracking.
   */
  void detach() {
    // Unlike a scene change, detaching acts at once, and it reports the window as disappeared if
    // one is tracked.
    this.browserView.sceneProperty().removeListener(this);
    if (scene != null) {
      scene.windowProperty().removeListener(windowListener);
      scene = null;
    }
    if (window != null) {
      removeWindow();
    }
  }

  @Override
  public void changed(ObservableValue<? extends Scene> observable, Scene oldScene, Scene newScene) {
    // Deferred to a later JavaFX pulse; the field scene still holds the previous scene here, while
    // newScene is the captured value.
    Platform.runLater(() -> {
      if (scene != null) {
        scene.windowProperty().removeListener(windowListener);
        // The callback for a disappeared window runs before the switch, so the owner hides while
        // the old window is still tracked.
        removeWindow();
      }
      scene = newScene;
      if (scene != null) {
        scene.windowProperty().addListener(windowListener);
        Window window = scene.getWindow();
        if (window != null) {
          addWindow(window);
        }
        // Runs only for a non-null scene and after any window of that scene has been added.
        onSceneSwitched.run();
      }
    });
  }

  NativeAwareWindow window() {
    return window;
  }

  void startTrackingMinimizing() {
    if (window != null) startTrackingMinimizing(window.toolkitWindow());
  }

  private void startTrackingMinimizing(Window window) {
    // Only a Stage has an iconified property; other window types are not tracked for minimizing.
    if (window instanceof Stage) {
      ((Stage) window).iconifiedProperty().addListener(iconifiedListener);
    }
  }

  void stopTrackingMinimizing() {
    if (window != null) stopTrackingMinimizing(window.toolkitWindow());
  }

  private void stopTrackingMinimizing(Window window) {
    if (window instanceof Stage) {
      ((Stage) window).iconifiedProperty().removeListener(iconifiedListener);
    }
  }

  void startTrackingLocation() {
    if (window != null) startTrackingLocation(window.toolkitWindow());
  }

  private void startTrackingLocation(Window window) {
    window.xProperty().addListener(locationListener);
    window.yProperty().addListener(locationListener);
  }

  void stopTrackingLocation() {
    if (window != null) stopTrackingLocation(window.toolkitWindow());
  }

  private void stopTrackingLocation(Window window) {
    window.xProperty().removeListener(locationListener);
    window.yProperty().removeListener(locationListener);
  }

  /**
   * The callback runs last, so when it calls window() it gets the new wrapper; show returns early
   * when window() is null.
   */
  private void addWindow(Window newWindow) {
    this.window = NativeAwareWindow.newInstance(newWindow, browserView);
    newWindow.showingProperty().addListener(showingListener);
    startTrackingLocation(newWindow);
    startTrackingMinimizing(newWindow);
    onWindowAppeared.run();
  }

  private void removeWindow() {
    if (window != null) {
      // The callback runs while the window is still tracked, so hide can still use it before the
      // listeners and the wrapper are released.
      onWindowDisappeared.run();
      Window toolkitWindow = window.toolkitWindow();
      toolkitWindow.showingProperty().removeListener(showingListener);
      stopTrackingLocation(toolkitWindow);
      stopTrackingMinimizing(toolkitWindow);
      window.detach();
      window = null;
    }
  }

  /**
   * Every callback should be set before build, since the listeners run them without null checks.
   */
  static final class Builder {

    private Runnable onSceneSwitched;
    private Runnable onWindowAppeared;
    private Runnable onWindowDisappeared;
    private Runnable onWindowMoved;
    private Runnable onWindowRestored;
    private Runnable onWindowMinimized;
    private BrowserView browserView;

    private Builder() {}

    Builder onSceneSwitched(Runnable onSceneSwitched) {
      this.onSceneSwitched = onSceneSwitched;
      return this;
    }

    Builder onWindowMoved(Runnable onWindowMoved) {
      this.onWindowMoved = onWindowMoved;
      return this;
    }

    Builder onWindowRestored(Runnable onWindowRestored) {
      this.onWindowRestored = onWindowRestored;
      return this;
    }

    Builder onWindowMinimized(Runnable onWindowMinimized) {
      this.onWindowMinimized = onWindowMinimized;
      return this;
    }

    Builder onWindowDisappeared(Runnable onWindowDisappeared) {
      this.onWindowDisappeared = onWindowDisappeared;
      return this;
    }

    Builder onWindowAppeared(Runnable onWindowAppeared) {
      this.onWindowAppeared = onWindowAppeared;
      return this;
    }

    Builder forBrowserView(BrowserView browserView) {
      this.browserView = browserView;
      return this;
    }

    SceneTracker build() {
      return new SceneTracker(browserView, onSceneSwitched, onWindowAppeared,
                              onWindowDisappeared, onWindowMoved, onWindowRestored,
                              onWindowMinimized);
    }
  }
}
