/*
 * Static store of endpoint urls that are set at startup and read when building requests. Most
 * getters append "?" and the current time in milliseconds, so each call returns a different url.
 * The content and push urls are returned exactly as set, and the personal information url gets an
 * id query instead. A getter called before its setter builds on the string "null".
 */
package com.beldano.liveshow.utils;

import java.io.UnsupportedEncodingException;

public class UrlFactory {
    private static String audienceURL;
    private static String anchorURL;
    private static String personalInfomationURL;
    private static String giftURL;
    private static String contentURL;
    private static String pushURL;
    private static String giftListURL;
    private static String audienceTopURL;
    private static String roomCountURL;
    private static String anchorDiamondURL;
    
    /**
     * With audienceURL set to base, a call at millisecond 123456 returns base?123456.
     */
    public static String getAudienceURL() {
        return audienceURL+"?"+System.currentTimeMillis();
    }

    public static void setAudienceURL(String audienceURL) {
        UrlFactory.audienceURL = audienceURL;
    }

    public static String getAnchorURL() {
        return anchorURL+"?"+System.currentTimeMillis();
    }

    public static void setAnchorURL(String anchorURL) {
        UrlFactory.anchorURL = anchorURL;
    }

    /**
     * userId is appended as it is, with no encoding, and no timestamp is added.
     */
    public static String getPersonalInfomationURL(String userId) {
        return personalInfomationURL+"?id="+userId;
    }

    public static void setPersonalInfomationURL(String personalInfomationURL) {
        UrlFactory.personalInfomationURL = personalInfomationURL;
    }

    public static String getGiftURL() {
        return giftURL+"?"+System.currentTimeMillis();
    }

    public static void setGiftURL(String giftURL) {
        UrlFactory.giftURL = giftURL;
    }

    /**
     * Returned unchanged, with no timestamp suffix.
     */
    public static String getContentURL() {
        return contentURL;
    }

    public static void setContentURL(String contentURL) {
        UrlFactory.contentURL = contentURL;
    }

    public static String getPushURL() {
        return pushURL;
    }

    public static void setPushURL(String pushURL) {
        UrlFactory.pushURL = pushURL;
    }

    public static String getGiftListURL() {
        return giftListURL+"?"+System.currentTimeMillis();
    }

    public static void setGiftListURL(String giftListURL) {
        UrlFactory.giftListURL = giftListURL;
    }

    public static String getAudienceTopURL() {
        return audienceTopURL+"?"+System.currentTimeMillis();
    }

    public static void setAudienceTopURL(String audienceTopURL) {
        UrlFactory.audienceTopURL = audienceTopURL;
    }

    public static String getRoomCountURL() {
        return roomCountURL+"?"+System.currentTimeMillis();
    }

    public static void setRoomCountURL(String roomCountURL) {
        UrlFactory.roomCountURL = roomCountURL;
    }

	public static String getAnchorDiamondURL() {
		return anchorDiamondURL+"?"+System.currentTimeMillis();
	}

	public static void setAnchorDiamondURL(String anchorDiamondURL) {
		UrlFactory.anchorDiamondURL = anchorDiamondURL;
	}
    
	/**
	 * Encodes name with the platform default charset and decodes the bytes as UTF-8, so the text
	 * is unchanged when the default charset is UTF-8. The preset value is returned only if the
	 * charset lookup throws. A null name throws NullPointerException.
	 */
	public static String getUTF8String(String name){
		String UTFString = "abcdefg";
		try {
			UTFString = new String(name.getBytes(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return UTFString;
		
	}
    
}
