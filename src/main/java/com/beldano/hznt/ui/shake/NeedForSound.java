/*
 * Plays short system tones for the shake screen from one lazily created singleton. addSound
 * creates a ToneGenerator on the music stream, and each play method starts a different predefined
 * tone for 200 ms. Until addSound succeeds, every play call does nothing.
 */
package com.beldano.hznt.ui.shake;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 摇一摇的提示音: 开始摇、摇到结果、没摇到各一种(用系统提示音生成, 不需要音频文件)
 */
public class NeedForSound {

    private static final int DURATION = 200;

    private static NeedForSound instance;
    private ToneGenerator toneGenerator;

    public static synchronized NeedForSound getInstance() {
        if (instance == null) {
            instance = new NeedForSound();
        }
        return instance;
    }

    /**
     * 准备发声(进入摇一摇页面时调用)
     */
    public void addSound(Context context) {
        if (toneGenerator == null) {
            try {
                // Volume 80 on the 0 to 100 scale; creation can fail with a RuntimeException,
                // which leaves sound off rather than crashing the screen.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            } catch (RuntimeException e) {
                toneGenerator = null;
            }
        }
    }

    public void playStartSound() {
        play(ToneGenerator.TONE_PROP_BEEP);
    }

    public void playEndSound() {
        play(ToneGenerator.TONE_PROP_ACK);
    }

    public void playNothingSound() {
        play(ToneGenerator.TONE_PROP_NACK);
    }

    private void play(int tone) {
        if (toneGenerator != null) {
            toneGenerator.startTone(tone, DURATION);
        }
    }
}
