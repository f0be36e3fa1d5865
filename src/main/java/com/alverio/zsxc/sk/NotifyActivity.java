/*
 * A standalone main method that writes one debug log line.
 */
package com.alverio.zsxc.sk;

import android.util.Log;

public class NotifyActivity {
	public static void main(String args[]){
		Log.v("MMDebug", "NotifyActivity:...");
	}
}
