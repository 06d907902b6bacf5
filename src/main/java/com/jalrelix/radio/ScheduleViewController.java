/*
 * Fills the schedule list with content chosen by the shared appId. bind() must run first, since it
 * finds the list and shows the loading adapter that load() later replaces. With appId 1, a
 * background thread waits about five seconds and then posts a one-line empty-result list; with
 * appId 2, two fixed entries appear at once.
 */
package com.jalrelix.radio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrelix.main.R;

public class ScheduleViewController {

	private Main main;
	private View view;
	
	private ListView listview;
	
	public ScheduleViewController(Main main, View view){
		this.main = main;
		this.view = view;
		
	}
	
	public void bind(){
		listview = view.findViewById(R.id.mainScheduleListview);
		listview.setAdapter(LoadingListAdapter.getInstance(main));
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				
			}
		});
	}
	
	//generate the content
	public void load(){
		
		Integer appId = ParamGeralMemory.getInstance().appId;
		// Any other appId leaves the loading adapter from bind() in place.
		if(appId == 1){
			loadNoResult();
		}
		
		if(appId == 2){
			
			String[] values = new String[]{"Uma Filosofia par o Nosso Tempo. Toda TERÇA às 18h30min", "Razão para Viver TODOS OS DIAS, das 8h às 9h."};
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(main, android.R.layout.simple_list_item_1, values);
			listview.setAdapter(adapter);
		}
	}
	
	public void loadNoResult(){
		
		listview.setAdapter(LoadingListAdapter.getInstance(main));
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				//retardo para dar tempo de mostrar o loading
				try {
					// Sleeping on this worker thread keeps the screen responsive; an interrupt
					// just ends the wait early.
					Thread.sleep(5000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Adapters must be swapped on the UI thread, so the result is posted back there.
				main.runOnUiThread(new Runnable() {
					public void run() {
						String[] values = new String[]{"Nenhum dado disponivel."};
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(main, android.R.layout.simple_list_item_1, values);
						listview.setAdapter(adapter);	
					}
				});
				
			}
		}).start();
		
	}
	
}
