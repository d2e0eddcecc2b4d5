/*
 * Wraps one untyped object, the item's actual stored data, in a public field.
 */
package com.beldano.hznt.adapter;

public class DragItemInfo {
    public Object obj;//真正存储的数据
}
