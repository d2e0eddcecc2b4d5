/*
 * Normalises an image path: null, or any string of 4 characters or fewer, becomes "", a value
 * starting with "http" is kept as is, and anything else gets UrlEntity.IMAGEHOST put in front.
 */
package com.beldano.hznt.utils;

import com.beldano.hznt.domain.UrlEntity;

public class ImageUrl {

    public static String getUrl(String url){
        if (url == null){
            url = "";
        }else if (url.length() <= 4){
            url = "";
        }else if(!url.startsWith("http")){
            url = UrlEntity.IMAGEHOST + url;
        }
        return url;
    }
}
