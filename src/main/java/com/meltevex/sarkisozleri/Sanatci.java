package com.meltevex.sarkisozleri;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Artist tab: lists the songs of the current song's artist. Tapping one makes it the activity's
 * current song and switches to the first tab.
 */
public class Sanatci extends Fragment {
	ListView listview;
	String content = null;
	String sanatci = null;
	List<Sarki> sanatciList = null;
	SarkiSozu sarkiSozu = null;
	LongOperation gorev;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View sanatcii = inflater.inflate(R.layout.liste, container, false);
		
		AdView mAdView = (AdView) sanatcii.findViewById(R.id.adView2);
		
		AdRequest adRequest =  new AdRequest.Builder().build();
				

		mAdView.loadAd(adRequest);
		
		sarkiSozu = (SarkiSozu) getActivity();
		// The list is cached on the activity, so returning to this tab reuses it instead of
		// posting again.
		sanatciList = sarkiSozu.sanatciList;
		Sarki sarki = sarkiSozu.sarki;
		sanatci = sarki.getSanatci();
		Log.w("sanatci", sanatci);

		listview = (ListView) sanatcii.findViewById(R.id.list);
		// An empty cached list, left by a reply with no readable song, is fetched again.
		if (sanatciList != null && !sanatciList.isEmpty()) {
			Log.w("sanatciList", sanatciList.get(0).getSarkiAdi());
			Adapterim adaptorumuz = new Adapterim(getActivity(), sanatciList);
			listview.setAdapter(adaptorumuz);
		} else {

			// Without a connection the list stays empty, and a toast is the only feedback.
			if (internetErisimi()) {
				// sunucu adresi atılır
				String serverURL = "https://lyrics-server.example/lyrics/Arama.php";
				// sanatçının şarkılarını arayan görev çalıştırılır.
				gorev = new LongOperation();
				gorev.execute(serverURL);
			} else {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.internetCon),
						Toast.LENGTH_SHORT).show();
			}
		}
		// listedeki bir şarkıya tıklanınca şarkı seçilir ve ilk sekmeye geçilir
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

				// Rows come from sanatciList, so position indexes that list. Navigation item 0 is
				// the first tab.
				sarkiSozu.sarki = sanatciList.get(position);
				getActivity().getActionBar().setSelectedNavigationItem(0);

			}
		});
		return sanatcii;
	}

	/** A request still running when the view goes is cancelled; the next view starts a new one. */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (gorev != null) {
			gorev.cancel(false);
		}
	}

	public boolean internetErisimi() {
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		return connMgr.getActiveNetworkInfo() != null
				&& connMgr.getActiveNetworkInfo().isAvailable()
				&& connMgr.getActiveNetworkInfo().isConnected();

	}

	/**
	 * Posts the artist name together with the fixed "id" field, then parses the JSON array in the
	 * reply into sanatciList.
	 */
	private class LongOperation extends AsyncTask<String, Void, Void> {

		private final HttpClient Client = new DefaultHttpClient();
		private String Error = null;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... urls) { // sunucuya bağlantı
														// sağlanır ve veriler
			// çekilir
			try {
				HttpPost httpPost = new HttpPost(urls[0]);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// basitçe kendiminizin oluşturacağı bir kullanıcı için key ve
				// değerinin sunucuya gönderilmesi
				// sunucuda şifreleme vb kontroller için
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("Sanatci", sanatci));
				nameValuePairs.add(new BasicNameValuePair("id", "API_KEY_PLACEHOLDER"));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));
				// client sunucuya istekte bulunurken execute metodu ile de
				// sunucudan cevap alınıyor
				content = Client.execute(httpPost, responseHandler);
			} catch (ClientProtocolException e) {
				// Bağlantı sırasında meydana gelen hataların tespit edilmesi
				Error = e.getMessage();
				cancel(true);
			} catch (IOException e) {
				// Bağlantı sırasında meydana gelen hataların tespit edilmesi
				Error = e.getMessage();
				cancel(true);
			}
			Client.getConnectionManager().shutdown();

			return null;
		}

		@Override
		protected void onCancelled() {
			if (isAdded()) {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.error),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPostExecute(Void unused) {
			// hata yoksa işlemler
			// sunucudan gelen değer JSON formatındadır
			if (Error != null) {
			}

			else {
				// Only the exact body "[]" counts as empty. In that case nothing is cached and no
				// adapter is set.
				if (content != null && !content.equals("[]")) {

					sanatciList = new ArrayList<Sarki>();
					// A malformed item ends parsing. The songs read before it are still cached and
					// shown.
					try {
						JSONArray jArray = new JSONArray(content);
						for (int i = 0; i < jArray.length(); i++) {
							// Her bir eleman çekilir
							// sunucudaki key ve değerlerin eşleştirilmesi ile
							// Sarki.java class dan sarki oluşturulur.
							JSONObject json_data = jArray.getJSONObject(i);
							Sarki sarki = new Sarki();
							sarki.setSarkiAdi(json_data.getString("SarkiAdi"));
							sarki.setSarkiSozu(json_data.getString("SarkiSozu"));
							sarki.setSarkiId(json_data.getString("id"));
							sarki.setSanatci(json_data.getString("Sanatci"));
							// birden fazla eleman için şarkı listesine eklenir
							sanatciList.add(sarki);

						}
					} catch (JSONException e) {
						// uygun formatta veri alınması için
						e.printStackTrace();
					}
					// Cached on the activity before display, so a recreated tab takes the cached
					// branch in onCreateView unless the list is empty.
					sarkiSozu.sanatciList = sanatciList;
					Adapterim adaptorumuz = new Adapterim(getActivity(), sanatciList);
					listview.setAdapter(adaptorumuz);

				}
			}
		}

	}

}
