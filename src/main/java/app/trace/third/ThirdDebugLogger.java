/*
 * Two private methods each record a fixed debug-priority message in the Android log under a
 * distinct tag.
 */
package app.trace.third;

import android.util.Log;

public class ThirdDebugLogger {

    //First Log
    private void logFirstDebug(int catchWeight, int feeding) {
        Log.d("3WD","4yTLe8a4B8");
    }

    //Second Log
    private void logSecondDebug(int firstName, int lastName) {
        Log.d("SeG","f9pf");
    }

}
