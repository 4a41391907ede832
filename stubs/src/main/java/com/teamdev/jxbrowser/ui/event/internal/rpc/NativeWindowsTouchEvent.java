// Stand-in for the browser core (JxBrowser engine): an OS input event that the native hooks would catch (none here).
package com.teamdev.jxbrowser.ui.event.internal.rpc;

public final class NativeWindowsTouchEvent {
}
