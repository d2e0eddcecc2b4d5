// Stand-in for the Alivc live pusher (not served): the pusher's states.
package com.alivc.live.pusher;

public enum AlivcLivePushStats {
    IDLE, INITIALIZED, PREVIEWED, PUSHED, PAUSED, ERROR
}
