// Stand-in for the browser core (JxBrowser engine): a browser that keeps what it is given and lets a caller act as Chromium.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.EngineObject;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.stream.Interceptor;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class BrowserImpl extends EngineObject implements Browser {

    private static final AtomicInteger lastId = new AtomicInteger();

    private final BrowserId id = new BrowserId(lastId.incrementAndGet());
    private final RenderingMode renderingMode;
    private final BrowserWidget widget = new BrowserWidget(this);
    private final DragAndDrop dragAndDrop = new DragAndDrop();
    private final Map<Class<?>, Interceptor<?>> interceptors = new ConcurrentHashMap<>();
    private final Map<Integer, WebDialog> webDialogs = new ConcurrentHashMap<>();
    private final List<String> replacedWords = new CopyOnWriteArrayList<>();
    private final List<String> dictionary = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    public BrowserImpl(RenderingMode renderingMode) { this.renderingMode = renderingMode; }

    public BrowserId id() { return id; }

    public RenderingMode renderingMode() { return renderingMode; }

    public BrowserWidget widget() { return widget; }

    public DragAndDrop dragAndDrop() { return dragAndDrop; }

    public <R> void setCallbackInterceptor(Class<R> requestType, Interceptor<R> interceptor) {
        interceptors.put(requestType, interceptor);
    }

    public void replaceMisspelledWord(String word) { replacedWords.add(word); }

    public void addWordToDictionary(String word) { dictionary.add(word); }

    public List<String> replacedWords() { return List.copyOf(replacedWords); }

    public List<String> dictionary() { return List.copyOf(dictionary); }

    void register(WebDialog dialog) { webDialogs.put(dialog.id(), dialog); }

    /** The web dialog that a view created with this id. */
    public Optional<WebDialog> webDialog(int id) { return Optional.ofNullable(webDialogs.get(id)); }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        widget.close();
        fire(new BrowserClosed(this));
        fire(com.teamdev.jxbrowser.browser.internal.rpc.BrowserClosed.newBuilder().build());
    }

    @Override
    public boolean isClosed() { return closed; }
}
