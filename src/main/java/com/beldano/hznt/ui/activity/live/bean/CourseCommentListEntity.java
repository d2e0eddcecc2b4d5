/*
 * Response wrapper that adds a DataBean to what ParentDoamin carries. The DataBean holds a record
 * total and a list of reply beans. Callers read the code and message from the parent type, then
 * reach the list through getData().getCourse_reply_list(). Both levels are Serializable with fixed
 * serialVersionUIDs.
 */
package com.beldano.hznt.ui.activity.live.bean;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

public class CourseCommentListEntity extends ParentDoamin implements Serializable{

    private static final long serialVersionUID = 4436429851707007566L;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload object; either field stays null until its setter runs.
     */
    public static class DataBean implements Serializable{

        private static final long serialVersionUID = -6172238212883018577L;

        /**
         * Held as a String, so callers must parse it before doing any arithmetic with it.
         */
        private String total_record;
        private List<CourseReplyListBean> course_reply_list;

        public List<CourseReplyListBean> getCourse_reply_list() {
            return course_reply_list;
        }

        public void setCourse_reply_list(List<CourseReplyListBean> course_reply_list) {
            this.course_reply_list = course_reply_list;
        }

        public String getTotal_record() {
            return total_record;
        }

        public void setTotal_record(String total_record) {
            this.total_record = total_record;
        }


    }
}
