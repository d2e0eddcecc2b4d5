/*
 * Defines four public String constants: TRANSITION, and the three style names fade, explode and
 * slide.
 */
package com.beldano.hznt.domain;

public class Transition {
    public static final String TRANSITION = "transition";
    public static final String FADE = "fade";
    public static final String EXPLODE = "explode";
    public static final String SLIDE = "slide";
}
