/*
 * Declares an empty class with no members or behaviour.
 */
package com.beldano.hznt.ui.activity;

public class PushActivity  {
}
