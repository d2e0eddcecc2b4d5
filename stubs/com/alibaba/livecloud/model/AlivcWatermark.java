// Stand-in for the Alivc live recorder (not served): a watermark setting (only passed around).
package com.alibaba.livecloud.model;

public class AlivcWatermark {
}
