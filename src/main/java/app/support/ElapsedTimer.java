/*
 * Stopwatch over wall-clock time: markStart saves the current milliseconds, and logElapsed adds
 * the milliseconds since then to the end of a debug message.
 */
package app.support;

import android.util.Log;

public class ElapsedTimer {

    public static ElapsedTimer instance;
    public long startTime;

    public void markStart(){
        startTime = System.currentTimeMillis();
    }

    public void logElapsed(String tag, String msg){
        Log.d(tag, msg + (System.currentTimeMillis() - startTime));
    }


}
