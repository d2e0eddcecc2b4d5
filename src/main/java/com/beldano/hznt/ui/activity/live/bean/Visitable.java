/*
 * Declares one method through which an item obtains an int type from a TypeFactory.
 */
package com.beldano.hznt.ui.activity.live.bean;

import com.beldano.hznt.ui.activity.live.type.TypeFactory;

/**
 * 用于接受view type
 */
public interface Visitable {

    int type(TypeFactory typeFactory);
}
