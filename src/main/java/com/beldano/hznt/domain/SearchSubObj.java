/*
 * Paged result for one section of the combined search: DataBean holds total and a list of
 * SearchObj.ListBean rows, the same row type SearchObj uses, so changing that type changes both
 * results.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 综合搜索里某一类的分页结果
 */
public class SearchSubObj extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public int total;
        public List<SearchObj.ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<SearchObj.ListBean> getList() {
            return list;
        }

        public void setList(List<SearchObj.ListBean> list) {
            this.list = list;
        }
    }
}
