// Stand-in for the Alivc live recorder (not served): told of the stream connection's state (1 connecting, 2 connected, 4 closed).
package com.alibaba.livecloud.live;

public interface OnNetworkStatusListener {
    void onConnectionStatusChange(int status);

    void onNetworkBusy();

    void onNetworkFree();

    boolean onNetworkReconnectFailed();
}
