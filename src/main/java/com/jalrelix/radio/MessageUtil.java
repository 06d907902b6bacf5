package com.jalrelix.radio;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message to the user as a long toast.
 */
public class MessageUtil {

	/**
	 * Each call shows a new toast; earlier ones are not cancelled.
	 */
	public static void message(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
