/*
 * Builds the launcher screen: it colours the action bar and its tab strip, switches the bar to tab
 * navigation, then adds four tabs whose listeners each swap one fixed fragment into the activity's
 * content view.
 */
package com.meltevex.sarkisozleri;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * Launcher: four action bar tabs, each putting its fragment in the content.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbarcolor));
		actionBar.setStackedBackgroundDrawable(getResources().getDrawable(R.drawable.actionbartabcolor));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The first tab added to a bar in tab mode becomes the selected one, so Home is what shows
		// when the activity starts.
		addTab(actionBar, R.string.tabHome, new FragmentHome());
		addTab(actionBar, R.string.tabTop20, new FragmentTop20());
		addTab(actionBar, R.string.tabFavorilerim, new FragmentFavorilerim());
		addTab(actionBar, R.string.tabTavsiye, new FragmentTavsiye());
	}

	/**
	 * Each tab holds the one fragment instance passed here for the activity's life, so coming back
	 * to a tab puts the same object back; unselect and reselect do nothing, because replace on the
	 * next selection already removes the fragment shown before.
	 */
	private void addTab(ActionBar actionBar, int text, final Fragment fragment) {
		actionBar.addTab(actionBar.newTab().setText(text).setTabListener(new ActionBar.TabListener() {

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				ft.replace(android.R.id.content, fragment);
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		}));
	}
}
