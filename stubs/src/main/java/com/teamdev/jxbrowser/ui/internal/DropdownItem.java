// Stand-in for the browser core (JxBrowser engine): an item of a page's <select> dropdown.
package com.teamdev.jxbrowser.ui.internal;

public record DropdownItem(String label, boolean isEnabled, boolean isChecked, boolean isOptgroup) {
}
