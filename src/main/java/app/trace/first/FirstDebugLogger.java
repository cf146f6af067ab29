/*
 * Two private methods log fixed debug-priority messages, each with its own Android log tag.
 */
package app.trace.first;

import android.util.Log;

public class FirstDebugLogger{
    //First Log
    private void logFirstDebug(int a , int b) {
        Log.d("N58","ZbGekURITP");
    }
     //Second Log
    private void logSecondDebug(int first,int last) {
        Log.d("ByT","Tw6T");
    }
}
