// Stand-in for the yzx VoIP SDK (not served): told of connection status changes.
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ISdkStatusListener {
    void onSdkStatus(UcsReason reason);
}
