/*
 * Drives MainActivity under Robolectric against the local LyricsServer: each test builds a new
 * activity, picks tabs, types into fields and clicks, then checks toasts, dialogs, lists and the
 * next started intent. Server replies come back on background threads, so every check that depends
 * on a reply first waits through TestSupport.until or nextStarted. The server is started before
 * every test, and start returns at once after its first run. Its down flag is cleared after every
 * test, so a test that makes requests fail does not carry that into the next one.
 */
package com.meltevex.sarkisozleri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lyricsserver.LyricsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void server() throws Exception {
		LyricsServer.start();
	}

	/**
	 * Only down is reset; hits and suggestions gathered by earlier tests stay in the server's
	 * static collections.
	 */
	@After
	public void serverUp() {
		LyricsServer.down = false;
	}

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Selecting a tab queues the listener's fragment replace; idling the main looper runs that
	 * work, so the new fragment's views exist before the caller looks them up.
	 */
	private void selectTab(MainActivity activity, int index) {
		activity.getActionBar().setSelectedNavigationItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the error toast of a failed request, whose progress dialog must be closed. */
	private void assertFailureShown(MainActivity activity) throws Exception {
		// until gives up quietly after its tries, so if the toast never comes it is the
		// assertEquals below that fails.
		TestSupport.until(() -> activity.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void startsWithFourTabsEachShowingItsFragment() throws Exception {
		MainActivity activity = start();
		assertEquals(4, activity.getActionBar().getTabCount());
		int[] views = {R.id.etSearch, R.id.listFavori, R.id.btnTavsiyeGonder, R.id.lisTop20};
		// The order 0, 2, 3, 1 pairs each tab with a view id that only its fragment has, in the
		// same order as views; Top 20 comes last for the wait below.
		int[] tabs = {0, 2, 3, 1};
		for (int i = 0; i < tabs.length; i++) {
			selectTab(activity, tabs[i]);
			assertNotNull(activity.findViewById(views[i]));
		}
		// top 20's reply must reach the list while its tab is shown
		final ListView top20 = (ListView) activity.findViewById(R.id.lisTop20);
		TestSupport.until(() -> top20.getAdapter() != null);
	}

	@Test
	public void searchOpensListeWhoseSongOpensSarkiSozu() throws Exception {
		MainActivity activity = start();
		((EditText) activity.findViewById(R.id.etSearch)).setText("ah  istanbul");
		activity.findViewById(R.id.imgBtnSearch).performClick();
		// The list screen opens only once the background search reply arrives, so the test waits
		// for the intent instead of reading it at once.
		Intent results = TestSupport.nextStarted(activity);
		// The results travel as a serializable Data extra under "data", and the Liste built from
		// this same intent reads them back.
		List<Sarki> found = ((Data) results.getSerializableExtra("data")).getSarkiList();
		assertEquals(1, found.size());
		assertEquals("Ah İstanbul", found.get(0).getSarkiAdi());

		Liste liste = Robolectric.buildActivity(Liste.class, results).setup().get();
		shadowOf((ListView) liste.findViewById(R.id.list)).performItemClick(0);
		Intent song = shadowOf(liste).getNextStartedActivity();
		assertEquals(SarkiSozu.class.getName(), song.getComponent().getClassName());
		// Tapping row 0 must pass that row's Sarki on to SarkiSozu as the "sarki" extra.
		assertEquals("2", ((Sarki) song.getSerializableExtra("sarki")).getSarkiId());
	}

	@Test
	public void searchErrorsShowTheirToasts() throws Exception {
		MainActivity activity = start();
		EditText search = (EditText) activity.findViewById(R.id.etSearch);

		// ' ab ' is refused with min3 straight away, with no request and no wait, even though it
		// is four characters long with its spaces.
		search.setText(" ab ");
		activity.findViewById(R.id.imgBtnSearch).performClick();
		assertEquals(activity.getString(R.string.min3), ShadowToast.getTextOfLatestToast());

		// When no song holds both words, the server's json gives "[]" and the app is expected to
		// show notFound.
		search.setText("zzz qqq");
		activity.findViewById(R.id.imgBtnSearch).performClick();
		TestSupport.until(() -> activity.getString(R.string.notFound).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(activity.getString(R.string.notFound), ShadowToast.getTextOfLatestToast());

		// With down set, every request gets a 503, which the app must report with the error toast.
		LyricsServer.down = true;
		search.setText("deniz");
		activity.findViewById(R.id.imgBtnSearch).performClick();
		assertFailureShown(activity);

		// Clearing the active network must stop the search before any request is sent, so down
		// being still true makes no difference here: the test expects the internetCon toast at
		// once and no new screen.
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		search.setText("deniz");
		activity.findViewById(R.id.imgBtnSearch).performClick();
		assertEquals(activity.getString(R.string.internetCon), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void top20FillsTheListAndOpensTheTappedSong() throws Exception {
		MainActivity activity = start();
		// The first visit to Top 20 fails. Going to Home and back must send the request again
		// instead of keeping the failure.
		LyricsServer.down = true;
		selectTab(activity, 1);
		assertFailureShown(activity);
		LyricsServer.down = false;
		selectTab(activity, 0);
		selectTab(activity, 1);
		final ListView list = (ListView) activity.findViewById(R.id.lisTop20);
		TestSupport.until(() -> list.getAdapter() != null);
		// The server caps its reply at 20 songs, so this equality holds only while the song file
		// has at most 20 rows.
		assertEquals(LyricsServer.songs.size(), list.getAdapter().getCount());

		// The adapter's item is the Sarki behind the row, so its id can be compared with the one
		// handed to SarkiSozu.
		Sarki third = (Sarki) list.getAdapter().getItem(2);
		shadowOf(list).performItemClick(2);
		Intent song = shadowOf(activity).getNextStartedActivity();
		assertEquals(SarkiSozu.class.getName(), song.getComponent().getClassName());
		assertEquals(third.getSarkiId(), ((Sarki) song.getSerializableExtra("sarki")).getSarkiId());
	}

	@Test
	public void leavingTop20BeforeItsReplyClosesItsDialogAndDoesNotCrash() throws Exception {
		MainActivity activity = start();
		// Leaving Top 20 straight away, before its reply, must dismiss its progress dialog. The
		// reply that arrives later then has no list on screen to fill.
		selectTab(activity, 1);
		selectTab(activity, 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the search runs after top 20's request, on AsyncTask's one thread
		((EditText) activity.findViewById(R.id.etSearch)).setText("deniz");
		activity.findViewById(R.id.imgBtnSearch).performClick();
		// Waiting for the search's screen also lets the pending Top 20 reply be delivered first,
		// which is where a crash would surface.
		TestSupport.nextStarted(activity);
	}

	@Test
	public void favouritesListStoredSongsOrShowEmpty() {
		// Each Robolectric test starts with no stored data, so the favourites tab is expected to
		// show the empty toast.
		MainActivity empty = start();
		selectTab(empty, 2);
		assertEquals(empty.getString(R.string.empty), ShadowToast.getTextOfLatestToast());

		for (SarkiSozu song : new SarkiSozu[] {
				TestSupport.openSong("4", "Rüzgar Gülü", "Elif Rüzgar", "Rüzgar döner"),
				TestSupport.openSong("9", "Eski Plak", "Deniz Ayaz", "Eski bir plak") }) {
			// Pressing the star in each song's menu stores that song; the second MainActivity
			// below must read both back from storage.
			song.onMenuItemSelected(0, shadowOf(song).getOptionsMenu().findItem(R.id.action_favori));
		}
		MainActivity activity = start();
		selectTab(activity, 2);
		ListView list = (ListView) activity.findViewById(R.id.listFavori);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 holds the song starred second, so the list keeps the order in which songs were
		// added.
		shadowOf(list).performItemClick(1);
		Sarki opened = (Sarki) shadowOf(activity).getNextStartedActivity().getSerializableExtra("sarki");
		assertEquals("9", opened.getSarkiId());
		assertEquals("Eski Plak", opened.getSarkiAdi());
		assertEquals("Deniz Ayaz", opened.getSanatci());
	}

	/**
	 * Sending runs in the background. Once the server answers, the app is expected to start
	 * MainActivity again, so waiting for that intent means the request is done before the toast
	 * and the fields are checked.
	 */
	@Test
	public void suggestionIsSentThenFormClearsAndMainActivityOpens() throws Exception {
		MainActivity activity = start();
		selectTab(activity, 3);
		EditText sanatci = (EditText) activity.findViewById(R.id.etSanatciAdi);
		EditText sarki = (EditText) activity.findViewById(R.id.etSarkiAdi);
		sanatci.setText("Deniz Ayaz");
		sarki.setText("Yeni Şarkı");
		activity.findViewById(R.id.btnTavsiyeGonder).performClick();
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The server stores each suggestion as "SanatciAdi - SarkiAdi" built from the two form
		// fields.
		assertTrue(LyricsServer.suggestions.contains("Deniz Ayaz - Yeni Şarkı"));
		assertEquals(activity.getString(R.string.sended), ShadowToast.getTextOfLatestToast());
		assertEquals("", sanatci.getText().toString());
		assertEquals("", sarki.getText().toString());
	}

	@Test
	public void suggestionErrorsShowTheirToastsAndKeepTheForm() throws Exception {
		MainActivity activity = start();
		selectTab(activity, 3);
		EditText sanatci = (EditText) activity.findViewById(R.id.etSanatciAdi);
		// An artist of ' a ' must be refused by the required check at once, with no request and no
		// screen started.
		sanatci.setText(" a ");
		activity.findViewById(R.id.btnTavsiyeGonder).performClick();
		assertEquals(activity.getString(R.string.required), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		LyricsServer.down = true;
		// An artist alone, with the song name still empty, passes that check and reaches the
		// server, which is down. The typed artist must survive the failure, unlike a success,
		// which clears the form.
		sanatci.setText("Deniz Ayaz");
		activity.findViewById(R.id.btnTavsiyeGonder).performClick();
		assertFailureShown(activity);
		assertEquals("Deniz Ayaz", sanatci.getText().toString());
	}
}
