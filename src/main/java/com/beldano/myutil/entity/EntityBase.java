/*
 * Gives every subclass a private int id, reached through getId and setId.
 */
package com.beldano.myutil.entity;

/**
 * 本地数据库（xUtils DbUtils）实体的基类：自增主键 id
 */
public abstract class EntityBase {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
