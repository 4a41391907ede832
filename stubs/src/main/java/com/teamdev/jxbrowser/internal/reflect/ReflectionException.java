// Stand-in for the browser core (JxBrowser engine): an unchecked failure of a reflective operation.
package com.teamdev.jxbrowser.internal.reflect;

public final class ReflectionException extends RuntimeException {

    public ReflectionException(Throwable cause) {
        super(cause);
    }
}
