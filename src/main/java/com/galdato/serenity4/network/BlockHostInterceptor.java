/*
 * OkHttp interceptor that answers, without touching the network, any request whose full URL string
 * contains the configured host text. It returns a made-up 503 response with an empty JSON body.
 * All other requests proceed unchanged. The host can be swapped at runtime through setHost.
 */
package com.galdato.serenity4.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <b>What?</b><br/>
 * Answers the HTTP Request with a 503 response instead of executing it if its URL contains
 * {@link BlockHostInterceptor#host}.
 */
public class BlockHostInterceptor
  implements Interceptor {

    String host;

    public BlockHostInterceptor(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (request.url().toString().contains(host)) {
            Response.Builder builder = new Response.Builder();

            builder.request(request);
            builder.protocol(Protocol.HTTP_1_1);
            builder.code(503);
            builder.message("Service Unavailable");
            // The empty body gives callers a readable zero-length body instead of no body.
            builder.body(ResponseBody.create(MediaType.get("application/json"), ""));

            return builder.build();
        } else {
            return chain.proceed(request);
        }
    }

    public void setHost(String host) {
        this.host = host;
    }
}
