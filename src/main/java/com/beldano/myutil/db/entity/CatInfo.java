/*
 * Pairs a category type code with a list of ArticleCat entries. It also supplies a converter that
 * turns that list into bytes through ByteUtil and back, so the list can be stored as a single
 * database value. The converter's two methods work as a pair: whatever convertToDatabaseValue
 * writes, convertToEntityProperty reads back.
 */
package com.beldano.myutil.db.entity;

import com.beldano.myutil.db.domain.Broadcast.ArticleCat;
import com.beldano.myutil.system.common.file.ByteUtil;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 *
 * 文章，直播，课程分类列表 实体类
 *
 **/
public class CatInfo implements Serializable {

    private static final long serialVersionUID = 2790279351018816288L;

    private Long catType;//类型 1直播 2视频 3课程

    private List<ArticleCat> catList;

    public CatInfo(Long catType, List<ArticleCat> catList) {
        this.catType = catType;
        this.catList = catList;
    }

    public CatInfo() {

    }

    public Long getCatType() {
        return catType;
    }

    public void setCatType(Long catType) {
        this.catType = catType;
    }

    public List<ArticleCat> getCatList() {
        return catList;
    }

    public void setCatList(List<ArticleCat> catList) {
        this.catList = catList;
    }


    public static class CatListConverter implements PropertyConverter<List<ArticleCat>, byte[]> {

        @Override
        public List<ArticleCat> convertToEntityProperty(byte[] datebaseValue) {
            // Null maps to null in both directions, so a missing list reads back as null rather
            // than as an empty list.
            if (datebaseValue == null) {
                return null;
            }
            // The cast only checks that the decoded object is a List. Element types are not
            // checked here and surface only when the elements are used.
            return (List<ArticleCat>) ByteUtil.byteArrayToObject(datebaseValue);
        }

        @Override
        public byte[] convertToDatabaseValue(List<ArticleCat> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return ByteUtil.objectToByteArray(entityProperty);
        }
    }


}
