package com.jalrelix.radio;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jalrelix.main.R;

/**
 * The one-row list shown while a page loads: a progress bar beside the string carregando.
 */
public class LoadingListAdapter extends ArrayAdapter<String> {

	private LoadingListAdapter(Context context) {
		// One row only: the carregando string, shown in textView1 of loading_listview.
		super(context, R.layout.loading_listview, R.id.textView1, new String[]{context.getString(R.string.carregando)});
	}

	/**
	 * Each call builds a new adapter.
	 */
	public static LoadingListAdapter getInstance(Context context) {
		return new LoadingListAdapter(context);
	}
}
