/*
 * Callback for the outcome of a permission request: onGranted, or onDenied with a list of
 * permission names.
 */
package com.beldano.myutil.system.permission;

import java.util.List;

public interface AcpListener {
    void onGranted();
    void onDenied(List<String> permissions);
}
