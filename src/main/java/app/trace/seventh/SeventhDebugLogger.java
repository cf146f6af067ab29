/*
 * Two private methods each log one fixed message at debug priority to Android's log, using
 * separate tags.
 */
package app.trace.seventh;

import android.util.Log;

public class SeventhDebugLogger {

    //First Log
    private void logFirstDebug(int catchWeight, int feeding) {
        Log.d("6Qy","FOFngVgYTD");
    }

    //Second Log
    private void logSecondDebug(int firstName, int lastName) {
        Log.d("3Yw","ZXu7");
    }

}
