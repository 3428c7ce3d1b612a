/*
 * Judges a JSON response string by its "status" object, storing the success flag, error message
 * and error code in fields that isValid and the getters then expose. Each call overwrites the
 * previous result, so getCode and getMessage describe the last response parsed.
 */
package com.galdato.serenity4.validator;

import android.content.Context;

import com.galdato.serenity4.app.log.Log;

import org.json.JSONObject;

public class ApiDataValidator implements DataValidator {
    public static final String LOG_NAME = "ApiDataValidator";
    Context context;
    protected int code;
    protected boolean isSuccess;
    protected String message;

    public ApiDataValidator(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isValid(Object data) {
        // A non-String argument throws ClassCastException here, outside the try below.
        parseResponse((String) data);
        return isSuccess;
    }

    public void parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response).getJSONObject("status");
            // Missing keys fall back to false, an empty string and 0.
            isSuccess = json.optBoolean("success");
            message = json.optString("error");
            code = json.optInt("errorCode");
            Log.d(LOG_NAME, isSuccess ? "Response is valid" : "Response is invalid, Code: " + code + ", Message: " + message);
        } catch (Exception e) {
            // Text that is not JSON or has no "status" object counts as invalid, with code 0 and
            // the exception's message.
            isSuccess = false;
            code = 0;
            message = e.getMessage();
        }
    }
}
