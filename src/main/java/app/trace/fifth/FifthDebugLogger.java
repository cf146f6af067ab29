/*
 * Two private methods each send a fixed debug-priority message to the Android log under a separate
 * tag.
 */
package app.trace.fifth;

import android.util.Log;

public class FifthDebugLogger {

    //First Log
    private void logFirstDebug(int catchWeight, int feeding) {
        Log.d("WX4","eQj0");
    }

    //Second Log
    private void logSecondDebug(int firstName, int lastName) {
        Log.d("36M","FDskrZeLbX");
    }

}
