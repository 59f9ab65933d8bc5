/*
 * Builds a single-shot Volley POST from settings staged through the inner Editor and sends it on
 * RequestManager's shared queue. doPost copies the params map and captures the url, class and
 * listener in final locals. Because of that copy, later edits or resetAll leave a request that has
 * already been sent unchanged. The body is parsed on a Volley worker thread. Volley then delivers
 * to onResponse or onErrResponse, and a null listener drops both.
 */
package com.bm.corelibs.logic;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.corelibs.http.RequestManager;
import com.google.gson.Gson;

/**
 * 接口请求：表单 POST（UTF-8），返回的 JSON 用 Gson 解析成 baseClass，结果在主线程回调。
 * 先用 edit() 设置参数，再调用 doPost()；doPost() 时取当时的设置，之后再 edit 不影响已发出的请求。
 */
public class BaseLogic<T> {

    /**
     * Gson instances are thread-safe, so one instance serves parses on every Volley thread.
     */
    private static final Gson GSON = new Gson();

    private final Editor editor = new Editor();
    private String url;
    /**
     * Keys are unique: a repeated addParam overwrites the earlier value.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private Class<T> baseClass;
    private NListener<T> listener;

    /**
     * 请求结果回调（主线程）
     */
    public static interface NListener<T> {
        void onResponse(T data);

        void onErrResponse(VolleyError error);
    }

    /**
     * 返回本请求的设置器，多次调用得到的是同一份设置
     */
    public Editor edit() {
        return editor;
    }

    /**
     * 用当前的 url、参数、解析类和回调发出 POST 请求
     */
    public void doPost() {
        // The anonymous request reads only these copies, never the fields, which the Editor may
        // change after this call.
        final Map<String, String> postParams = new HashMap<String, String>(params);
        final Class<T> clazz = baseClass;
        final NListener<T> l = listener;
        Request<T> request = new Request<T>(Request.Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (l != null) {
                    l.onErrResponse(error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return postParams;
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    // 不管服务器声明什么编码，一律按 UTF-8 解码
                    String json = new String(response.data, "UTF-8");
                    // fromJson returns null for an empty body; that case is reported as ParseError
                    // instead of passing null to onResponse.
                    T data = GSON.fromJson(json, clazz);
                    if (data == null) {
                        return Response.error(new ParseError(response));
                    }
                    // A null cache entry means Volley stores nothing for this response.
                    return Response.success(data, null);
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (RuntimeException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                if (l != null) {
                    l.onResponse(response);
                }
            }
        };
        // POST 不走缓存，不重发（避免重复提交），超时 15 秒
        request.setShouldCache(false);
        // 15000 ms becomes the getTimeoutMs that RequestManager's network applies to both connect
        // and read; with 0 retries, the backoff multiplier is never used.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Throws IllegalStateException if RequestManager.init has not run.
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * 请求设置，各方法可链式调用
     */
    public class Editor {

        /**
         * 清空 url、参数、解析类和回调
         */
        public Editor resetAll() {
            // A fresh map is assigned; maps already copied by doPost are separate objects in any
            // case.
            url = null;
            params = new HashMap<String, String>();
            baseClass = null;
            listener = null;
            return this;
        }

        /**
         * 添加表单参数，value 为 null 时按 "" 发送
         */
        public Editor addParam(String key, String value) {
            // Example: addParam("a", null) followed by addParam("a", "x") leaves a=x in the
            // request.
            params.put(key, value == null ? "" : value);
            return this;
        }

        public Editor setUrl(String u) {
            url = u;
            return this;
        }

        public Editor setBaseClass(Class<T> clazz) {
            baseClass = clazz;
            return this;
        }

        public Editor setListener(NListener<T> l) {
            listener = l;
            return this;
        }
    }
}
