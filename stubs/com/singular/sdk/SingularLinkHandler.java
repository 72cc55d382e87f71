package com.singular.sdk;

/**
 * Stand-in for Singular's link callback (not served by any registry here): called once the link
 * that opened the app is resolved.
 */
public interface SingularLinkHandler {
    void onResolved(SingularLinkParams singularLinkParams);
}
