/*
 * Accumulates elapsed wall-clock time across start and stop pairs; a startTime of zero means the
 * watch is not running.
 */
package com.galdato.serenity4.app.timing;

import java.io.Serializable;

public class Stopwatch implements Serializable
{
    long startTime;
    long totalTime;


    public int getTotalTime()
    {
        stop();
        // Truncates to whole seconds; for example, 2500 ms gives 2.
        return (int)(totalTime / 1000L);
    }


    public void start()
    {
        startTime = System.currentTimeMillis();
    }


    public void stop()
    {
        if (startTime > 0L)
        {
            long difference = System.currentTimeMillis() - startTime;
            totalTime += difference;

            startTime = 0L;
        }
    }
}
