/*
 * Turns Google Play Billing response codes into text. getMessage picks a localised string resource
 * for the user, getTechnicalMessage gives a fixed English description for logs, and showDialog
 * shows the user message in an OkDialog. Codes without a user message fall back to a
 * caller-supplied text or to the generic billing_service_error string.
 */
package com.galdato.serenity4.billing;

import android.content.Context;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.dialog.OkDialog;

public class BillingErrorHandler
{
    public static BillingErrorHandler get()
    {
        return new BillingErrorHandler();
    }


    public String getMessage(Context context, int responseCode)
    {
        return getMessage(context, responseCode, context.getString(R.string.billing_service_error));
    }


    /**
     * Several codes share one resource: -3 and -1 both give the connection-failed text, -2 and 3
     * the not-supported text, and 5 and 7 the already-owned text. Any other code, such as 1 or 8,
     * returns fallbackMessage unchanged, which is null if the caller passes null.
     */
    public String getMessage(Context context, int responseCode, String fallbackMessage)
    {
        int resId;

        // Google Play Billing response codes
        switch (responseCode)
        {
            case -3:
            case -1:
            {
                resId = R.string.billing_service_connection_failed;
                break;
            }
            case -2:
            case 3:
            {
                resId = R.string.billing_feature_not_supported;
                break;
            }
            case 2:
            {
                resId = R.string.billing_service_unavailable;
                break;
            }
            case 4:
            {
                resId = R.string.billing_item_unavailable;
                break;
            }
            case 5:
            case 7:
            {
                resId = R.string.billing_item_already_owned;
                break;
            }
            default:
            {
                return fallbackMessage;
            }
        }

        return context.getString(resId);
    }


    /**
     * Unlike getMessage, this covers code 1 (user cancellation) and code 8.
     * BillingService.logError uses these strings when a result carries no debug message.
     */
    public String getTechnicalMessage(int responseCode)
    {
        switch (responseCode)
        {
            case 1:
            {
                return "User has cancelled the flow";
            }
            case -2:
            {
                return "Requested Feature is not supported";
            }
            case -1:
            {
                return "Connection to Google Play Billing API was closed";
            }
            case 3:
            {
                return "Billing on this device is unavailable, usually because the Play Store is missing or is out of date";
            }
            case 4:
            {
                return "Requested item is not available for purchase";
            }
            case 7:
            {
                return "Requested item is already owned by the user";
            }
            case 8:
            {
                return "Requested item is not owned by the user";
            }
            case 5:
            {
                return "Google Play Billing API returned a \"Developer Error\"";
            }
            case -3:
            {
                return "Connection to Google Play Billing API timed out";
            }
            case 2:
            {
                return "Google Play Billing API is unavailable";
            }
            default:
            {
                return "Unknown error";
            }
        }
    }


    public void showDialog(Context context, int responseCode)
    {
        OkDialog.show(context, getMessage(context, responseCode));
    }


    /**
     * The resource id is resolved to a string and used only as the fallback; known codes still
     * show their own message.
     */
    public void showDialog(Context context, int responseCode, int messageResId)
    {
        showDialog(context, responseCode, context.getString(messageResId));
    }


    public void showDialog(Context context, int responseCode, String fallbackMessage)
    {
        OkDialog.show(context, getMessage(context, responseCode, fallbackMessage));
    }
}
