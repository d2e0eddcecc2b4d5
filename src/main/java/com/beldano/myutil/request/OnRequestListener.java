package com.beldano.myutil.request;

import java.util.Map;

/**
 * 请求服务器时，因为请求是线程，所以需要有回调接口
 * 回调接口可以判断条件，获得数据后的处理动画提示等
 */
public interface OnRequestListener {

    //请求提交到后台，并返回结果的接口回来的结果，包含了请求码，
    public void onSuccess(int requestCode, Object res);

    //请求失败时返回的错误信息，包含了请求码
    public void onFailure(int requestCode, Object res);

    //请求提交给后台，需要后台对相关的数据进行处理，请在这里处理数据，比如转换成json格式等
    //此方法可为空
    public void doInBackground(int requestCode, Map<String, String> params);

}
