/*
 * Keeps one process-wide Volley RequestQueue that has no cache and sends requests through a
 * HttpURLConnection-based Network. init must run before getRequestQueue, which throws
 * IllegalStateException otherwise. A second init cancels and stops the previous queue before it
 * builds a new one. The nested network makes one attempt per performRequest, with no retry loop of
 * its own. It copies the request's headers and, for POST, its body, then turns the status, body
 * and first value of each response header into a NetworkResponse. A status outside 200–299 becomes
 * ServerError, a socket timeout TimeoutError, and any other I/O failure NoConnectionError.
 */
package com.bm.corelibs.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;

/**
 * 持有全局的 Volley 请求队列，Application 启动时 init 一次。
 * 网络层直接用 HttpURLConnection（Volley 自带的 BasicNetwork 依赖新系统上已移除的 org.apache.http）。
 */
public class RequestManager {

    /**
     * Written only by init and read by getRequestQueue without any locking.
     */
    private static RequestQueue mRequestQueue;

    private RequestManager() {
    }

    /**
     * 创建并启动请求队列。请求不做缓存，cachePath 不使用。
     */
    public static void init(Context context, String cachePath) {
        // Only a repeated init finds a queue here.
        if (mRequestQueue != null) {
            // 旧队列里未完成的请求作废，答复不再回调到上一个 Application 的界面
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            // stop ends the old queue's dispatcher threads, so an earlier init does not leave its
            // threads running.
            mRequestQueue.stop();
        }
        // With NoCache every cache lookup misses, so each request goes to the network.
        mRequestQueue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
        // start launches the dispatcher threads; until then, added requests only wait in the
        // queue.
        mRequestQueue.start();
    }

    public static RequestQueue getRequestQueue() {
        // Requests made before init, such as from BaseLogic.doPost, fail here with a clear message
        // rather than with a NullPointerException.
        if (mRequestQueue == null) {
            throw new IllegalStateException("RequestManager 未初始化");
        }
        return mRequestQueue;
    }

    /**
     * 执行一次请求（不重试），非 2xx 返回 ServerError
     */
    private static class UrlConnectionNetwork implements Network {

        /**
         * Runs on a Volley network thread. The request's timeout applies both to connecting and to
         * each read, so with BaseLogic's 15000 ms either step may take up to 15 s.
         */
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                conn.setConnectTimeout(request.getTimeoutMs());
                conn.setReadTimeout(request.getTimeoutMs());
                conn.setUseCaches(false);
                // getHeaders may throw AuthFailureError, which the first catch passes on
                // unchanged.
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    conn.addRequestProperty(header.getKey(), header.getValue());
                }
                // Only POST is handled specially; any other method goes out as HttpURLConnection's
                // default GET, without a body.
                if (request.getMethod() == Request.Method.POST) {
                    conn.setRequestMethod("POST");
                    byte[] body = request.getBody();
                    // Volley's getBody returns null when there are no params, so such a POST is
                    // sent with an empty body and no Content-Type.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", request.getBodyContentType());
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                }
                // getResponseCode sends the request and waits for the status line. For 4xx and 5xx
                // getInputStream would throw, so the error stream is read instead, and read
                // accepts it being null.
                int code = conn.getResponseCode();
                byte[] data = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                Map<String, String> headers = new HashMap<String, String>();
                // The null key is the status-line entry and is skipped; a repeated header keeps
                // only its first value.
                for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                // The last argument false marks the response as not a 304 not-modified result.
                NetworkResponse response = new NetworkResponse(code, data, headers, false);
                // Example: a 404 still has its body read, then travels inside ServerError, so the
                // error listener can inspect response.data.
                if (code < 200 || code > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (AuthFailureError e) {
                throw e;
            } catch (SocketTimeoutException e) {
                // SocketTimeoutException is a subclass of IOException, so this catch must come
                // before the IOException one to produce TimeoutError.
                throw new TimeoutError();
            } catch (IOException e) {
                throw new NoConnectionError(e);
            } finally {
                // Runs on success and on every failure, releasing the connection.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * Reads the stream to its end in 4 KB chunks; a null stream gives an empty array, so the
         * response data is never null.
         */
        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
            }
            return out.toByteArray();
        }
    }
}
