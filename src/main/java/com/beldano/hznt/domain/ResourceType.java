/*
 * Two resource kinds, RES and REQUIRE, carrying the numeric codes 1 and 2 in type.
 */
package com.beldano.hznt.domain;

public enum ResourceType {

    RES(1),REQUIRE(2);

    public int type;
    private ResourceType(int type){
        this.type = type;
    }

}
