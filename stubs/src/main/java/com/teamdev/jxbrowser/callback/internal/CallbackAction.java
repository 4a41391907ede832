// Stand-in for the browser core (JxBrowser engine): the way back to the engine of an asynchronous callback, which takes one answer.
package com.teamdev.jxbrowser.callback.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public abstract class CallbackAction {

    private final CompletableFuture<Answer> answer = new CompletableFuture<>();

    public final boolean isClosed() {
        return answer.isDone();
    }

    protected final void answer(String name, Object... values) {
        if (!answer.complete(new Answer(name, Collections.unmodifiableList(Arrays.asList(values))))) {
            throw new IllegalStateException("The callback has already been answered.");
        }
    }

    /** Waits up to 10 seconds for the answer, for a caller acting as Chromium. */
    public final Answer awaitAnswer() {
        try {
            return answer.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("No answer", e);
        }
    }

    public record Answer(String name, List<Object> values) {
        public Object value() {
            return values.isEmpty() ? null : values.get(0);
        }
    }
}
