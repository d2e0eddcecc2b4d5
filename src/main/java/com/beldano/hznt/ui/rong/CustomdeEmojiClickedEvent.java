/*
 * Carries one emoji string, which only the constructor sets.
 */
package com.beldano.hznt.ui.rong;

public class CustomdeEmojiClickedEvent {
    private String emoji;

    public String getEmoji() {
        return emoji;
    }

    public CustomdeEmojiClickedEvent(String emoji) {
        this.emoji = emoji;
    }
}
