package com.beldano.hznt.ui.activity.resource.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 资源分类: service_scope 每项 code_id 分类编号, value 分类名
 */
public class ResourceTypeEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private List<Service_scope> service_scope;

        public List<Service_scope> getService_scope() {
            return service_scope;
        }

        public void setService_scope(List<Service_scope> service_scope) {
            this.service_scope = service_scope;
        }

        public static class Service_scope implements Serializable {

            private int code_id;
            private String value;

            public int getCode_id() {
                return code_id;
            }

            public void setCode_id(int code_id) {
                this.code_id = code_id;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
