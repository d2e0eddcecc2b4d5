/*
 * Wraps a single blog entry as data.blog, reusing the Blog.BlogList type so a detail and an item
 * of Blog are one class; Java serialization of it also needs Blog.BlogList to be Serializable.
 */
package com.beldano.hznt.domain;

import com.beldano.hznt.domain.Blog;
import java.io.Serializable;

/**
 * 一条动态的详情
 */
public class BlogDetail extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public Blog.BlogList blog;

        public Blog.BlogList getBlog() {
            return blog;
        }

        public void setBlog(Blog.BlogList blog) {
            this.blog = blog;
        }
    }
}
