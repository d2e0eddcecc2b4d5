/*
 * Four search sub-categories, each pairing a request parameter (typeParam) with a Chinese display
 * label; the constructor takes the parameter first, then the label.
 */
package com.beldano.hznt.domain;

public enum SearchSubType {
    PPEOPLES("renmai","人脉"), RESOURCES("resource","资源"), ARTICLE("article","文章"), VIDEO("video","视频");

    public String typeName;

    public String typeParam;

    private SearchSubType(String typeParam, String typeName) {
        this.typeParam = typeParam;
        this.typeName = typeName;
    }
}
