/*
 * Lazily creates one shared CustomEmojisManager with double-checked locking and runs
 * initCustomEmoji once, on first creation.
 */
package com.beldano.hznt.ui.rong;

public class CustomEmojisManager {
    /**
     * volatile so the unlocked read in getDefault sees a fully built instance.
     */
    static volatile CustomEmojisManager defaultInstance;


    public static CustomEmojisManager getDefault() {
        if (defaultInstance == null) {
            synchronized (CustomEmojisManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new CustomEmojisManager();
                    initCustomEmoji();
                }
            }
        }
        return defaultInstance;
    }

    private static void initCustomEmoji(){
    }

}
