/* Stand-in for the native libraries that the duanqu (qupai) media SDK ships and MyApplication loads
 * (gnustl_shared, qupai-media-thirdparty, qupai-media-jni): the SDK is not served, so the build makes
 * these empty libraries for this machine, and its Java side (stubs/com/duanqu) does no native work. */
int duanqu_stand_in;
