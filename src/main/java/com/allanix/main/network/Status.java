package com.allanix.main.network;

import java.util.Objects;

/**
 * Moshi model for the outcome the server reports with every response.
 */
public class Status {

    boolean success;
    int errorCode;
    String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int hashCode() {
        return Objects.hash(success, errorCode, errorMessage);
    }

    public boolean isSuccess() {
        return success;
    }
}
