/*
 * Holds one selectable product image from a card: id, name and path come through getters and
 * setters, and the selection flag is a public field.
 */
package com.beldano.myutil.db.domain;

import java.io.Serializable;

/**
 * 名片里的企业产品图片（名片详情 corp_product_array 的一项），isSelect 记录是否被选中
 */
public class ProductSelect implements Serializable {

    private String id;
    private String name;
    private String path;
    /**
     * Public and also reachable through isSelect() and setSelect(), so both routes read and write
     * the same flag.
     */
    public boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
