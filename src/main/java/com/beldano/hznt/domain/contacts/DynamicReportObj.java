/*
 * Holds a list of titled entries: data wraps a DynamicReportData whose list holds
 * DynamicReportList items, each carrying only a title string. Both nested classes are non-static
 * inner classes, so building one needs an instance of its enclosing class.
 */
package com.beldano.hznt.domain.contacts;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

public class DynamicReportObj  extends ParentDoamin implements Serializable {

    public DynamicReportData data;

    public DynamicReportData getData() {
        return data;
    }

    public void setData(DynamicReportData data) {
        this.data = data;
    }

    public class DynamicReportData {
        /**
         * Starts null until setList is called.
         */
        public List<DynamicReportList> list;

        public List<DynamicReportList> getList() {
            return list;
        }

        public void setList(List<DynamicReportList> list) {
            this.list = list;
        }

        public class DynamicReportList {
            public String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

}
