/*
 * Sends form-encoded HTTP requests through OkHttp and reports each outcome to a callback on the
 * Android main thread. sendRequest finds a Router for the URL, lets its RouterFun reject the call
 * or turn it into a NetTask, and runs that task as a Request on a fixed pool of ten threads. Each
 * Request posts a begin notice and then a failure or the response body to a main-looper Handler,
 * so callbacks, interceptors and error listeners all run on the main thread. Subclasses supply the
 * network check. The returned Disposable cancels the calls on that request's own client.
 */
package com.zenvono.lib.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.os.Handler;
import android.os.Looper;

import com.zenvono.lib.router.Router;
import com.zenvono.lib.router.RouterFun;
import com.zenvono.lib.utils.LogUtil;
import com.zenvono.lib.utils.NetworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class NetHelper
{
    /**
     * Used when building the request throws. NET_NOT_AVAILABLE (0) is used both when
     * checkNetworkAvailable returns false and when OkHttp reports an IOException.
     */
    public static final int    NET_ERROR = -1;
    public static final int    NET_NOT_AVAILABLE = 0;

    /**
     * The body is always built with this type, but only POST and PUT attach it through post().
     */
    public static final MediaType MEDIA_TYPE_NORAML_FORM = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");

    /**
     * Read on the main thread by each NetRequestSucc in registration order, and the output of each
     * interceptor becomes the input of the next.
     */
    private ArrayList<Interceptor>  interceptors   = new ArrayList<>();
    /**
     * Each failure reaches every listener here before it reaches the task's own callback.
     */
    private ArrayList<OnErrorListener> errorListeners = new ArrayList<>();
    /**
     * Bound to the main looper, so every NetRequest posted here runs on the UI thread, whether a
     * pool thread or an OkHttp thread posted it.
     */
    private Handler                 mHandler       =new Handler(Looper.getMainLooper());
    /**
     * Ten worker threads run Request.run, and further requests wait in the pool's unbounded queue.
     */
    private ExecutorService mPool =Executors.newFixedThreadPool(10);

    public NetHelper()
    {

    }

    public void registerInterceptor(Interceptor interceptor)
    {
        interceptors.add(interceptor);
    }

    public void unregisterInterceptor(Interceptor interceptor)
    {
        interceptors.remove(interceptor);
    }

    public void registerErrorListener(OnErrorListener listener)
    {
        errorListeners.add(listener);
    }

    public void unregisterErrorListener(OnErrorListener listener)
    {
        errorListeners.remove(listener);
    }

    /**
     * Called on a pool thread at the start of each Request. Returning false ends the request with
     * NET_NOT_AVAILABLE and an empty message.
     */
    protected abstract boolean checkNetworkAvailable();

    /**
     * Never returns null. When no Router matches netUrl, or when preCall rejects the call, the
     * Disposable wraps no request and its dispose does nothing.
     */
    public Disposable sendRequest(String   netUrl,
                                  ParamsMap  map,
                                  NetConfig config,
                                  RequestCallback<?> callback)
    {
        Router router=Router.findRouter(netUrl);
        if(router!=null)
            return new NetDisposable(handleRouter(router,config,map,callback));
        else
            return new NetDisposable(null);
    }

    /**
     * Returns at once so the caller can hold the Request for cancelling, while run executes later
     * on a pool thread.
     */
    private Request handleRequest(NetTask task)
    {
        Request request = new Request(task);

        mPool.execute(request);

        return request;
    }

    /**
     * preCall gets the same url, params and config as call. A false result skips the network and
     * yields null.
     */
    private Request handleRouter(Router router,
                                 NetConfig config,
                                 ParamsMap  map,
                                 RequestCallback<?> callback)
    {
        RouterFun fun=router.getFun();
        if(fun.preCall(router.getUrl(), map , config))
            return handleRequest(fun.call(router.getUrl(),map,config,callback));

        return null;
    }

    /**
     * Joins the response lines with no separators, so "a\nb" becomes "ab". A read failure is
     * printed and yields null, and the reader is closed and the connection disconnected in either
     * case.
     */
    private static String readContents(HttpURLConnection connection) throws Exception
    {
        String result = null;
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder builder = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine())
                builder.append(line);
            result = builder.toString();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (reader != null)
                reader.close();
            connection.disconnect();
        }
        return result;
    }

    private static class NetDisposable implements Disposable
    {
        Request request;

        public NetDisposable(Request request)
        {
            this.request=request;
        }

        @Override
        public void dispose()
        {
            if(request!=null)
                request.disconnect();
        }
    }

    /**
     * Base for the notices posted to mHandler. Each one carries the task whose callback it reports
     * to, and run only delegates to call.
     */
    private abstract class NetRequest implements Runnable
    {
        NetTask  mTask;
        NetRequest(NetTask task)
        {
            mTask=task;
        }

        protected abstract void call();

        @Override
        public final void run()
        {
            call();
        }
    }

    /**
     * Posted first in every Request, so beginOnNetWork is queued on the main thread ahead of any
     * result or failure for the same task.
     */
    private class NetRequestBefore extends NetRequest
    {
        NetRequestBefore(NetTask task)
        {
            super(task);
        }

        @Override
        protected void call()
        {
            RequestCallback callback=mTask.callback;
            if(callback!=null)
                callback.beginOnNetWork();
        }
    }

    private class NetRequestSucc extends NetRequest
    {
        String mResult;
        NetRequestSucc(NetTask task,String result)
        {
            super(task);
            mResult=result;
        }

        @Override
        protected void call()
        {
            RequestCallback callback=mTask.callback;
            if(callback!=null)
            {
                // Interceptors run only when the task has a callback. With interceptors A then B,
                // the callback receives B(A(body)).
                for(Interceptor i:interceptors)
                    mResult=i.OnResult(mTask,mResult);
                // Yields the RequestCallback type that the callback's class, or its nearest
                // superclass, implements, for example RequestCallback<String> for an anonymous
                // class.
                Type type = findCallbackGenericType(callback.getClass());
                if (type != null)
                {
                    Class argCls;
                    // A first type argument that is not a plain Class, such as a type variable or
                    // List<String>, sets argCls to Object.class.
                    if (type instanceof ParameterizedType)
                    {
                        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                        if (types != null && types.length > 0 && types[0] instanceof Class)
                            argCls = (Class) types[0];
                        else
                            argCls = Object.class;
                    }
                    else
                        argCls = Object.class;

                    // Only a callback declared for String receives the body. For any other type
                    // argument, or when no RequestCallback type is found, nothing is delivered.
                    if (argCls == String.class)
                        callback.<String>succeedOnResult(mResult);
                }
            }
        }
    }

    private class NetRequestFail extends NetRequest
    {
        private int     errCode;
        private String  errMsg;

        NetRequestFail(NetTask task,int errCode,String errMsg)
        {
            super(task);
            this.errCode    =errCode;
            this.errMsg     =errMsg;
        }

        @Override
        protected void call()
        {
            // Listeners are told even when the task has no callback.
            for(OnErrorListener l: errorListeners)
                l.onError(mTask,errCode,errMsg);

            RequestCallback callback=mTask.callback;
            if(callback!=null)
                callback.failedOnError(errCode,errMsg);
        }
    }

    /**
     * Runs on a pool thread. It builds the query or body from the task's params, sends it with its
     * own OkHttpClient and posts the outcome to the main thread. The client is kept in a field so
     * that disconnect can reach it.
     */
    private class Request implements Runnable
    {
        private NetTask mTask;
        private OkHttpClient mOKHttpClient;


        Request(NetTask task)
        {
            mTask=task;
        }

        /**
         * Cancels every queued and running call on this request's dispatcher, and does nothing
         * before run has built the client.
         */
        void disconnect()
        {
            if(mOKHttpClient!=null)
            {
                try
                {
                    mOKHttpClient.dispatcher().cancelAll();
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void run()
        {
            try {
                // Posted before the network check, so the callback sees begin even for a request
                // that fails at once.
                mHandler.post(new NetRequestBefore(mTask));
                if(!checkNetworkAvailable()) {
                    mHandler.post(new NetRequestFail(mTask, NET_NOT_AVAILABLE, ""));
                    return;
                }
                ParamsMap          map          =mTask.map;

                // Removes "key" from the task's own map object, so the entry is gone for anyone
                // else holding that map too.
                if(map.containsKey("key"))
                    map.remove("key");
                // Both timeouts come from the task's config, in milliseconds. A new client is
                // built for each request, so cancelling one request leaves the others running.
                mOKHttpClient = new OkHttpClient.Builder().connectTimeout(mTask.config.getConnectTimeout(),TimeUnit.MILLISECONDS)
                        .readTimeout(mTask.config.getReadTimeout(),TimeUnit.MILLISECONDS)
                        .sslSocketFactory(NetworkUtil.createSSLSocketFactory())
                        .build();
                // Example: {a=1, b=x} gives "a=1&b=x". An empty map gives empty parameters.
                StringBuilder mParams = new StringBuilder();
                Map<String, Object> mParamsMap = map;
                // Keys and values are appended as they are, through String.valueOf, with no URL
                // encoding.
                for (Map.Entry<String, Object> param : mParamsMap.entrySet())
                {
                    mParams.append(param.getKey()).append("=")
                            .append(param.getValue()).append("&");
                }
                String postParams = mParams.length() > 0 ? mParams.deleteCharAt(mParams.length() - 1).toString() : "";
                okhttp3.Request request;
                String method=mTask.config.getMethod();
                boolean usePost=(method.equals("POST")||method.equals("PUT"))?true:false;
                URL url=new URL(mTask.url+(usePost?"":"?"+postParams));
                LogUtil.e("ContentValues","url:"+url.toString());
                RequestBody body=   RequestBody.create(MEDIA_TYPE_NORAML_FORM,postParams.getBytes());
                okhttp3.Request.Builder builder;
                if(usePost)
                    builder=new okhttp3.Request.Builder().url(url).post(body);
                else
                    builder=new okhttp3.Request.Builder().url(url);

                for(Map.Entry<String,String> item:mTask.config.getHttpHeadMap().entrySet())
                {
                    builder.addHeader(item.getKey(),item.getValue());
                }

                request=builder.build();

                // enqueue returns at once, and the methods below run on OkHttp's dispatcher
                // threads, so each result is posted to mHandler.
                mOKHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("ContentValues","onFailure"+call.toString());
                        e.printStackTrace();
                        mHandler.post(new NetRequestFail(mTask,NET_NOT_AVAILABLE,e.getMessage()));
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        // Only status 200 counts as success. Any other code, including 201 or 204,
                        // is reported with the HTTP status as errCode and an empty message.
                        if(response.code()==200) {
                            if(response.body()!=null) {
                                // Reads the whole body into a string on the OkHttp thread before
                                // posting it.
                                mHandler.post(new NetRequestSucc(mTask,response.body().string()));
                            }
                            else
                            {
                                mHandler.post(new NetRequestFail(mTask,response.code(),"body is empety"));
                            }
                        }
                        else
                        {
                            mHandler.post(new NetRequestFail(mTask,response.code(),""));
                        }
                    }
                });
            }catch(Exception ex)
            {
                // Exceptions thrown while the request is being built are printed and reported to the
                // caller as NET_ERROR.
                ex.printStackTrace();
                mHandler.post(new NetRequestFail(mTask, NET_ERROR, ex.getMessage()));
            }
        }
    }

    /**
     * Cuts each interface's toString at '<' and compares the result with RequestCallback's class
     * name, so "pkg.RequestCallback<java.lang.String>" matches. If several interfaces match, the
     * last one wins. With no match it recurses into the superclass and stops at Object. If Foo
     * extends Base and Base implements RequestCallback<String>, the search on Foo returns Base's
     * type.
     */
    private static Type findCallbackGenericType(Class<?> cls)
    {
        Type res = null;
        Type[] genericInterfaces = cls.getGenericInterfaces();
        for (Type type : genericInterfaces)
        {
            String typeName = type.toString();
            int startIndex = typeName.indexOf("<");
            if (startIndex > 0)
                typeName = typeName.substring(0, startIndex);

            if (typeName.equals(RequestCallback.class.getName()))
                res = type;
        }
        if (res == null)
        {
            Class superCls = cls.getSuperclass();
            if (superCls != null && superCls != Object.class)
                return findCallbackGenericType(superCls);
        }
        return res;
    }

    public interface Disposable
    {
        void dispose();
    }

    public interface Interceptor
    {
        /**
         * The returned string is passed to the next interceptor, or to the callback after the last
         * one.
         */
        String OnResult(NetTask task, String result);
    }

    public interface OnErrorListener
    {
        /**
         * status is NET_ERROR, NET_NOT_AVAILABLE, or the HTTP status of a response other than 200.
         */
        void onError(NetTask task,int status,String msg);
    }
}
