/*
 * Two private methods each write one fixed debug-priority message to the Android log, each under
 * its own tag.
 */
package app.trace.eighth;

import android.util.Log;

public class EighthDebugLogger {

    //First Log
    private void logFirstDebug(int catchWeight, int feeding) {
        Log.d("KLa","l1vTpxJwjO");
    }

    //Second Log
    private void logSecondDebug(int firstName, int lastName) {
        Log.d("0pJ","AvRU");
    }

}
