/*
 * Configuration for a resource page: DataBean.list holds ListBean groups keyed by a params string,
 * each with ItemsBean entries pairing a value and a name. Nothing here looks a group up by params;
 * callers scan the list and compare the string themselves. All nested types are Serializable and
 * each level may be null until set.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 资源页的配置: params 为 tab_id 的是分类标签, sort_id 的是排序方式; items 每项 value 编号, name 名称
 */
public class ResourcesConfigObj extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            public String params;
            public List<ItemsBean> items;

            public String getParams() {
                return params;
            }

            public void setParams(String params) {
                this.params = params;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            public static class ItemsBean implements Serializable {

                /**
                 * A String even where it holds a number, so compare it as text or parse it first;
                 * for example "3" and "03" are different strings.
                 */
                public String value;
                public String name;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
