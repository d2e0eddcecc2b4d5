/*
 * Plain holder for three display strings with no checks; each one is null until set.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 声明/证书弹窗的内容: 标题, 正文, 附加说明
 */
public class DeclareInfo implements Serializable {

    public String title;
    public String content;
    /**
     * Kept apart from content; nothing here joins or orders the two.
     */
    public String content2;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }
}
