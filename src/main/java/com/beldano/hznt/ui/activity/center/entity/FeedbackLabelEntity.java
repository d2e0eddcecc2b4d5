/*
 * Holds the feedback label options as one Data with a list of code_id and value pairs, stored
 * without checks.
 */
package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 意见反馈的标签列表
 */
public class FeedbackLabelEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Null when the key is absent; an empty list means no labels were offered.
         */
        private List<Feedback_label> feedback_label;

        public List<Feedback_label> getFeedback_label() {
            return feedback_label;
        }

        public void setFeedback_label(List<Feedback_label> feedback_label) {
            this.feedback_label = feedback_label;
        }

        public static class Feedback_label implements Serializable {

            /**
             * code_id is a String, not a number, so ids must be compared with equals rather than
             * ==.
             */
            private String code_id;
            private String value;

            public String getCode_id() {
                return code_id;
            }

            public void setCode_id(String code_id) {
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
