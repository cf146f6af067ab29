/*
 * Two private methods write fixed debug-priority entries to the Android log, one per method, under
 * different tags.
 */
package app.trace.second;

import android.util.Log;

public class SecondDebugLogger {

    //First Log
    private void logFirstDebug(int catchWeight, int feeding) {
        Log.d("3bt","tq8P9K4Q3R");
    }

    //Second Log
    private void logSecondDebug(int firstName, int lastName) {
        Log.d("vHc","eUlT");
    }

}
