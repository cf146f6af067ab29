/*
 * Two private methods each emit a single fixed message at debug priority through Android's Log,
 * with distinct tags.
 */
package app.trace.fourth;

import android.util.Log;

public class FourthDebugLogger {

    //First Log
    private void logFirstDebug(int catchWeight, int feeding) {
        Log.d("Aj3","QvcR");
    }

    //Second Log
    private void logSecondDebug(int firstName, int lastName) {
        Log.d("I8X","OIXUhcu5eM");
    }

}
