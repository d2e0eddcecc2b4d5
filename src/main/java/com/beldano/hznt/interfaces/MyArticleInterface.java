/*
 * Delete, post, update and view callbacks for an article list item.
 */
package com.beldano.hznt.interfaces;

/**我的文章
 */
public interface MyArticleInterface {
    void delete(int i);
    void post(int i);
    void update(int i);
    void look(int i);
}
