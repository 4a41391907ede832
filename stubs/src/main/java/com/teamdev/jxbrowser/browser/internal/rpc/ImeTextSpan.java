// Stand-in for the browser core (JxBrowser engine): an underlined span of an IME composition.
package com.teamdev.jxbrowser.browser.internal.rpc;

public record ImeTextSpan(int startOffset, int endOffset, boolean thick) {
}
