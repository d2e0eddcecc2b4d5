/*
 * Maps each content category to the long code kept in its type field.
 */
package com.beldano.myutil.db.entity;

public enum CatType {

    LIVE(1L),
    VIDEO(2L),
    COURSE(3L);

    public long type;

    CatType(long type) {
        this.type = type;
    }
}
