// Stand-in for the yzx VoIP SDK (not served): told how a connect ended.
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ILoginListener {
    void onLogin(UcsReason reason);
}
