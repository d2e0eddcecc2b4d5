/*
 * Turns one chat or post item into an HTML fragment chosen by a numeric message type: a text
 * paragraph, a full-width image, an HTML5 video with a poster, or a video iframe whose query comes
 * from getVideoUrlFromHtml.
 */
package com.beldano.hznt.utils;

import android.text.TextUtils;

public class HtmlFormat {

    /**
     * Callers must pass at least one string, since text[0] is read before any length check. An
     * empty first string, or a type outside 1 to 4, gives "".
     */
    public static String getHtmlText(int messageType, String ... text){

        if(TextUtils.isEmpty(text[0])){
            return "";
        }

        String htmlText = null;
        switch (messageType){
            case 1: // 文字
                htmlText = "<p>" + text[0] + "</p>";
                break;
            case 2: // 图片
                htmlText = "<img src=\"" + text[0] + "\" width=\"100%\"/>&nbsp;";
                break;
            case 3: // 视频（地址和封面）
                // Type 3 needs both the video address and the poster address, and returns ""
                // without the poster.
                if(text.length<2)return "";
                String startVideo = "<video width=\"100%\" height=\"260\" src=\"";
                // The poster value is written without quotes, so it must contain no spaces or '>'.
                String videoUrl = text[0]+"\" controls poster=" + text[1];
                String endVideo = "></video>&nbsp;";
                htmlText = startVideo + videoUrl + endVideo;
                break;
            case 4: // 腾讯视频
                // For example, "a?vid=x1&b=2" yields "vid=x1", which gives an iframe src ending in
                // "player.html?vid=x1&amp;auto=0".
                String video_url = getVideoUrlFromHtml(text[0]);
                String start = "<p style=\"text-align: center\"><iframe class=\"video_iframe\" style=\"z-index:1;\" src=\"http://v.qq.com/iframe/player.html?";
                String end = "&amp;auto=0\" allowfullscreen=\"\" frameborder=\"0\" height=\"260\" width=\"100%\"></iframe></p>";
                htmlText = start + video_url + end;
                break;
            default:
                htmlText = "";
                break;
        }
        return htmlText;
    }

    /**
     * Keeps the part from "vid=" up to the first '&' (or the end if there is none), e.g. "a?vid=x1&b=2"
     * gives "vid=x1"; if "vid=" is missing or '&' comes first, the whole input is returned.
     */
    public static String  getVideoUrlFromHtml(String videoUr) {
        String result = "";
        try {
            int i = videoUr.indexOf("vid=");
            int j = videoUr.indexOf("&");
            if (j < 0) {
                j = videoUr.length();
            }
            result = videoUr.substring(i, j);
        } catch (Exception e) {
            result = videoUr;
        }
        LogUtil.e("**********转后的路径",result);
        return result;
    }
}
