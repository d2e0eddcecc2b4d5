/*
 * Detects shakes from the accelerometer, and the constructor already calls start, which registers
 * for sensor events. onSensorChanged samples at most once per 70 ms and measures how far the
 * acceleration vector moved since the last sample. When that rate reaches the threshold it calls
 * the callback. stop unregisters the listener, and start can register it again later.
 */
package com.beldano.hznt.ui.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测: start 后监听加速度传感器, 手机被用力摇动时回调 OnShakeListenerCallBack.onShake; stop 停止监听
 */
public class ShakeListener implements SensorEventListener {

    public interface OnShakeListenerCallBack {
        void onShake();
    }

    // 两次取样之间的速度超过这个值算一次摇动
    private static final int SPEED_SHRESHOLD = 3000;
    // 取样间隔(毫秒)
    private static final int UPTATE_INTERVAL_TIME = 70;

    private final Context context;
    private SensorManager sensorManager;
    private OnShakeListenerCallBack onShakeListener;
    private float lastX, lastY, lastZ;
    private long lastUpdateTime;

    public ShakeListener(Context context) {
        this.context = context;
        start();
    }

    public void setOnShakeListener(OnShakeListenerCallBack listener) {
        this.onShakeListener = listener;
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        // The first event compares against time 0 and zeroed last values, so its interval is huge
        // and its speed close to zero.
        long interval = now - lastUpdateTime;
        if (interval < UPTATE_INTERVAL_TIME) {
            return;
        }
        // Updated only after the interval check, so samples arriving within 70 ms are dropped
        // rather than accumulated.
        lastUpdateTime = now;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float dx = x - lastX;
        float dy = y - lastY;
        float dz = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Change magnitude per millisecond, scaled by 10000. A change of 30 over 100 ms gives 30 /
        // 100 * 10000 = 3000, just enough; at the 70 ms minimum a change of 21 suffices.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
        // Fires on every qualifying sample, so one long shake can trigger several callbacks;
        // without a listener the sample is still recorded.
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
