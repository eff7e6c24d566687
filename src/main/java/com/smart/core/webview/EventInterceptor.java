/*
 * Declares a no-argument callback that answers an event with a boolean.
 */
package com.smart.core.webview;

public interface EventInterceptor {
    boolean event();
}
