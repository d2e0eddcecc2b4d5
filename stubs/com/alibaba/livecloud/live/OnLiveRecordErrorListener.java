// Stand-in for the Alivc live recorder (not served): told of recording errors.
package com.alibaba.livecloud.live;

public interface OnLiveRecordErrorListener {
    void onError(int error);
}
