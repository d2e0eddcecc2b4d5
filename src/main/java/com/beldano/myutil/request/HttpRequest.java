/*
 * Wraps Volley's StringRequest so a request can carry its own form parameters and headers, decodes
 * the body with the response's declared charset or UTF-8, and makes one 15-second attempt. The two
 * shorter constructors pass null for whatever they lack and delegate to the full one. The full
 * constructor stores both maps and installs the retry policy. Volley then reads getHeaders and
 * getParams while building the request and hands the raw reply bytes to parseNetworkResponse.
 */
package com.beldano.myutil.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 字符串请求：可带表单参数和请求头；服务器未声明编码时按 UTF-8 解析返回内容，超时 15 秒、不重试
 */
public class HttpRequest extends StringRequest {

    private static final int TIMEOUT_MS = 15 * 1000;

    private Map<String, String> params;
    private Map<String, String> headers;

    public HttpRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(method, url, null, null, listener, errorListener);
    }

    public HttpRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(method, url, params, null, listener, errorListener);
    }

    public HttpRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // The maps are kept by reference, so changes a caller makes to them before Volley reads
        // them go out with the request.
        this.params = params;
        this.headers = headers;
        // Zero retries means a single attempt; the backoff multiplier only applies between
        // retries, so it has no effect here.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Null falls back to Volley's default, so a request built without params sends none of its
        // own.
        return params != null ? params : super.getParams();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Reached when the Content-Type names a charset the runtime cannot decode; the
            // platform default charset is used instead.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
