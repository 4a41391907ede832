// Stand-in for the browser core (JxBrowser engine): what a suggestions popup offers.
package com.teamdev.jxbrowser.suggestions;

public enum SuggestionsPopupType {
    PASSWORDS,
    ADDRESSES,
    CREDIT_CARDS,
    AUTOCOMPLETE
}
