/*
 * Defines the request codes for video capture, local video, file and image picking, and image
 * preview; the values are distinct, 1 through 7.
 */
package com.beldano.myutil.system.constant;

public class RequestCode {
  public static final int CAPTURE_VIDEO = 0b1;
  public static final int GET_LOCAL_VIDEO = 0b10;
  public static final int GET_LOCAL_FILE = 0b11;
  public static final int PICK_IMAGE = 0b100;
  public static final int PICKER_IMAGE_PREVIEW = 0b101;
  public static final int PREVIEW_IMAGE_FROM_CAMERA = 0b110;
  public static final int GET_LOCAL_IMAGE = 0b111;

}
