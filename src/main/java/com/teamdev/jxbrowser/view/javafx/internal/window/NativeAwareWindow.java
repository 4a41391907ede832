package com.teamdev.jxbrowser.view.javafx.internal.window;

import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.window.reflection.PlatformWindow;

import java.util.Optional;
import java.util.UUID;

import javafx.event.EventHandler;
import javafx.scene.AccessibleRole;
import javafx.scene.Parent;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * Unifies working with JavaFX windows across multiple JDKs and environments.
 *
 * <p>This class introduces a native ID support for {@link javafx.stage.Window}
 * that doesn't have this feature.
 *
 * <p>The {@link #nativeId()} method discovers the window's native ID with these approaches:
 * <ul>
 *     <li>From the AWT window if the window is embedded into a JFXPanel;</li>
 *     <li>Using an accessibility link on macOS;</li>
 *     <li>Using the {@link BeaconWindow} helper class on Linux and Windows;</li>
 *     <li>Through the JavaFX internal API if JNI embedding is disabled or in a native image.</li>
 * </ul>
 */
public final class NativeAwareWindow {

    /**
     * The cache uses zero to mean that no ID is known, so a discovered ID of zero counts as not
     * found.
     */
    private static final long NO_ID = 0;

    private final EventHandler<WindowEvent> windowHiddenHandler;
    private final BrowserView browserView;

    private long nativeId;
    private Window window;
    private BeaconWindow beacon;

    public static NativeAwareWindow newInstance(Window window, BrowserView browserView) {
        Preconditions.checkNotNull(window);
        Preconditions.checkNotNull(browserView);
        return new NativeAwareWindow(window, browserView);
    }

    private NativeAwareWindow(Window window, BrowserView browserView) {
        this.browserView = browserView;
        this.window = window;
        this.nativeId = NO_ID;
        this.beacon = new BeaconWindow();
        // Clearing the cache on hide makes the next lookup after the window is shown again
        // discover the ID anew.
        this.windowHiddenHandler = event -> {
            nativeId = NO_ID;
        };
        window.addEventHandler(WindowEvent.WINDOW_HIDDEN, windowHiddenHandler);
    }

    public Window toolkitWindow() {
        return window;
    }

    public void focusNatively() {
        // This throws IllegalStateException on other platforms. It also throws if the window is
        // showing and focused but no ID can be found.
        Preconditions.checkState(Environment.isWindows());
        if (window.isShowing() && window.isFocused()) {
            ToolkitLibrary.instance().focusHWND(nativeId());
        }
    }

    /**
     * Provides the window's native ID.
     *
     * @return the native ID or throws {@code IllegalStateException}.
     * If the window is not visible, {@code IllegalStateException} will be thrown.
     */
    public long nativeId() {
        Optional<Long> nativeId = findNativeId();
        if (!nativeId.isEmpty()) {
            return nativeId.get();
        }
        throw new IllegalStateException("Failed to get native widget ID");
    }

    /**
     * Finds this window's native ID.
     *
     * <p>Returns {@link Optional#empty()} if the window is detached or not showing.
     * The discovered ID is cached until the window is hidden.
     */
    public Optional<Long> findNativeId() {
        if (window == null || !window.isShowing()) {
            return Optional.empty();
        }
        // Discovery runs only while nothing is cached, so a failed attempt is retried on the next
        // call.
        if (nativeId == NO_ID) {
            discoverNativeId().ifPresent(id -> nativeId = id);
        }
        return nativeId == NO_ID ? Optional.empty() : Optional.of(nativeId);
    }

    /**
     * Afterwards findNativeId() returns empty, nativeId() throws, and toolkitWindow() returns
     * null.
     */
    public void detach() {
        window.removeEventHandler(WindowEvent.WINDOW_HIDDEN, windowHiddenHandler);
        nativeId = NO_ID;
        beacon = null;
        window = null;
    }

    private Optional<Long> discoverNativeId() {
        if (!window.isShowing()) {
            Logger.debug("Window must be showing to get its native id");
            return Optional.empty();
        }
        // A window hosted in a JFXPanel takes its handle from the AWT window, ahead of every other
        // approach.
        Optional<Long> awtWindowHandle = FxPanel.findFor(window).flatMap(FxPanel::awtWindowId);
        if (awtWindowHandle.isPresent()) {
            return awtWindowHandle;
        }
        // Setting this property at all, or running in a native image, selects the internal API on
        // every platform.
        if (SystemProperties.hasProperty("jxbrowser.javafx.jni.embedding.disabled")
                || Environment.isNativeImage()) {
            return getHandleFromInternalApi();
        } else if (Environment.isMac()) {
            return getHandleFromAX();
        } else {
            return beacon.findOwnerId(window);
        }
    }

    private Optional<Long> getHandleFromInternalApi() {
        Optional<PlatformWindow> platformWindow = PlatformWindow.from(window);
        // macOS yields the native view rather than the native window.
        if (Environment.isMac()) {
            return platformWindow.flatMap(PlatformWindow::getNativeView);
        }
        return platformWindow.flatMap(PlatformWindow::getNativeWindow);
    }

    /* Finds the NSView of the window by temporarily marking the scene root
     * with a unique accessibility link and restoring its original accessibility data. */
    private Optional<Long> getHandleFromAX() {
        // This requires the browser view to be in a scene. A fresh UUID per call keeps the lookup
        // from matching any other mark.
        Parent node = browserView.getScene()
                                 .getRoot();
        String originalText = node.getAccessibleText();
        AccessibleRole originalRole = node.getAccessibleRole();
        String link = "JxBrowser_" + UUID.randomUUID();
        node.setAccessibleText(link);
        node.setAccessibleRole(AccessibleRole.HYPERLINK);

        long handle = ToolkitLibrary.instance()
                                    .findNsViewByAxLink(link);

        // The original accessibility data is restored before the result is checked, whether or not
        // a view was found.
        node.setAccessibleText(originalText);
        node.setAccessibleRole(originalRole);
        // A zero handle means no view carried the link.
        return handle != 0 ? Optional.of(handle) : Optional.empty();
    }
}
