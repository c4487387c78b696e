/*
 * Supplies SarkiSozu's three pager pages. A new fragment is made each time the pager asks for a
 * position, and the state adapter may drop pages that are out of view and ask for them again.
 */
package com.meltevex.sarkisozleri;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * SarkiSozu's pages, in the order of its tabs: lyric, biography, allSongs.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new Icerik();
		case 1:
			return new Yorum();
		default:
			return new Sanatci();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
