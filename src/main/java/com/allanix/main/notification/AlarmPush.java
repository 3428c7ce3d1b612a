/*
 * A Product with an extra time string, which NotificationBuilder uses as the notification's sent
 * time.
 */
package com.allanix.main.notification;

import com.allanix.main.watchlist.product.Product;

public class AlarmPush extends Product {
    String time;


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
