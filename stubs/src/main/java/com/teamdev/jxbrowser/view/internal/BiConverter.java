// Stand-in for the browser core (JxBrowser engine): converts values both ways; null converts to null.
package com.teamdev.jxbrowser.view.internal;

public abstract class BiConverter<A, B> {

    protected abstract B doForward(A a);

    protected abstract A doBackward(B b);

    public final B convert(A a) {
        return a == null ? null : doForward(a);
    }

    /** The converter that goes the other way. */
    public BiConverter<B, A> reverse() {
        BiConverter<A, B> self = this;
        return new BiConverter<>() {
            @Override
            protected A doForward(B b) {
                return self.doBackward(b);
            }

            @Override
            protected B doBackward(A a) {
                return self.doForward(a);
            }
        };
    }
}
