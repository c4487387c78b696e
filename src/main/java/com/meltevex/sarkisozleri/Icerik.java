/*
 * Shows the lyrics, title and artist of the song held by the host SarkiSozu activity, reports a
 * screen view to analytics, and, while the activity's flag is set, posts the song id to the
 * server's hit script. Its options menu shares the song as plain text or toggles it as a favorite.
 * All favorites live in one default SharedPreferences string under prefTag: each entry is tagged
 * as SarkiId, SarkiAdi, SanatciAdi, SarkiSozu, and entries are joined by ayrac. saveFavorite
 * appends to that string, and favoriler rebuilds it without the current song. The host must be a
 * SarkiSozu with its sarki set before the view is created, because the methods here cast
 * getActivity() to it.
 */
package com.meltevex.sarkisozleri;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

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

public class Icerik extends Fragment {
	TextView sarkiSozu, sarkiAdi, sanatciAdi;
	View icerik;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	int sayac = 0;
	/**
	 * Separator between favorite entries in the stored string; String.split reads it as a regular
	 * expression, which here matches literally because it holds only letters.
	 */
	String ayrac = "hiddenhazard"; // favori sözleri ayırmak için ayrıştırıcı
	/**
	 * Key of the single preference string that holds every favorite.
	 */
	String prefTag = "prefTagim";

	/**
	 * Set in onCreateOptionsMenu; saveFavorite and updateFavroriStatus change its icon, so they
	 * rely on the menu having been created first.
	 */
	private MenuItem mFavoriItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);
		icerik = inflater.inflate(R.layout.icerik, container, false);
		// ADS

		AdView mAdView = (AdView) icerik.findViewById(R.id.adView);
		AdRequest adRequest =  new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

		// ADS
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// saveFavorite writes through the editor kept here.
		editor = preferences.edit();
		sarkiSozu = (TextView) icerik.findViewById(R.id.tvSarkiSozu);
		// The stored lyrics are HTML, so they are rendered with Html.fromHtml for display;
		// shareIntent sends the text unconverted.
		sarkiSozu.setText(Html.fromHtml(((SarkiSozu) getActivity()).sarki.getSarkiSozu()));

		Tracker t = ((GoogleAnalyticsApp) getActivity().getApplication())
				.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);

		// The screen name is the song title, so each song is reported as its own screen.
		t.setScreenName(((SarkiSozu) getActivity()).sarki.getSarkiAdi());
		t.send(new HitBuilders.AppViewBuilder().build());

		sanatciAdi = (TextView) icerik.findViewById(R.id.tvSanatci);
		sarkiAdi = (TextView) icerik.findViewById(R.id.tvSarkiAdi);
		sarkiAdi.setText(Html.fromHtml(((SarkiSozu) getActivity()).sarki.getSarkiAdi()));
		sanatciAdi.setText(Html.fromHtml(((SarkiSozu) getActivity()).sarki.getSanatci()));
		// hit olayı için kontrol değişkeni

		if (((SarkiSozu) getActivity()).flag) {
			// istatistiği için eklenen bir parametrenin gönderilmesi için
			// yeni bir async task oluşturuldu.
			String serverURL = "https://lyrics-server.example/lyrics/hit.php";
			// The activity's flag is cleared right after the request starts, so a recreated view
			// in the same activity does not count the hit again.
			new LongOperation().execute(serverURL);
			((SarkiSozu) getActivity()).flag = false;
		}
		return icerik;
	}

	/**
	 * Posts the current song id and the id field to the hit script and discards the reply;
	 * onPreExecute and onPostExecute do nothing.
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
				nameValuePairs.add(new BasicNameValuePair("SarkiId",
						((SarkiSozu) getActivity()).sarki.getSarkiId()));
				nameValuePairs.add(new BasicNameValuePair("id", "API_KEY_PLACEHOLDER"));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));
				// client sunucuya istekte bulunurken execute metodu ile de
				// sunucudan cevap alınıyor
				Client.execute(httpPost, responseHandler);
			} catch (ClientProtocolException e) {
				// Bağlantı sırasında meydana gelen hataların tespit edilmesi
				Error = e.getMessage();
				// cancel(true) makes AsyncTask skip onPostExecute, and this class defines no
				// onCancelled, so the user sees nothing on failure.
				cancel(true);
			} catch (IOException e) {
				// Bağlantı sırasında meydana gelen hataların tespit edilmesi
				Error = e.getMessage();
				cancel(true);
			}
			// This runs after success and after either caught exception, so each task shuts down
			// its own DefaultHttpClient in all three cases.
			Client.getConnectionManager().shutdown();

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {

		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		mFavoriItem = menu.findItem(R.id.action_favori);
		// Called after the inflate so that findItem can find the favorite entry; the item then
		// shows the remove icon if the song is already stored.
		updateFavroriStatus();
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Şarkı zaten favoriye eklenmiş ise bunu menü simgesiyle gösterir.
	 */
	public void updateFavroriStatus() {
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String myString = preferences.getString(prefTag, "bos");
		// "bos" is the default meaning nothing has been stored yet. The id is looked for with the
		// tags around it, as saveFavorite writes it.
		if (myString.indexOf("SarkiId" + ((SarkiSozu) getActivity()).sarki.getSarkiId() + "SarkiAdi") != -1)
			mFavoriItem.setIcon(R.drawable.ic_action_remove);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_share:
			shareIntent();
			break;
		case R.id.action_favori:
			saveFavorite();
			break;
		}
		// Returns true for every item, handled or not.
		return true;
	}

	/**
	 * DOkumanın intent olarak diğer uygulamalara gönderildiği metot
	 */
	private void shareIntent() {

		// Sends the title, artist and lyrics, joined by newlines, as text/plain to any app that
		// accepts ACTION_SEND.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, ((SarkiSozu) getActivity()).sarki.getSarkiAdi()
				+ "\n" + ((SarkiSozu) getActivity()).sarki.getSanatci() + "\n"
				+ ((SarkiSozu) getActivity()).sarki.getSarkiSozu());
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	void saveFavorite() {
		String myString = preferences.getString(prefTag, "bos");
		// Entry layout: id 7, title A, artist B and lyrics C give
		// SarkiId7SarkiAdiASanatciAdiBSarkiSozuC. favoriler parses entries by these same tags, so
		// the two must change together.
		String sarki = "SarkiId" + ((SarkiSozu) getActivity()).sarki.getSarkiId() + "SarkiAdi"

		+ ((SarkiSozu) getActivity()).sarki.getSarkiAdi()
				+ "SanatciAdi"
				+ ((SarkiSozu) getActivity()).sarki.getSanatci() + "SarkiSozu"
				+ ((SarkiSozu) getActivity()).sarki.getSarkiSozu();

		// bos is the default when the key is missing. When the last favorite is removed, an empty
		// string is stored instead of bos, so a later save takes this branch and appends after a
		// leading separator.
		if (myString.compareTo("bos") != 0) {
			// Searching with both surrounding tags keeps id 1 from matching a stored
			// SarkiId12SarkiAdi.
			int varmi = myString.indexOf("SarkiId" + ((SarkiSozu) getActivity()).sarki.getSarkiId() + "SarkiAdi");
			Log.w("varmi", varmi + " varmı");
			Log.w("myString save", myString);
			if (varmi == -1) {
				myString = myString + ayrac + sarki;
				editor.remove(prefTag);
				editor.putString(prefTag, myString);
				editor.commit();
				mFavoriItem.setIcon(R.drawable.ic_action_remove);

				Toast.makeText(getActivity(),
						getResources().getString(R.string.addFavori), Toast.LENGTH_SHORT).show();
			} else { // farklı bir düzen oluşturmak gerekli
				// The song is already stored, so this tap removes it: favoriler returns the list
				// without the current id.
				myString = favoriler(myString);
				editor.remove(prefTag);
				editor.putString(prefTag, myString);
				editor.commit();

				// The value is read back only for the log line below.
				myString = preferences.getString(prefTag, "bos");
				Log.w("eklenen mu", myString);

				mFavoriItem.setIcon(R.drawable.ic_action_important);
				Toast.makeText(getActivity(),
						getResources().getString(R.string.removeFavori), Toast.LENGTH_SHORT).show();
			}
		} else { // daha önce eklenmemiş ise (bos demektir)
			// The first favorite is written without a leading separator; each later append adds
			// one before the new entry.
			editor.putString(prefTag, sarki);
			editor.commit();
			mFavoriItem.setIcon(R.drawable.ic_action_remove);
			Toast.makeText(getActivity(),
					getResources().getString(R.string.addFavori), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Favoriler içindeki şarkılar ayrıştırılır, şuanki şarkı ile aynı id ye
	 * sahip olan şarkı çıkarılarak liste yeniden oluşturulur.
	 */
	String favoriler(String myString) {
		String duzgun = "";
		// Input that starts with ayrac, as favoriler's own output does, splits into an empty first
		// element.
		String[] sarkilar = myString.split(ayrac);
		for (int i = 0; i < sarkilar.length; ++i) {
			Log.w("favoriler", sarkilar[i] + "kontrol");
			// Skips the empty pieces that split produces, such as the one before a leading
			// separator.
			if (sarkilar[i] != null && sarkilar[i] != ""
					&& sarkilar[i].compareTo("") != 0) {

				Sarki sarki = new Sarki();
				// Each substring runs from one tag to the next and still starts with its own tag,
				// which the replace calls below strip.
				sarki.setSarkiId(sarkilar[i].substring(
						sarkilar[i].indexOf("SarkiId"),
						sarkilar[i].indexOf("SarkiAdi")));
				sarki.setSarkiAdi(sarkilar[i].substring(
						sarkilar[i].indexOf("SarkiAdi"),
						sarkilar[i].indexOf("SanatciAdi")));
				sarki.setSanatci(sarkilar[i].substring(
						sarkilar[i].indexOf("SanatciAdi"),
						sarkilar[i].indexOf("SarkiSozu")));
				sarki.setSarkiSozu(sarkilar[i].substring(
						sarkilar[i].indexOf("SarkiSozu"),
						sarkilar[i].length()));
				sarki.setSanatci(sarki.getSanatci().replace("SanatciAdi",
						""));
				sarki.setSarkiAdi(sarki.getSarkiAdi().replace("SarkiAdi",
						""));
				sarki.setSarkiId(sarki.getSarkiId().replace("SarkiId", ""));
				sarki.setSarkiSozu(sarki.getSarkiSozu().replace(
						"SarkiSozu", ""));

				// şuanki şarkı ile aynı şarkı varsa bunu eklemiyoruz
				// gerekirse kaldırıyoruz...
				if (sarki.getSarkiId().compareTo(
						((SarkiSozu) getActivity()).sarki.getSarkiId()) != 0) {

					// sadece şarki farklı ise eklenmesini yapıyoruz aynı
					// dosyanın eklenmesini önlüyoruz.
					String sarkim = "SarkiId"
							+ sarki.getSarkiId()
							+ "SarkiAdi"
							+ sarki.getSarkiAdi()
							+ "SanatciAdi"
							+ sarki.getSanatci()
							+ "SarkiSozu"
							+ sarki.getSarkiSozu();

					// Each kept entry is prefixed with ayrac. With entries 5 and 7 and current id
					// 5, the result is ayrac followed by entry 7; if the current song was the only
					// entry, the result is empty.
					duzgun = duzgun + ayrac + sarkim;
				}

			}
		}
		return duzgun;
	}

}
