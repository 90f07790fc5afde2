/*
 * Runs HTTP requests by wrapping each in an HttpRequestTask together with its response handler and
 * handing it to an HttpTaskExecutor; results reach the caller only through that handler.
 * getInstance lazily builds one shared client with double-checked locking. The public constructor
 * lets other code build clients, each with its own executor.
 */
package com.velsanor.talk.cxsdk.http;

import com.velsanor.talk.cxsdk.http.executor.ExecutorConfig;
import com.velsanor.talk.cxsdk.http.executor.HttpTaskExecutor;
import com.velsanor.talk.cxsdk.http.request.HttpRequestTask;
import com.velsanor.talk.cxsdk.http.response.BaseHttpResponse;

import java.util.Map;

public class HttpClient {

    private final static String TAG = "CXSDK_HttpRequest";

    /**
     * volatile makes the unlocked read in getInstance see a fully built client.
     */
    private static volatile HttpClient instance;

    private boolean initialized = false;

    private static final String executorName = "CXSDK_HTTP_TASK_EXECUTOR";

    private HttpTaskExecutor taskExecutor;


    public static HttpClient getInstance()
    {
        if (instance==null)
        {
            synchronized (HttpClient.class)
            {
                if (instance==null)
                {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }


    public HttpClient()
    {
        if (!initialized) {
            // Every constructed client creates its own executor with this configuration.
            ExecutorConfig executorConfig = new ExecutorConfig(1,3,10000,true);
            taskExecutor = new HttpTaskExecutor(HttpClient.executorName,executorConfig);
            initialized = true;
        }
    }

    /**
     * 发送请求(允许重试)
     * @param url
     * @param responseHandler
     */
    private void sendSimpleRequest(String url, BaseHttpResponse responseHandler) {
        this.enqueueRequest(url, null, null, true, responseHandler);
    }

    /**
     * 发送请求
     * @param url
     * @param header
     * @param data
     * @param retry
     * @param responseHandler
     */
    private void enqueueRequest(String url, Map<String, Object> header, String data, boolean retry, BaseHttpResponse responseHandler) {
        // A request on a client whose executor was never set up is dropped without calling the
        // handler.
        if (initialized) {
            taskExecutor.execute(new HttpRequestTask(url,header,data,responseHandler,true));
        }
    }


    public final void sendRequest(String url,Map<String,Object> header,String postData,BaseHttpResponse responseHandler)
    {
        this.enqueueRequest(url,header,postData,true,responseHandler);
    }

    /**
     * Stops only this client's executor; getInstance keeps returning the same client afterwards.
     */
    public final void shutdown() {
        if (taskExecutor != null) {
            taskExecutor.shutdown();
        }
    }
}
