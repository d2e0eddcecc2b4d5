/*
 * Wraps an article's visitor response. data.record_total is the reported count and data.visitor
 * the returned entries, which reuse BlogPraise.Praise as their element type.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 文章的访客列表(每项与点赞人同形), record_total 访客总数
 */
public class Visitor extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Kept apart from the list, so it can differ from visitor.size() when only some visitors
         * are returned.
         */
        public int record_total;
        public List<BlogPraise.Praise> visitor;

        public int getRecord_total() {
            return record_total;
        }

        public void setRecord_total(int record_total) {
            this.record_total = record_total;
        }

        public List<BlogPraise.Praise> getVisitor() {
            return visitor;
        }

        public void setVisitor(List<BlogPraise.Praise> visitor) {
            this.visitor = visitor;
        }
    }
}
