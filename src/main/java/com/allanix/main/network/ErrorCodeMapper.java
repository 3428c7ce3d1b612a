/*
 * Turns server Status codes into localized messages: known codes map to dedicated string
 * resources, and everything else, including a null status, maps to the general error message.
 * getTechnicalErrorMessage gives the raw text for logs.
 */
package com.allanix.main.network;

import android.content.Context;

import com.allanix.main.R;

public class ErrorCodeMapper {

    /**
     * Server error codes this mapper recognizes; they are public, so other classes can compare
     * against them.
     */
    public static final int ERROR_WATCHLIST_LOADING = 102;
    public static final int ERROR_ITEM_ADD = 105;
    public static final int ERROR_ITEM_EXIST = 110;
    public static final int ERROR_WATCHLIST_CODE = 114;
    public static final int ERROR_WATCHLIST_SYNC = 115;
    public static final int ERROR_CREATE_WATCHLIST = 116;
    public static final int ERROR_TOKEN_INVALID = 402;

    Context context;

    public static ErrorCodeMapper with(Context context) {
        return new ErrorCodeMapper(context);
    }

    public ErrorCodeMapper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Example: message "Not found" with code 110 gives "Not found (Code 110)"; this text is not
     * localized.
     */
    public static String getTechnicalErrorMessage(Status status) {
        return status.getErrorMessage() + " (Code " + status.getErrorCode() + ")";
    }

    /**
     * A null status has no code to map, so the general message is returned.
     */
    public String getMessage(Status apiStatus) {
        if (apiStatus != null) {
            return getMessage(apiStatus.getErrorCode(), apiStatus.getErrorMessage());
        } else {
            return context.getString(R.string.general_error_message);
        }
    }

    /**
     * The code alone picks the resource; for example, 402 gives error_token_invalid, and an
     * unlisted code such as 500 falls to the default branch, the general message.
     */
    public String getMessage(int errorCode, String errorMessage) {
        int stringResId;
        switch (errorCode) {
            case ERROR_WATCHLIST_LOADING:
                stringResId = R.string.error_watchlist_loading;
                break;
            case ERROR_ITEM_ADD:
                stringResId = R.string.error_item_add;
                break;
            case ERROR_ITEM_EXIST:
                stringResId = R.string.error_item_exists;
                break;
            case ERROR_TOKEN_INVALID:
                stringResId = R.string.error_token_invalid;
                break;
            case ERROR_WATCHLIST_CODE:
                stringResId = R.string.error_watchlist_code;
                break;
            case ERROR_WATCHLIST_SYNC:
                stringResId = R.string.error_watchlist_sync;
                break;
            case ERROR_CREATE_WATCHLIST:
                stringResId = R.string.error_create_watchlist;
                break;
            default:
                stringResId = R.string.general_error_message;
        }
        return context.getString(stringResId);
    }
}
