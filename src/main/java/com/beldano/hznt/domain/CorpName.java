/*
 * Models a company-name suggestion reply as three nested levels: the reply, a data holder, and a
 * list of entries that each carry one company_name.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 公司名联想
 */
public class CorpName extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null until set, so callers must check it before iterating, as well as allowing for an
         * empty list.
         */
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            /**
             * The only field per suggestion; the accessors pass a null value through unchanged.
             */
            public String company_name;

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }
        }
    }
}
