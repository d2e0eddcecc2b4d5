/*
 * Holds a page of posts. data wraps a list of DynamicContent entries, each with an id, type,
 * creation time, text, media and image arrays, counters, praise state, distance, relation and
 * author. A forwarded entry carries the forwarded post as another DynamicContent in
 * forward_original, so forwards nest one level at a time. Unlike the other list holders in this
 * package, DynamicList and DynamicContent are static nested classes, so they can be created on
 * their own without an enclosing instance.
 */
package com.beldano.hznt.domain.contacts;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

public class DynamicObj  extends ParentDoamin implements Serializable {

    public DynamicList data;

    public DynamicList getData() {
        return data;
    }

    public void setData(DynamicList data) {
        this.data = data;
    }

    public static class DynamicList {
        /**
         * Starts null; getList and setList share the same list object with callers.
         */
        public List<DynamicContent> list;

        public List<DynamicContent> getList() {
            return list;
        }

        public void setList(List<DynamicContent> list) {
            this.list = list;
        }

        /**
         * A lighter post record than DynamicDetail. It has no circle, location, praise user or
         * comment list fields, but adds remind_list, distance and relation.
         */
        public static class DynamicContent {
            public int dynamic_id;
            public int dynamic_type;
            public long create_time;
            /**
             * Held as one String, unlike the String[] media and image lists.
             */
            public String remind_list ;
            /**
             * The distance is text, not a number, so sorting by it needs parsing first.
             */
            public String distance;
            public int relation;
            /**
             * Has the same type as its holder, so a forward of a forward nests again. It is null
             * when never set.
             */
            public DynamicContent forward_original;

            public int getRelation() {
                return relation;
            }

            public void setRelation(int relation) {
                this.relation = relation;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            //发布类型；1普通，2悬赏，3转换；

            public int release_type;
            /**
             * These arrays default to null, and their getters return them as they are, so writing
             * into a returned array changes this entry.
             */
            public String[] media_list;
            public String[] image_list;
            public String content;

            public int total_discuss;
            public int total_praise;
            public int forward_number;
            public boolean self_praise;

            public DynamicUser user;

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public DynamicContent getForward_original() {
                return forward_original;
            }

            public void setForward_original(DynamicContent forward_original) {
                this.forward_original = forward_original;
            }

            public int getRelease_type() {
                return release_type;
            }

            public void setRelease_type(int release_type) {
                this.release_type = release_type;
            }

            public int getForward_number() {
                return forward_number;
            }

            public void setForward_number(int forward_number) {
                this.forward_number = forward_number;
            }

            public int getDynamic_id() {
                return dynamic_id;
            }

            public void setDynamic_id(int dynamic_id) {
                this.dynamic_id = dynamic_id;
            }

            public int getDynamic_type() {
                return dynamic_type;
            }

            public void setDynamic_type(int dynamic_type) {
                this.dynamic_type = dynamic_type;
            }

            public String getRemind_list() {
                return remind_list;
            }

            public void setRemind_list(String remind_list) {
                this.remind_list = remind_list;
            }

            public String[] getMedia_list() {
                return media_list;
            }

            public void setMedia_list(String[] media_list) {
                this.media_list = media_list;
            }

            public String[] getImage_list() {
                return image_list;
            }

            public void setImage_list(String[] image_list) {
                this.image_list = image_list;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getTotal_discuss() {
                return total_discuss;
            }

            public void setTotal_discuss(int total_discuss) {
                this.total_discuss = total_discuss;
            }

            public int getTotal_praise() {
                return total_praise;
            }

            public void setTotal_praise(int total_praise) {
                this.total_praise = total_praise;
            }

            public boolean isSelf_praise() {
                return self_praise;
            }

            public void setSelf_praise(boolean self_praise) {
                this.self_praise = self_praise;
            }

            public DynamicUser getUser() {
                return user;
            }

            public void setUser(DynamicUser user) {
                this.user = user;
            }
        }
    }
}
