/*
 * Builds multipart RequestBody parts for DexterApiHeavy uploads, all typed multipart/form-data;
 * the HTML part is compressed by Zipper before sending.
 */
package com.allanix.main.network;

import com.galdato.serenity4.converter.Zipper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HtmlZipper {

    public static HtmlZipper get() {
        return new HtmlZipper();
    }

    /**
     * The id is sent as its decimal text, so 42 becomes the part body "42".
     */
    public RequestBody getIdPart(int id) {
        String value = String.valueOf(id);
        MediaType type = MediaType.parse("multipart/form-data");
        return RequestBody.create(type, value);
    }

    public RequestBody getUrlPart(String url) {
        MediaType type = MediaType.parse("multipart/form-data");
        return RequestBody.create(type, url);
    }

    public RequestBody getZippedHtmlPart(String content) {
        byte[] zipped = Zipper.get().zip(content);
        MediaType mediaType = MediaType.parse("multipart/form-data");
        return RequestBody.create(mediaType, zipped);
    }
}
