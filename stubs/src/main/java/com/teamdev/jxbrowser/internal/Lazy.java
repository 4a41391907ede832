// Stand-in for the browser core (JxBrowser engine): a value made on its first use.
package com.teamdev.jxbrowser.internal;

import java.util.function.Supplier;

public final class Lazy<T> {

    private Supplier<T> supplier;
    private T value;

    public Lazy(Supplier<T> supplier) {
        this.supplier = Preconditions.checkNotNull(supplier);
    }

    public synchronized T get() {
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }
}
