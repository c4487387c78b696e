/*
 * Lists search results passed in through the intent and opens the lyrics screen for a tapped song.
 * It reads a Data object serialized under the extra data, shows its song list through Adapterim,
 * and reports a screen view named Liste to the app tracker. A tap sends the chosen Sarki to
 * SarkiSozu under the extra sarki.
 */
package com.meltevex.sarkisozleri;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class Liste extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liste);
		getActionBar().setTitle(
				getResources().getString(R.string.searchResults));
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.actionbarcolor));
		Data dw = (Data) getIntent().getSerializableExtra("data");

		// Final so that the click listener can use it; tap positions index the same list the
		// adapter shows.
		final List<Sarki> list = dw.getSarkiList();
		ListView listview = (ListView) findViewById(R.id.list);

		Adapterim adaptorumuz = new Adapterim(this, list);
		listview.setAdapter(adaptorumuz);

		Tracker t = ((GoogleAnalyticsApp) getApplication())
				.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);

		t.setScreenName("Liste");
		t.send(new HitBuilders.AppViewBuilder().build());

		// sarkinin aranmasından sonra sonucların listeye tıklanmasına ait işlem
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Intent intent = new Intent(Liste.this, SarkiSozu.class);
				intent.putExtra("sarki", list.get(position));
				startActivity(intent);

			}

		});
	}

}
