package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 收藏的文件: type 10 为文件, file 文件名/地址/大小
 */
public class CollectFileListEntity extends ParentDoamin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private int fav_id;
            private int type;
            private File file;

            public int getFav_id() {
                return fav_id;
            }

            public void setFav_id(int fav_id) {
                this.fav_id = fav_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public File getFile() {
                return file;
            }

            public void setFile(File file) {
                this.file = file;
            }

            public static class File implements Serializable {

                private String file_name;
                private String file_address;
                private String file_size;

                public String getFile_name() {
                    return file_name;
                }

                public void setFile_name(String file_name) {
                    this.file_name = file_name;
                }

                public String getFile_address() {
                    return file_address;
                }

                public void setFile_address(String file_address) {
                    this.file_address = file_address;
                }

                public String getFile_size() {
                    return file_size;
                }

                public void setFile_size(String file_size) {
                    this.file_size = file_size;
                }
            }
        }
    }
}
