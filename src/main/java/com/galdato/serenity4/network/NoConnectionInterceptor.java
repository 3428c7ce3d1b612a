/*
 * Never calls the rest of the chain. Every request gets a made-up 408 response with an empty JSON
 * body, so no network traffic occurs.
 */
package com.galdato.serenity4.network;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <b>What?</b><br/>
 * Returns a request timeout instead of actually loading the data.
 */
public class NoConnectionInterceptor
  implements Interceptor {

    @Override
    public Response intercept(Chain chain) {
        Request request = chain.request();

        // OkHttp's builder needs request, protocol, code and message before build(); leaving any
        // out makes build() throw IllegalStateException.
        Response.Builder builder = new Response.Builder();

        builder.request(request);
        builder.protocol(Protocol.HTTP_1_1);
        builder.code(408); // 408 REQUEST TIMEOUT
        builder.message("Request Timeout");
        builder.body(ResponseBody.create(MediaType.get("application/json"), ""));

        return builder.build();
    }
}
