/*
 * Plays short haptic presets through the system vibrator service. On API 29 and above it uses
 * predefined effects; below that it falls back to fixed timing patterns played once. oneShot uses
 * VibrationEffect from API 26 and the legacy call below it. The lint check for a missing
 * permission is suppressed, so the app must declare the VIBRATE permission or the calls throw
 * SecurityException.
 */
package com.galdato.serenity4.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;

public class Vibrator {

    android.os.Vibrator vibratorService;

    public Vibrator(Context context) {
        vibratorService = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static Vibrator with(Context context) {
        return new Vibrator(context);
    }

    @SuppressLint("MissingPermission")
    public void click() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibratorService.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
        } else {
            // The pattern is {wait, on}: it starts at once and vibrates for 10 ms. A repeat index
            // of -1 plays it once.
            long[] pattern = {0, 10};
            vibratorService.vibrate(pattern, -1);
        }
    }

    @SuppressLint("MissingPermission")
    public void doubleClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibratorService.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK));
        } else {
            // Plays 10 ms on, 120 ms off, then 10 ms on.
            long[] pattern = {0, 10, 120, 10};
            vibratorService.vibrate(pattern, -1);
        }
    }

    @SuppressLint("MissingPermission")
    public void heavyClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibratorService.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK));
        } else {
            // A single 20 ms pulse, twice the plain click's 10 ms.
            long[] pattern = {0, 20};
            vibratorService.vibrate(pattern, -1);
        }
    }

    public void oneShot() {
        // Uses 100 ms as the default duration.
        oneShot(100L);
    }

    @SuppressLint("MissingPermission")
    public void oneShot(long milliseconds) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // createOneShot throws IllegalArgumentException when milliseconds is 0 or negative.
            vibratorService.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibratorService.vibrate(milliseconds);
        }
    }

    @SuppressLint("MissingPermission")
    public void tick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibratorService.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK));
        } else {
            // A single 5 ms pulse, the shortest of the fallback patterns.
            long[] pattern = {0, 5};
            vibratorService.vibrate(pattern, -1);
        }
    }

}
