/*
 * Builds a JavaFX StackPane that shows a Browser's rendered content and supplies the JavaFX-side
 * handlers the browser calls for dialogs, menus, file choosers and similar prompts. The static
 * factory checks the environment first, and then the constructor sets up everything in order. It
 * picks a render widget from the rendering mode and OS, registers the default callbacks, and
 * starts a suggestions listener. A BrowserClosed subscription undoes that setup once the browser
 * closes. The inner DragAndDropSupport sends each drag-and-drop switch both to the browser and, in
 * off-screen mode, to the render widget, and it reads the shared renderWidget field at call time.
 */
package com.teamdev.jxbrowser.view.javafx;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.internal.ShowTextReplacementMenuCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.ShowDropdownCallback;
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.platform.win.MessageLoopHelper;
import com.teamdev.jxbrowser.internal.ui.HeadlessToolkits;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultAlertCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultBeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultBeforeUnloadCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultConfirmCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenExtensionActionPopupCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenExternalAppCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenFileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenFilesCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenFolderCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenPopupCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultPrintCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultPromptCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultRequestPdfDocumentPasswordCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveAsPdfCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveCreditCardCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveFileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSavePasswordCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveUserDataProfileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSelectColorCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultShowContextMenuCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultShowDropdownCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultStartCaptureSessionCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultStartDownloadCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultUpdatePasswordCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultUpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.internal.DefaultShowSuggestionsCallback;
import com.teamdev.jxbrowser.view.javafx.callback.internal.DefaultShowTextReplacementMenuCallback;
import com.teamdev.jxbrowser.view.javafx.internal.RenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.WindowedWidget;
import com.teamdev.jxbrowser.view.javafx.internal.menu.SuggestionsListener;
import com.teamdev.jxbrowser.view.javafx.internal.offscreen.Graphics2dRenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.offscreen.IoSurfaceRenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.offscreen.OffScreenRenderWidget;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

/**
 * JavaFX {@link Node} that renders web content of a {@link Browser} instance.
 *
 * <pre>
 * Example of integrating the JavaFX BrowserView:
 *
 * {@literal @}Override
 * public void start(Stage primaryStage) {
 *  Pane root = new BorderPane(BrowserView.newInstance(browser));
 *  Scene scene = new Scene(root, 960, 600);
 *  primaryStage.setScene(scene);
 *  primaryStage.show();
 * }
 * </pre>
 *
 * <p>To get the {@link Browser} instance use the {@link #getBrowser()} method:
 *
 * <pre>
 * {@literal @}Override
 * public void handle(ActionEvent e) {
 *  System.out.println("Loading URL...");
 *  browserView.getBrowser().navigation().loadUrl(urlTextField.getText());
 * }
 * </pre>
 */
@SuppressWarnings("deprecation")
public final class BrowserView extends StackPane {

    /**
     * On Linux, if this system property is present, its value becomes the browser's forced scale
     * factor.
     */
    private static final String JAVAFX_SCALE_PROPERTY = "glass.gtk.uiScale";
    /**
     * The GTK version that checkEnvironment rejects on Linux.
     */
    private static final int GTK_VERSION_2 = 2;

    /**
     * Kept as the implementation type so that widget(), renderingMode() and dragAndDrop() can be
     * reached; newInstance casts whatever Browser it is given.
     */
    private final BrowserImpl browser;
    private final DragAndDrop dragAndDrop;
    private final DefaultCallbacks<BrowserCallback> defaultCallbacks;
    /**
     * Not final because the close handler that unsubscribes it is created in the same statement
     * that assigns it.
     */
    private Subscription onBrowserClosed;
    private final RenderingMode renderingMode;
    /**
     * Set to null once the browser closes, so every reader must handle null.
     */
    private RenderWidget<?> renderWidget;

    /**
     * Creates a new {@link BrowserView} instance with the given {@link Browser}.
     */
    public static BrowserView newInstance(Browser browser) {
        // Runs before construction, so an unsupported GTK setup fails before any callbacks or
        // listeners are attached to the browser.
        checkEnvironment();
        return new BrowserView(browser);
    }

    @SuppressWarnings("deprecation")
    private BrowserView(Browser browser) {
        Preconditions.checkNotNull(browser);
        Logger.debug("UI Toolkit: JavaFX");
        boolean nativeInputMethod = SystemProperties.getAsBool("jxbrowser.native.input.enabled", true);
        Logger.debug(String.format("Input method: %s", nativeInputMethod ? "native" : "Java"));
        this.browser = (BrowserImpl) browser;
        // Must be read before defaultCallbacks() and createRenderWidget(), because both branch on
        // renderingMode.
        renderingMode = this.browser.renderingMode();
        if (MessageLoopHelper.isSupported()) {
            MessageLoopHelper.markAsMessageLoopThread();
        }
        // For example, glass.gtk.uiScale=2.0 makes the browser widget use 2.0 whatever scale it
        // would detect; the value is parsed with Double.parseDouble.
        if (Environment.isLinux() && SystemProperties.hasProperty(JAVAFX_SCALE_PROPERTY)) {
            // Use the JavaFX UI scale set on Linux as the browser's scale factor.
            double scaleFactor = Double.parseDouble(System.getProperty(JAVAFX_SCALE_PROPERTY));
            this.browser.widget().setForcedScaleFactor(scaleFactor);
        }
        // Besides building the callback set, this call registers the dropdown and text-replacement
        // callbacks right away. The returned set is only registered at the end of the constructor.
        defaultCallbacks = defaultCallbacks();
        renderWidget = createRenderWidget(browserWidget());
        // Built with the original Browser argument; it starts processing events only after the
        // close handler and drag-and-drop support exist.
        SuggestionsListener suggestionsListener = new SuggestionsListener(browser);
        // The close handler reverses the constructor's setup: it unregisters the default
        // callbacks, drops its own subscription, stops the suggestions listener, and removes the
        // conditional callbacks using the same conditions that added them.
        onBrowserClosed = browser.on(BrowserClosed.class, event -> {
            defaultCallbacks.unregister();
            onBrowserClosed.unsubscribe();
            suggestionsListener.stopEventsProcessing();
            unregisterCustomDropdownIfNecessary();
            unregisterTextCompletionCallbackIfNecessary();
            // Clearing the widget makes requestFocus skip the inner node and makes every
            // instanceof check in DragAndDropSupport fail, so only the browser-side switches still
            // run.
            renderWidget = null;
        });
        this.dragAndDrop = new DragAndDropSupport();
        suggestionsListener.startEventsProcessing();
        defaultCallbacks.register();
    }

    private BrowserWidget browserWidget() {
        return browser.widget();
    }

    /**
     * The CreatePopupCallback lambda answers every popup request with Response.create(). Most of
     * the handlers receive this view, which gives them a JavaFX node to attach their UI to.
     */
    private DefaultCallbacks<BrowserCallback> defaultCallbacks() {
        registerCustomDropdownIfNecessary();
        registerTextCompletionCallbackIfNecessary();
        return DefaultCallbacks.of(browser)
                .add((CreatePopupCallback) params -> CreatePopupCallback.Response.create())
                .add(new DefaultOpenPopupCallback())
                .add(new DefaultAlertCallback(this))
                .add(new DefaultConfirmCallback(this))
                .add(new DefaultPromptCallback(this))
                .add(new DefaultOpenFileCallback(this))
                .add(new DefaultOpenFilesCallback(this))
                .add(new DefaultOpenFolderCallback(this))
                .add(new DefaultSaveFileCallback(this))
                .add(new DefaultSaveAsPdfCallback(this))
                .add(new DefaultSelectColorCallback(this))
                .add(new DefaultBeforeUnloadCallback(this))
                .add(new DefaultSelectClientCertificateCallback(this))
                .add(new DefaultBeforeFormRepostCallback(this))
                .add(new DefaultPrintCallback())
                .add(new DefaultShowContextMenuCallback(this))
                .add(new DefaultStartDownloadCallback(this))
                .add(new DefaultStartCaptureSessionCallback())
                .add(new DefaultOpenExternalAppCallback(this))
                .add(new DefaultShowSuggestionsCallback(this))
                .add(new DefaultSavePasswordCallback(this))
                .add(new DefaultUpdatePasswordCallback(this))
                .add(new DefaultSaveCreditCardCallback(this))
                .add(new DefaultSaveUserDataProfileCallback(this))
                .add(new DefaultUpdateUserDataProfileCallback(this))
                .add(new DefaultRequestPdfDocumentPasswordCallback(this))
                .add(new DefaultOpenExtensionActionPopupCallback())
                .build();
    }

    /**
     * Installed on the browser widget, not on the browser, and only when isCustomDropdownsEnabled
     * holds.
     */
    private void registerCustomDropdownIfNecessary() {
        if (isCustomDropdownsEnabled()) {
            browserWidget().set(ShowDropdownCallback.class,
                    new DefaultShowDropdownCallback(this));
        }
    }

    /**
     * Installed on the browser itself, only on macOS with native input enabled.
     */
    private void registerTextCompletionCallbackIfNecessary() {
        if (isMacNativeInput()) {
            browser.set(ShowTextReplacementMenuCallback.class,
                    new DefaultShowTextReplacementMenuCallback(this));
        }
    }

    /**
     * Re-evaluates the registration condition at close time. renderingMode is final, so the result
     * matches registration as long as the toolkit check returns the same answer.
     */
    private void unregisterCustomDropdownIfNecessary() {
        if (isCustomDropdownsEnabled()) {
            browser.widget().remove(ShowDropdownCallback.class);
        }
    }

    private void unregisterTextCompletionCallbackIfNecessary() {
        if (isMacNativeInput()) {
            browser.remove(ShowTextReplacementMenuCallback.class);
        }
    }

    /**
     * Custom dropdowns are used only with a headless toolkit
     * in the off-screen rendering mode.
     */
    private boolean isCustomDropdownsEnabled() {
        // For example, a headless toolkit with HARDWARE_ACCELERATED mode returns false, so no
        // custom dropdown callback is set.
        return HeadlessToolkits.isHeadlessToolkit() && renderingMode == RenderingMode.OFF_SCREEN;
    }

    private boolean isMacNativeInput() {
        // Reads the same property as the constructor's input-method log line, with the same
        // default of true, so the property being absent counts as native input.
        return Environment.isMac() && SystemProperties.getAsBool("jxbrowser.native.input.enabled", true);
    }

    /**
     * OFF_SCREEN always gives the Graphics2D widget. HARDWARE_ACCELERATED gives the IOSurface
     * widget on macOS and the windowed widget on Windows or Linux.
     */
    private RenderWidget<?> createRenderWidget(BrowserWidget widget) {
        if (renderingMode == RenderingMode.OFF_SCREEN) {
            return new Graphics2dRenderWidget(widget, this);
        }
        if (renderingMode == RenderingMode.HARDWARE_ACCELERATED) {
            if (Environment.isMac()) {
                return new IoSurfaceRenderWidget(widget, this);
            } else if (Environment.isWindows() || Environment.isLinux()) {
                return new WindowedWidget(widget, this);
            }
        }
        // Reached for HARDWARE_ACCELERATED on any other OS, or for a rendering mode not handled
        // above.
        throw new IllegalStateException("Unsupported operating system");
    }

    /**
     * Obtains the {@link Browser} instance associated with this view.
     */
    public Browser getBrowser() {
        return browser;
    }

    /**
     * Requests the input focus to the view.
     */
    @Override
    public void requestFocus() {
        super.requestFocus();
        // The view takes focus first and then passes it to the widget's own node when there is
        // one. Once the browser has closed, only the view is focused.
        if (renderWidget != null) {
            renderWidget.node().ifPresent(Node::requestFocus);
        }
    }

    /**
     * Gets {@link DragAndDrop} that handles drag and drop operations
     * made on the Web page rendered by this view.
     * <p>
     * To disable internal drag and drop of the given {@link Browser}
     * invoke {@link DragAndDrop#disable()} on the object returned by this
     * method.
     * <p>
     * To disable external drag and drop of the given {@link Browser}
     * invoke {@link DragAndDrop#disableExternalDrag()} on the object
     * returned by this method.
     */
    public DragAndDrop dragAndDrop() {
        return dragAndDrop;
    }

    /**
     * Checks if the current environment is supported by the {@link BrowserView} class.
     */
    private static void checkEnvironment() {
        if (Environment.isLinux()) {
            // When jdk.gtk.version is unset, the MAX_VALUE default always passes. For example, 3
            // passes, while 2 fails checkState with "Unsupported GTK version: 2.".
            int gtkVersion = SystemProperties.getAsInt("jdk.gtk.version", Integer.MAX_VALUE);
            Preconditions.checkState(gtkVersion != GTK_VERSION_2,
                    String.format("Unsupported GTK version: %d.", gtkVersion));
        }
    }

    /**
     * An inner class, so each call reads the current renderWidget. The widget-side steps run only
     * for off-screen widgets and are skipped after close, when the field is null.
     */
    private class DragAndDropSupport implements DragAndDrop {
        @SuppressWarnings("deprecation")
        @Override
        public void enable() {
            // The browser is switched on before the off-screen widget; disable() turns them off in
            // the reverse order.
            browser.dragAndDrop().enable();
            if (renderWidget instanceof OffScreenRenderWidget) {
                ((OffScreenRenderWidget<?>) renderWidget).enableDragAndDrop();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void disable() {
            if (renderWidget instanceof OffScreenRenderWidget) {
                ((OffScreenRenderWidget<?>) renderWidget).disableDragAndDrop();
            }
            browser.dragAndDrop().disable();
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean isEnabled() {
            // Reports only the browser's state through a synchronous query; the widget's own
            // drag-and-drop flag is not consulted.
            return browser.dragAndDrop().isEnabledSync();
        }

        @Override
        public void enableExternalDrag() {
            // The widget's external-drag flag is set before the browser's, in both this method and
            // disableExternalDrag.
            if (renderWidget instanceof OffScreenRenderWidget) {
                ((OffScreenRenderWidget<?>) renderWidget).setEnabledExternalDrag(true);
            }
            browser.dragAndDrop().enableExternalDrag();
        }

        @Override
        public void disableExternalDrag() {
            if (renderWidget instanceof OffScreenRenderWidget) {
                ((OffScreenRenderWidget<?>) renderWidget).setEnabledExternalDrag(false);
            }
            browser.dragAndDrop().disableExternalDrag();
        }

        @Override
        public boolean isExternalDragEnabled() {
            // Like isEnabled, this answers from the browser alone through a synchronous query.
            return browser.dragAndDrop().isExternalDragEnabledSync();
        }
    }
}
