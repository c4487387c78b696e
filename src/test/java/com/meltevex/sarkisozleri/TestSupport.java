/*
 * Helpers the tests use instead of fixed sleeps. until polls a condition while draining the main
 * looper, and nextStarted builds on it. settle finishes a pager scroll, and openSong builds
 * SarkiSozu from an intent that holds a Sarki.
 */
package com.meltevex.sarkisozleri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Waits for the app's background tasks and pager, and opens songs as Liste does. */
final class TestSupport {

	/** Lets background tasks finish and their results reach the main looper. */
	static void until(Callable<Boolean> done) throws Exception {
		// until stops quietly after 400 tries 25 ms apart, about ten seconds; a caller that needs
		// the condition must assert it afterwards.
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		// The intent is kept from inside the condition because getNextStartedActivity removes it
		// from the queue it reads.
		until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Ends the pager's smooth scroll, which Robolectric never draws to its end. */
	static void settle(ViewPager pager) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		pager.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SarkiSozu openSong(String id, String name, String artist, String lyrics) {
		Sarki sarki = new Sarki();
		sarki.setSarkiId(id);
		sarki.setSarkiAdi(name);
		sarki.setSanatci(artist);
		sarki.setSarkiSozu(lyrics);
		Intent intent = new Intent().putExtra("sarki", sarki);
		return Robolectric.buildActivity(SarkiSozu.class, intent).setup().get();
	}
}
