package com.galdato.serenity4.network;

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
    public Response intercept(Chain chain) {
        Request request = chain.b();

        // Plain substring match over the whole URL, so the host also matches inside paths, query
        // strings and longer host names.
        if (request.k().toString().contains(host)) {
            Response.Builder builder = new Response.Builder();

            builder.r(request);
            builder.p(Protocol.HTTP_1_1);
            builder.g(503);
            builder.m("Service Unavailable");
            // Body is empty; the media type only labels it.
            builder.b(ResponseBody.e("", MediaType.g("application/json")));

            return builder.c();
        } else {
            return chain.a(request);
        }
    }

    public void setHost(String host) {
        this.host = host;
    }
}
