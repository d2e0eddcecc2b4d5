/*
 * Nests a category list two levels deep: data holds artCat, a list of entries that each have a
 * string cat_id and cat_name. Every level only stores values through getters and setters.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
import java.util.List;

public class ArtCatResponseEntity extends ParentDoamin {

    private ResultEntity data;

    public ResultEntity getData() {
        return data;
    }

    public void setData(ResultEntity data) {
        this.data = data;
    }

    public static class ResultEntity {

        private List<ArtCat> artCat;

        public List<ArtCat> getArtCat() {
            return artCat;
        }

        public void setArtCat(List<ArtCat> artCat) {
            this.artCat = artCat;
        }

        public static class ArtCat {

            /**
             * The id is kept as a String, so compare it with equals rather than as a number.
             */
            private String cat_id;
            private String cat_name;

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }
        }
    }
}
