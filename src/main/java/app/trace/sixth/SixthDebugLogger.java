/*
 * Two private methods send constant debug-priority messages to the Android log, each method using
 * its own tag.
 */
package app.trace.sixth;

import android.util.Log;

public class SixthDebugLogger {

    //First Log
    private void logFirstDebug(int catchWeight, int feeding) {
        Log.d("cOY","MuFg");
    }

    //Second Log
    private void logSecondDebug(int firstName, int lastName) {
        Log.d("VLf","OuAKE3YDNn");
    }

}
