/*
 * Static wrapper around one shared OkHttpClient for GET, form POST, download and multipart upload.
 * The request methods all go through httpGet, httpPost or their own multipart building, and each
 * gets the client from getClient. Unless init was called first, getClient lazily builds a default
 * client with a disk cache, 30-second timeouts and a logging interceptor. Synchronous calls return
 * the Response, or null when the URL is empty or the call throws IOException; GET also returns
 * null offline in No_Cache mode. Asynchronous calls report early failures through
 * Callback.onFailure with a null Call, and otherwise enqueue the request. Only GET chooses its
 * cache behaviour, through CacheMode.
 */
package com.galtevio.goodcraftsman.okhttp;

import android.os.Environment;
import android.text.TextUtils;

import com.galtevio.goodcraftsman.HttpConfig;
import com.galtevio.goodcraftsman.okhttp.model.Param;
import com.galtevio.goodcraftsman.utils.LogUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp的工具类
 * <p/>
 * <p/>
 * get
 * post
 * 上传
 * 下载
 */
public class OkHttpHelper {
    /**
     * Shared client, set either by init or lazily by getClient, and reused by every request so
     * they all share one cache and connection pool.
     */
    private static OkHttpClient sClient;


    /**
     * Not instantiable; every member is static.
     */
    private OkHttpHelper() {

    }

    /**
     * 初始化   OkHttpClient
     *
     * @param builder
     */
    public static void init(OkHttpClient.Builder builder) {
        // Replaces the shared client with one built from the caller's builder. Called before the
        // first request, it means getClient never builds its default client; called later, it
        // swaps the client for later requests. init is not synchronized, while getClient is.
        sClient = builder.build();
    }

    /**
     * 得到    OkHttpClient
     *
     * @return
     */
    private static synchronized OkHttpClient getClient() {
        // The build is guarded by the method's lock, so concurrent first callers end up with one
        // client.
        if (null == sClient) {
            // The cache limit is 1024 * 1024 * 50 = 52,428,800 bytes, placed under the external
            // storage root.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //设置缓存
            // Kept in the app's own cache folder, so clearing the cache empties only that folder.
            builder.cache(new Cache(new File(Environment.getExternalStorageDirectory(), "GoodCraftsman/cache/http"), 1024 * 1024 * 50));
            //设置超时
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            //设置拦截器
            builder.addInterceptor(new LogInterceptor());

            // The interceptor is added as an application interceptor, so OkHttp runs it once per
            // call even when it retries or follows redirects.
            sClient = builder.build();
        }

        return sClient;
    }

    /**
     * Builds a GET URL by appending URL-encoded name=value pairs joined by '&'. An empty or null
     * url yields null, and a null or empty list returns url unchanged. Example: "/list" with (q,
     * "a b") and (n, "1") becomes "/list?q=a+b&n=1", since URLEncoder turns a space into '+'.
     */
    public static String concatParam(String url, List<Param> params) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        } else if (null != params && params.size() > 0) {
            StringBuilder sb = new StringBuilder(url);
            //拼接参数
            sb.append("?");
            try {
                for (Param param : params) {
                    sb.append(URLEncoder.encode(param.getName(), "UTF-8"))
                            .append("=")
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));

                    sb.append("&");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Removes the trailing '&' left by the loop, so the last pair ends the string.
            sb.deleteCharAt(sb.length() - 1);

            url = sb.toString();
        }

        return url;
    }

    /**
     * http get 同步执行
     *
     * @param url
     * @return
     */
    public static Response get(String url) {
        // Synchronous and bypasses the cache. It blocks the calling thread, and Android refuses
        // network calls on the main thread.
        return httpGet(url, null, CacheMode.No_Cache, false, null);
    }

    public static Response get(String url, CacheMode cacheMode) {
        return httpGet(url, null, cacheMode, false, null);
    }


    /**
     * http get 异步执行
     *
     * @param url
     * @param callback
     */
    public static void asyncGet(String url, Callback callback) {
        // Asynchronous and bypasses the cache; the result or failure arrives only through
        // callback.
        httpGet(url, null, CacheMode.No_Cache, true, callback);
    }

    public static void asyncGet(String url, CacheMode cacheMode, Callback callback) {
        httpGet(url, null, cacheMode, true, callback);
    }


    /**
     * @param url
     * @param headerList Header参数
     * @param cacheMode  缓存模式
     * @param isAsyn     是异步还是同步
     * @param callback   异步的 回调
     * @return isAsyn 为true   返回null
     * isAsyn 为false  返回Response
     */
    private static Response httpGet(String url, List<Header> headerList, CacheMode cacheMode, boolean isAsyn,
                                    Callback callback) {
        // Stays null on every early exit and on IOException, so synchronous callers must
        // null-check it.
        Response response = null;
        if (TextUtils.isEmpty(url)) {
            // Early failures pass null as the Call argument, so callbacks get no Call object in
            // this case.
            if (isAsyn && null != callback) {
                callback.onFailure(null, new IOException("url is null"));
                return response;
            } else {
                return response;
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.get().url(url);


        // addHeader keeps repeated names as separate header values rather than replacing them.
        if (null != headerList && headerList.size() > 0) {
            for (Header header : headerList) {
                requestBuilder.addHeader(header.getName(), header.getValue());
            }
        }

        if (cacheMode == CacheMode.No_Cache) {
            boolean isNetAvi = NetworkUtil.isNetworkAvailable();
            // Offline, a synchronous call or an asynchronous one without a callback returns
            // without sending; an asynchronous one with a callback gets onFailure.
            if (!isNetAvi) {
                if (!isAsyn || null == callback) {
                    return response;
                } else if (null != callback) {
                    callback.onFailure(null, new IOException("no network"));
                    return response;
                }
            }

            // noCache makes OkHttp revalidate with the server instead of serving a stored copy,
            // and noStore keeps the response out of the disk cache, so No_Cache requests neither
            // read from nor write to the cache.
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            cacheBuilder.noStore();
            CacheControl cacheControl = cacheBuilder.build();
            requestBuilder.cacheControl(cacheControl);
        } else if (cacheMode == CacheMode.Only_Cache) {
            // FORCE_CACHE never goes to the network. When no cached copy exists, OkHttp answers
            // with a 504 response instead of throwing.
            requestBuilder.cacheControl(CacheControl.FORCE_CACHE);
        } else if (cacheMode == CacheMode.Cache_Net) {
            // Online, no CacheControl is set, so OkHttp follows the server's caching headers;
            // offline, it falls back to FORCE_CACHE. Unlike No_Cache, being offline here never
            // triggers onFailure. A null cacheMode matches no branch and behaves like online
            // Cache_Net.
            boolean isNetAvi = NetworkUtil.isNetworkAvailable();
            if (!isNetAvi) {
                requestBuilder.cacheControl(CacheControl.FORCE_CACHE);
            }
        }

        OkHttpClient client = getClient();
        if (isAsyn) {//异步
            // enqueue runs the call on OkHttp's dispatcher threads, so callback methods do not run
            // on the main thread; this path always returns null.
            client.newCall(requestBuilder.build()).enqueue(callback);
        } else {//同步
            try {
                // The caller owns the returned Response and must close it or its body to release
                // the connection.
                response = client.newCall(requestBuilder.build()).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }


    public static Response post(String url, List<Header> headerList, List<Param> paramList) {


        // Prepends HttpConfig.BASE_URL, so callers pass a path, and the empty-URL check in
        // httpPost sees the joined string. asyncPost below prepends nothing, so its url is used
        // exactly as given.
        return httpPost(HttpConfig.BASE_URL + url, headerList, paramList, false, null);
    }
    public static void asyncPost(String url, List<Header> headerList, List<Param> paramList, Callback callback) {
        httpPost(url, headerList, paramList, true, callback);
    }
    /**
     * Sends a form-encoded POST (application/x-www-form-urlencoded). Unlike httpGet, there is no
     * network check and no cache mode here.
     */
    private static Response httpPost(String url, List<Header> headerList, List<Param> paramList, boolean isAsyn, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            if (isAsyn && null != callback) {
                callback.onFailure(null, new IOException("url is null"));
                return null;
            } else {
                return null;
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if (null != headerList && headerList.size() > 0) {
            for (Header header : headerList) {
                requestBuilder.addHeader(header.getName(), header.getValue());
            }
        }

        // With no params the form is empty, but the request is still a POST with a zero-length
        // body.
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (null != paramList && paramList.size() > 0) {

            for (Param param : paramList) {
                formBuilder.add(param.getName(), param.getValue());
            }

        }
        RequestBody body = formBuilder.build();
        requestBuilder.post(body);

        OkHttpClient client = getClient();
        if (isAsyn) {
            client.newCall(requestBuilder.build()).enqueue(callback);
        } else {
            try {
                Response response = client.newCall(requestBuilder.build()).execute();
                // A non-2xx response is only logged and is still returned for the caller to
                // inspect.
                if (!response.isSuccessful()) {
                    LogUtils.logDebug("GoodCraftsman", url + " response : fail");
                }
                return response;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached after an IOException in synchronous mode and always after enqueue.
        return null;
    }



    /**
     * 下载
     *
     * @param url
     * @param headerList
     * @param callback
     */
    public static void httpDownload(String url, List<Header> headerList, Callback callback) {

        //使用get形式
        httpGet(url, headerList, CacheMode.No_Cache, true, callback);

    }

    /**
     * okhttp上传单个文件
     *
     * @param url
     * @param fileParam
     * @param headerList
     * @param paramList
     * @param callback
     */
    public static void httpUpload(String url, FileParam fileParam, List<Header> headerList, List<Param> paramList,
                                  Callback callback) {
        // Rejects an empty URL, and a FileParam with no field name or no content, before building
        // anything. Without a callback these rejections are silent.
        if (TextUtils.isEmpty(url)) {
            if (null != callback) {
                callback.onFailure(null, new IOException("url is null"));
            }
            return;
        }
        if (fileParam == null || TextUtils.isEmpty(fileParam.getFieldName())
                || (fileParam.getUploadFile() == null && fileParam.getDatas() == null)) {
            if (null != callback) {
                callback.onFailure(null, new IOException("fileParam or fieldName or uploadFile or datas is null"));
            }
            return;
        }

        // setType is not called, so the body keeps OkHttp's default multipart/mixed type. Plain
        // params go in first, then the single file part.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        if (paramList != null && paramList.size() > 0) {
            for (Param param : paramList) {
                multipartBuilder.addFormDataPart(param.getName(), param.getValue());
            }
        }
        // The byte array is used only when no File is set, so a File always wins when both exist.
        // The part is created with a null media type.
        if (fileParam.getUploadFile() == null) {
            multipartBuilder.addFormDataPart(fileParam.getFieldName(), fileParam.getFileName(), RequestBody.create(null, fileParam.getDatas()));
        } else {
            String fileName = fileParam.getFileName();
            // An empty file name falls back to the File's own name; for example, /sdcard/a.png is
            // sent as a.png.
            if (TextUtils.isEmpty(fileName)) {
                fileName = fileParam.getUploadFile().getName();
            }
            multipartBuilder.addFormDataPart(fileParam.getFieldName(), fileName,
                    RequestBody.create(null, fileParam.getUploadFile()));
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        RequestBody body = multipartBuilder.build();
        requestBuilder.post(body);

        if (null != headerList && headerList.size() > 0) {
            for (Header header : headerList) {
                requestBuilder.addHeader(header.getName(), header.getValue());
            }
        }
        // Uploads always run asynchronously; the outcome reaches the caller only through callback.
        OkHttpClient client = getClient();
        //异步 去上传
        client.newCall(requestBuilder.build()).enqueue(callback);
    }


    /**
     * Uploads several files in one multipart request. Each path becomes a FileParam whose field
     * name and file name are both "file", so every file part shares the field "file" and is
     * labelled image/jpeg whatever its real type.
     */
    public static void httpUpload(List<String> fileParamPath, String url, List<Header> headerList, List<Param> paramList, Callback callback) {

        // fileParamPath is iterated before any check, so it must not be null.
        List<FileParam> fileParams = new ArrayList<>();
        for (int i = 0; i < fileParamPath.size(); i++) {
            FileParam param = new FileParam("file", "file", fileParamPath.get(i));
            fileParams.add(param);
        }
        if (TextUtils.isEmpty(url)) {
            if (null != callback) {
                callback.onFailure(null, new IOException("url is null"));
            }
            return;
        }
        // An empty path list ends here with onFailure when a callback is given.
        if (fileParams == null || fileParams.size() == 0) {
            if (null != callback) {
                callback.onFailure(null, new IOException("fileParam or fieldName or uploadFile or datas is null"));
            }
            return;
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        if (paramList != null && paramList.size() > 0) {
            for (Param param : paramList) {
                multipartBuilder.addFormDataPart(param.getName(), param.getValue());
            }
        }

        for (int i = 0; i < fileParams.size(); i++) {
            // Every entry was built from a path, so its File is set and its name is "file". For
            // these entries the byte branch and the empty-name fallback below are not reached.
            if (fileParams.get(i).getUploadFile() == null) {
                multipartBuilder.addFormDataPart(fileParams.get(i).getFieldName(), fileParams.get(i).getFileName(), RequestBody.create(null, fileParams.get(i).getDatas()));
            } else {
                String fileName = fileParams.get(i).getFileName();
                if (TextUtils.isEmpty(fileName)) {
                    fileName = fileParams.get(i).getUploadFile().getName();
                }
                multipartBuilder.addFormDataPart(fileParams.get(i).getFieldName(), fileName,
                        RequestBody.create(MediaType.parse("image/jpeg"), fileParams.get(i).getUploadFile()));
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        RequestBody body = multipartBuilder.build();
        requestBuilder.post(body);

        if (null != headerList && headerList.size() > 0) {
            for (Header header : headerList) {
                requestBuilder.addHeader(header.getName(), header.getValue());
            }
        }
        // Sent asynchronously, like the single-file upload.
        OkHttpClient client = getClient();
        //异步 去上传
        client.newCall(requestBuilder.build()).enqueue(callback);
    }


}
