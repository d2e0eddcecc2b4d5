/*
 * Maps a color settings response. Its data holds the user level, the chosen color id, an
 * open_effects value and two lists: color_all entries carry only a name, while color entries pair
 * a name with an int value. Code that needs a color's value must look in color, not color_all. All
 * int fields read 0 when unset.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
import java.util.List;

public class LiveColorSettingsEntity extends ParentDoamin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int user_lv;
        /**
         * A plain int; nothing here links it to an entry in either list.
         */
        private int color_id;
        /**
         * An int rather than a boolean; its codes are not defined here.
         */
        private int open_effects;
        private List<ColorAllBean> color_all;
        private List<ColorBean> color;

        public int getUser_lv() {
            return user_lv;
        }

        public void setUser_lv(int user_lv) {
            this.user_lv = user_lv;
        }

        public int getColor_id() {
            return color_id;
        }

        public void setColor_id(int color_id) {
            this.color_id = color_id;
        }

        public int getOpen_effects() {
            return open_effects;
        }

        public void setOpen_effects(int open_effects) {
            this.open_effects = open_effects;
        }

        public List<ColorAllBean> getColor_all() {
            return color_all;
        }

        public void setColor_all(List<ColorAllBean> color_all) {
            this.color_all = color_all;
        }

        public List<ColorBean> getColor() {
            return color;
        }

        public void setColor(List<ColorBean> color) {
            this.color = color;
        }

        public static class ColorAllBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class ColorBean {

            private String name;
            /**
             * An int; this type does not say how it encodes a color.
             */
            private int value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }
    }
}
