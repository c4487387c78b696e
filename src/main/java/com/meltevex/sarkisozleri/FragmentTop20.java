package com.meltevex.sarkisozleri;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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
 * Shows the top 20 songs fetched from the server and opens the lyrics screen for whichever one is
 * tapped.
 */
public class FragmentTop20 extends Fragment {
	ListView listview;
	List<Sarki> sarkiList ;
	/**
	 * Raw response body. The background task writes it and onPostExecute reads it.
	 */
	String content =null;
	LongOperation gorev;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.layout_top20fragment,
				container, false);
		listview = (ListView) view.findViewById(R.id.lisTop20);
	
		// The request starts only when a network is connected. Otherwise the list stays empty and
		// a toast is the only feedback.
		if (internetErisimi()) {
			// sunucu adresi atılır
			String serverURL = "https://lyrics-server.example/lyrics/top20.php";
			// top 20 listesini çeken görev çalıştırılır.
			gorev = new LongOperation();
			gorev.execute(serverURL);
		} else {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.internetCon),
					Toast.LENGTH_SHORT).show();
		}
		// listedeki bir şarkıya tıklanmasına ait işlem
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View itemView,
					int index, long id) {
						Intent intent = new Intent(getActivity(),
								SarkiSozu.class);
						// Rows exist only after onPostExecute builds the adapter from sarkiList,
						// so index always points into that same list.
						intent.putExtra("sarki", sarkiList.get(index));
						startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * A request still running when the view goes is cancelled and its dialog closed; the next view
	 * starts a new one.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (gorev != null) {
			gorev.cancel(false);
			gorev.Dialog.dismiss();
		}
	}
	/**
	 * Bu metot ile internete bağlı olup/olmadığı anlaşılır. Hem wifi hem 3g
	 * kontrolü yapılır
	 */
	public boolean internetErisimi() {
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// True only for an active network that is both available and connected.
		// getActiveNetworkInfo returns null when there is no active network, which the first test
		// covers.
		return connMgr.getActiveNetworkInfo() != null
				&& connMgr.getActiveNetworkInfo().isAvailable()
				&& connMgr.getActiveNetworkInfo().isConnected();

	}
	
	/**
	 * Posts the fixed "id" form field to the given URL on a worker thread, then fills the list
	 * view from the JSON array in the reply.
	 */
	private class LongOperation extends AsyncTask<String, Void, Void> {

		private final HttpClient Client = new DefaultHttpClient();
		private String Error = null;
		/**
		 * Built when the task is constructed, so the fragment must be attached to an activity at
		 * that moment.
		 */
		private ProgressDialog Dialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			// Şarkı sözlerinde arama işlemi başladığında arkaplanda
			// bekletilir
			Dialog.setMessage(getResources().getString(R.string.search));
			Dialog.show();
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
			Dialog.dismiss();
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
			Toast.makeText(getActivity(),
					getResources().getString(R.string.prowait),
					Toast.LENGTH_SHORT).show();
			Dialog.dismiss();
			
				if (Error == null && content != null) {
					// Any body shorter than 10 characters counts as no result; for example, an
					// empty array "[]" is only 2 characters.
					if (content.length() < 10) {// hiçbir sonuç döndürülmesin.
						Toast.makeText(getActivity(),
								getResources().getString(R.string.notFound),
								Toast.LENGTH_SHORT).show();
					} else {
						sarkiList = new ArrayList<Sarki>();
						try {
							// Each element must carry the keys SarkiAdi, SarkiSozu, id and
							// Sanatci. A missing key or malformed JSON ends the loop, and the
							// songs parsed before it are still shown.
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
								sarkiList.add(sarki);

							}
						} catch (JSONException e) {
							// uygun formatta veri alınması için
							e.printStackTrace();
						}

						Adapterim adaptorumuz = new Adapterim(getActivity(),
								sarkiList);
						listview.setAdapter(adaptorumuz);
					}
				}
			}
		}

	}
