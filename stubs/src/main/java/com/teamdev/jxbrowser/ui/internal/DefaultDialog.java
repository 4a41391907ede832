// Stand-in for the browser core (JxBrowser engine): the base of a dialog with a title, a message and buttons.
package com.teamdev.jxbrowser.ui.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class DefaultDialog<D extends DefaultDialog<D>> {

    /** The title, may be null. */
    protected final String title;
    protected final String message;
    protected final List<Action<D>> actions;
    /** The answer when the window is closed without a button; a no-op when none was given. */
    protected final Runnable defaultCallback;
    protected boolean actionSelected;

    protected DefaultDialog(Builder<D, ?> builder) {
        title = builder.title;
        message = builder.message;
        actions = List.copyOf(builder.actions);
        defaultCallback = builder.defaultCallback;
    }

    protected abstract D self();

    public abstract static class Builder<D extends DefaultDialog<D>, B extends Builder<D, B>> {

        private final String message;
        private final List<Action<D>> actions = new ArrayList<>();
        private String title;
        private Runnable defaultCallback = () -> {};

        protected Builder(String message) {
            this.message = message;
        }

        public B title(String title) {
            this.title = title;
            return self();
        }

        public B addAction(String label, Consumer<D> callback) {
            actions.add(new Action<>(label, callback));
            return self();
        }

        public B onClose(Runnable defaultCallback) {
            this.defaultCallback = defaultCallback;
            return self();
        }

        protected abstract B self();

        protected abstract D createDialog();

        public D build() {
            return createDialog();
        }
    }
}
