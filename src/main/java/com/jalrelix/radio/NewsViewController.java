/*
 * Drives the news page of the flipper. bind attaches the list and shows the shared loading
 * adapter. When appId is 1, each load waits five seconds on a background thread and then shows a
 * single no-data row on the UI thread.
 */
package com.jalrelix.radio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrelix.main.R;

public class NewsViewController {

	private ListView listview;
	private Main main;
	private View view;

	public NewsViewController(Main main, View view) {
		this.main = main;
		this.view = view;
	}

	/**
	 * Must run before load, because loadNoResult uses the listview this method stores.
	 */
	public void bind() {
		this.listview = this.view.findViewById(R.id.mainNewsListview);
		listview.setAdapter(LoadingListAdapter.getInstance(this.main));

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			}
		});
	}

	public void load() {
		// Any appId other than 1 leaves the loading adapter in place.
		if (ParamGeralMemory.getInstance().appId == 1) {
			this.loadNoResult();
		}
	}

	public void loadNoResult() {
		// Resetting to the loading adapter first lets each reload show loading again before the
		// no-data row replaces it.
		listview.setAdapter(LoadingListAdapter.getInstance(this.main));

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					Thread.sleep(5 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

				NewsViewController.this.main.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String[] content = { "Nenhum dado disponivel." };
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(NewsViewController.this.main, android.R.layout.simple_list_item_1, content);

						listview.setAdapter(adapter);
					}
				});
			}
		}).start();
	}
}
