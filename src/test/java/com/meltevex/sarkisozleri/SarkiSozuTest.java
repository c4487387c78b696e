/*
 * Opens SarkiSozu through TestSupport.openSong with a Sarki extra and checks what it shows and
 * does. That covers the header, action bar title and tabs, the link between tabs and pager in both
 * directions, the hit posted to the server, sharing, the favourite star's toggle and icon, the
 * artist tab's song list, the comment page, and the log lines written by the ad and analytics
 * classes. The server is started before each test, and its static counters carry over from one
 * test to the next.
 */
package com.meltevex.sarkisozleri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import lyricsserver.LyricsServer;

@RunWith(RobolectricTestRunner.class)
public class SarkiSozuTest {
	/**
	 * Lyrics carry <br> line breaks. The screen must show them as newlines, while sharing sends
	 * the raw text.
	 */
	private static final String LYRICS = "Deniz kenarında bekledim seni<br>Dalgalar getirdi sesini";

	@Before
	public void server() throws Exception {
		LyricsServer.start();
	}

	private SarkiSozu open(String id) {
		return TestSupport.openSong(id, "Deniz Kenarı", "Kuzey Yolcu", LYRICS);
	}

	private String text(SarkiSozu activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private MenuItem star(SarkiSozu activity) {
		return shadowOf(activity).getOptionsMenu().findItem(R.id.action_favori);
	}

	/**
	 * Presses the star, then checks the toast it raised and the drawable the icon was made from,
	 * which tells the star's new state.
	 */
	private void assertStar(SarkiSozu activity, int toast, int icon) {
		MenuItem star = star(activity);
		activity.onMenuItemSelected(0, star);
		assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
		assertEquals(icon, shadowOf(star.getIcon()).getCreatedFromResId());
	}

	@Test
	public void songScreenShowsTheSongAndKeepsTabsAndPagerInStep() {
		SarkiSozu activity = open("1");
		ActionBar bar = activity.getActionBar();
		assertEquals("Kuzey Yolcu", bar.getTitle());
		assertEquals(3, bar.getTabCount());
		assertEquals("Deniz Kenarı", text(activity, R.id.tvSarkiAdi));
		assertEquals("Kuzey Yolcu", text(activity, R.id.tvSanatci));
		assertEquals("Deniz kenarında bekledim seni\nDalgalar getirdi sesini", text(activity, R.id.tvSarkiSozu));

		// Both directions are checked without idling the looper, so tab selection and pager
		// position must follow each other at once.
		bar.setSelectedNavigationItem(2);
		assertEquals(2, activity.Tab.getCurrentItem());
		activity.Tab.setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());
	}

	@Test
	public void openingASongPostsOneHit() throws Exception {
		// hits is shared by all tests, so the count is compared with its value before opening the
		// song, not with zero.
		final int before = LyricsServer.hits.getOrDefault("6", 0);
		open("6");
		TestSupport.until(() -> LyricsServer.hits.getOrDefault("6", 0) > before);
		// Exactly one more: opening a song must post its hit once only.
		assertEquals(before + 1, (int) LyricsServer.hits.get("6"));
	}

	@Test
	public void shareSendsNameArtistAndLyrics() {
		SarkiSozu activity = open("1");
		activity.onMenuItemSelected(0, shadowOf(activity).getOptionsMenu().findItem(R.id.action_share));
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// The shared text is name, artist and lyrics, one per line, with the <br> kept as is.
		assertEquals("Deniz Kenarı\nKuzey Yolcu\n" + LYRICS, sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void starAddsThenRemovesTheSong() {
		SarkiSozu activity = open("1");
		// A song not yet stored gets addFavori and the remove icon; a second press gives
		// removeFavori and the important icon back.
		assertStar(activity, R.string.addFavori, R.drawable.ic_action_remove);
		assertStar(activity, R.string.removeFavori, R.drawable.ic_action_important);
	}

	@Test
	public void song1IsNotAFavouriteWhileSong12Is() {
		assertStar(open("12"), R.string.addFavori, R.drawable.ic_action_remove);
		SarkiSozu song1 = open("1");
		assertEquals(R.drawable.ic_action_important, shadowOf(star(song1).getIcon()).getCreatedFromResId());
		assertStar(song1, R.string.addFavori, R.drawable.ic_action_remove);
	}

	@Test
	public void artistTabListsSongsAndTheTappedOneShowsInTheLyricTab() throws Exception {
		SarkiSozu activity = open("1");
		// The pager scrolls smoothly to page 2, and settle ends that scroll before the artist list
		// is looked up.
		activity.getActionBar().setSelectedNavigationItem(2);
		TestSupport.settle(activity.Tab);
		final ListView list = (ListView) activity.findViewById(R.id.list);
		TestSupport.until(() -> list.getAdapter() != null);
		// byArtist matches on the folded artist name, so this count is the number of the artist's
		// songs on the server.
		assertEquals(3, list.getAdapter().getCount());

		// Tapping a song must switch back to the lyric tab and show that song there, within the
		// same activity.
		shadowOf(list).performItemClick(2);
		TestSupport.settle(activity.Tab);
		assertEquals(0, activity.getActionBar().getSelectedNavigationIndex());
		assertEquals("Son Vapur", text(activity, R.id.tvSarkiAdi));
		assertEquals("Son vapuru kaçırdım yine\nKıyıda kaldım tek başıma", text(activity, R.id.tvSarkiSozu));
	}

	@Test
	public void anEmptyCachedArtistListIsFetchedAgain() throws Exception {
		SarkiSozu activity = open("1");
		// what a reply whose first song is malformed leaves cached
		activity.sanatciList = new ArrayList<Sarki>();
		// Opening the artist tab must request the songs again, not show the empty cached list.
		activity.getActionBar().setSelectedNavigationItem(2);
		TestSupport.settle(activity.Tab);
		final ListView list = (ListView) activity.findViewById(R.id.list);
		TestSupport.until(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void secondTabOpensYorum() {
		SarkiSozu activity = open("1");
		activity.getActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// For a page it already holds, instantiateItem returns the existing fragment instead of
		// making a new one, so its view is the one the pager shows.
		Object page = activity.TabAdapter.instantiateItem(activity.Tab, 1);
		assertTrue(page instanceof Yorum);
		assertNotNull(((Yorum) page).getView());
	}

	@Test
	public void screenViewsAndAdRequestsReachTheStandIns() {
		open("1");
		String logs = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) logs += item.tag + ": " + item.msg + "\n";
		assertTrue(logs, logs.contains("Tracker: screen view: Kuzey Yolcu-Deniz Kenarı\n"));
		assertTrue(logs, logs.contains("Tracker: screen view: Deniz Kenarı\n"));
		assertTrue(logs, logs.contains("AdView: ad requested\n"));
		assertTrue(logs, logs.contains("PublisherInterstitialAd: ad requested\n"));
	}
}
