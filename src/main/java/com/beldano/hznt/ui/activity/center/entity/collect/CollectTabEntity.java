/*
 * Describes one tab: its title, two text colors with fixed defaults, and two drawable colors that
 * stay zero unless the three-argument constructor supplies them.
 */
package com.beldano.hznt.ui.activity.center.entity.collect;

public class CollectTabEntity {
    public String title;
    public int textNormalColor = 0x333333;
    public int textSelectColor = 0x35baff;
    public int drawableNormalColor ;
    public int drawableSelectColor ;

    public CollectTabEntity(String title, int drawableNormalColor, int drawableSelectColor) {
        this.title = title;
        this.drawableNormalColor = drawableNormalColor;
        this.drawableSelectColor = drawableSelectColor;
    }

    public CollectTabEntity(String title) {
        this.title = title;
    }
}
