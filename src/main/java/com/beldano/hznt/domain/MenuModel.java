/*
 * Plain Serializable pair of a name and an image URL. The no-argument constructor leaves both null
 * for later setters, and the other constructor fills both at once.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 资源分类菜单的一项: 名称和图标地址
 */
public class MenuModel implements Serializable {

    private String name;
    private String imgUrl;

    public MenuModel() {
    }

    public MenuModel(String name, String imgUrl) {
        this.name = name;
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
