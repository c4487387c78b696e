/*
 * Shows one song across three swipeable pages: lyric, biography and all songs. onCreate reads the
 * song passed in the launching Intent, names the analytics screen after it and prepares an
 * interstitial ad. It then links the ViewPager and the action-bar tabs in both directions, so that
 * swiping selects the matching tab and tapping a tab moves the pager. Some tab selections also
 * show the ad.
 */
package com.meltevex.sarkisozleri;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Random;

public class SarkiSozu extends FragmentActivity {
ViewPager Tab;
TabPagerAdapter TabAdapter;
ActionBar actionBar;
Boolean flag=true;
List<Sarki> sanatciList=null;
List<Yorumlar> yorumlarList=null;
private PublisherInterstitialAd interstitialAd;
int sayi=0;
public Sarki sarki=null;

	@Override
protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabswipe);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbarcolor));
		// The launching Intent must carry a Sarki under "sarki", because the next lines use it
		// without a null check.
		sarki=(Sarki)getIntent().getSerializableExtra("sarki");
		getActionBar().setTitle(sarki.getSanatci());
		Tracker t = ((GoogleAnalyticsApp) this.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		// Screen name is artist, a dash, then title; for example, artist A and song B give "A-B".
		t.setScreenName(sarki.getSanatci()+"-"+sarki.getSarkiAdi());
        t.send(new HitBuilders.AppViewBuilder().build());
        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
                // Requests a fresh ad after each close, so a later show() has one available.
                interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        interstitialAd.show();
		TabAdapter = new TabPagerAdapter(getSupportFragmentManager());
	     Tab = (ViewPager)findViewById(R.id.pager);
	     // Keeps the action-bar tab in step with pages reached by swiping.
	     Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				 
				@Override
				public void onPageSelected(int position) {
					// on changing the page
					// make respected tab selected
					actionBar = getActionBar();
					actionBar.setSelectedNavigationItem(position);
				}
			});
	     
		Tab.setAdapter(TabAdapter);
		actionBar =getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.TabListener tabListener=new ActionBar.TabListener() {
			
			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
				
			
			}
			
			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				Random r=new Random();
				// nextInt() can be negative, so sayi falls in -2..2 and the ad shows only on 0.
				// For example, -7 gives -1 and no ad, while 9 gives 0 and an ad.
				sayi=r.nextInt()%3;
				Log.w("sayi",String.valueOf(sayi));
				if (sayi == 0) {
					interstitialAd.show();
				}
				// The tab index is used directly as the page index.
				Tab.setCurrentItem(tab.getPosition());
			}
			
			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
			}
		};
		actionBar.setStackedBackgroundDrawable(getResources().getDrawable(R.drawable.actionbartabcolor));
		// The tabs are added in the order 0, 1, 2, and those positions are the pager indexes, so
		// this order decides which page each tab opens.
		actionBar.addTab(actionBar.newTab().setText(getResources().getString(R.string.lyric))
				.setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText(getResources().getString(R.string.biography))
				.setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText(getResources().getString(R.string.allSongs))
				.setTabListener(tabListener));
	}
	
}
