/*
 * Fragment that only inflates the yorum layout as its view. It passes attachToRoot false because
 * the fragment manager, not this method, adds the returned view to the container.
 */
package com.meltevex.sarkisozleri;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

public class Yorum extends Fragment {
ListView listview;
String content=null;
String sanatci=null;
String SarkiId="0";
List<Yorumlar> yorumlarList=null;
SarkiSozu sarkiSozu=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {		
			View yorum = inflater.inflate(R.layout.yorum, container, false);
		return yorum;
			}
	

}
