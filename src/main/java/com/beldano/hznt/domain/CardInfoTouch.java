/*
 * Defines a type with no fields or methods, so its instances carry no state.
 */
package com.beldano.hznt.domain;

public class CardInfoTouch {
}
