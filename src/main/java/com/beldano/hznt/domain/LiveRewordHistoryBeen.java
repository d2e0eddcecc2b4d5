/*
 * Holds the people who rewarded the user, each one a DataBean that is Parcelable so a single entry
 * can travel in an Intent. The parcel constructor reads the fields in the same order that
 * writeToParcel writes them: user_id, nickname, path, total_amt. A new field must go at the same
 * position in both methods.
 */
package com.beldano.hznt.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 给我打赏过的人: 每人的打赏总额 total_amt(以汇豆的 1/10 计); 一项会放进 Intent 带到明细页
 */
public class LiveRewordHistoryBeen extends ParentDoamin implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {

        private int user_id;
        private String nickname;
        private String path;
        /**
         * A string, not a number, so callers must parse it; on the tenth-unit scale, "37" means
         * 3.7.
         */
        private String total_amt;

        public DataBean() {
        }

        /**
         * Called only through CREATOR; a read order that differs from writeToParcel would shift
         * every later field.
         */
        protected DataBean(Parcel in) {
            user_id = in.readInt();
            nickname = in.readString();
            path = in.readString();
            total_amt = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(user_id);
            dest.writeString(nickname);
            dest.writeString(path);
            dest.writeString(total_amt);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the bean holds no file descriptors.
            return 0;
        }

        /**
         * Android looks up this field by name to rebuild DataBean from a parcel, so it must stay
         * public, static, final and named CREATOR.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTotal_amt() {
            return total_amt;
        }

        public void setTotal_amt(String total_amt) {
            this.total_amt = total_amt;
        }
    }
}
