// Stand-in for the yzx VoIP SDK (not served): the kinds of call.
package com.yzx.api;

public enum CallType {
    VOIP, DIRECT
}
