/*
 * Holds the Status that many DexterApi calls return; DialogLoadHandler reads it to detect
 * server-side failures.
 */
package com.allanix.main.network;

import java.util.Objects;

public class ApiResponse {

    Status status;

    @Override
    public int hashCode() {
        return Objects.hash(status);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
