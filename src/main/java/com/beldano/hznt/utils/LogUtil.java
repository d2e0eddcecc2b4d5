/*
 * Exposes the shared library LogUtil under this app's utils package without adding anything.
 */
package com.beldano.hznt.utils;

public class LogUtil extends com.beldano.myutil.system.common.LogUtil {
}
