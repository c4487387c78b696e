/*
 * Shows the user's favourite songs, which are kept as one delimited string under a single
 * SharedPreferences key. onCreateView first loads the preferences and sends a screen view to the
 * analytics tracker, then favoriler rebuilds Sarki objects from that string. A non-null list is
 * shown through Adapterim and a tap opens SarkiSozu with the tapped song; null shows an empty-list
 * toast instead. favoriler reads the preferences field, so it must run after onCreateView has set
 * it.
 */
package com.meltevex.sarkisozleri;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class FragmentFavorilerim extends android.app.Fragment{
	
  SharedPreferences preferences;
  SharedPreferences.Editor editor;
  /**
   * Key under which the whole favourites string is stored; "bos" stands for a missing value
   * throughout this class.
   */
  String prefTag="prefTagim";
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
   		editor=preferences.edit();
   		 String myString=preferences.getString(prefTag,"bos");
   		 Log.w("FragmentFavorilerim",myString+"kontrol");
   		  
        final View view = inflater.inflate(R.layout.layout_favorilerim,container,false);
        
       
   		  Tracker t = ((GoogleAnalyticsApp)this.getActivity().getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
   	      t.setScreenName("Favorilerim");
   	      t.send(new HitBuilders.AppViewBuilder().build());
        
        final List<Sarki> sarkiList = favoriler();
      
        // Null means nothing is stored, whereas an empty list, from a stored string with only
        // empty pieces, still gets an empty ListView.
        if(sarkiList!=null){
        ListView listview = (ListView) view.findViewById(R.id.listFavori);       
        Adapterim adaptorumuz = new Adapterim(getActivity(), sarkiList);
        listview.setAdapter(adaptorumuz);
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				Intent intent = new Intent(getActivity(),SarkiSozu.class);
                // The tapped position indexes the same list the adapter shows, so the extra is
                // exactly the song on that row.
                intent.putExtra("sarki", sarkiList.get(position));
                startActivity(intent);
				
			}
		});
        }else{
         Toast.makeText(getActivity(),getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    
    
     List<Sarki> favoriler(){
    	 
    	 String myString=preferences.getString(prefTag,"bos");
    	 
    	 List<Sarki> sarkiList= new ArrayList<Sarki>();
    	 // Songs are separated by "hiddenhazard"; inside one song the fields follow the markers
    	 // SarkiId, SarkiAdi, SanatciAdi and SarkiSozu in that order.
    	 String sarkilar[]=myString.split("hiddenhazard");
    	 // A missing key yields the default "bos", which makes the method return null rather than
    	 // an empty list.
    	 if(myString.compareTo("bos")!=0 && myString!=""){
    	 for(int i=0;i<sarkilar.length;i++){
    		 Log.w("favoriler",sarkilar[i]+"kontrol");
    		 if(sarkilar[i]!=null && sarkilar[i]!="" && sarkilar[i].compareTo("")!=0){
    		 Sarki sarki=new Sarki();
    		// Each field runs from its own marker up to the next marker, marker included, and the
    		// replace calls below strip it. Every non-empty piece must hold all four markers in
    		// this order, or indexOf gives -1 or a lower index and substring throws. Example:
    		// "SarkiId7SarkiAdiGeceSanatciAdiAliSarkiSozula la" yields id "7", name "Gece", artist
    		// "Ali", lyrics "la la".
    		sarki.setSarkiId(sarkilar[i].substring(sarkilar[i].indexOf("SarkiId"),sarkilar[i].indexOf("SarkiAdi")));
    		sarki.setSarkiAdi(sarkilar[i].substring(sarkilar[i].indexOf("SarkiAdi"),sarkilar[i].indexOf("SanatciAdi")));
    		sarki.setSanatci(sarkilar[i].substring(sarkilar[i].indexOf("SanatciAdi"),sarkilar[i].indexOf("SarkiSozu")));
    		sarki.setSarkiSozu(sarkilar[i].substring(sarkilar[i].indexOf("SarkiSozu"),sarkilar[i].length()));
    		
    		sarki.setSanatci(sarki.getSanatci().replace("SanatciAdi", ""));
    		sarki.setSarkiAdi(sarki.getSarkiAdi().replace("SarkiAdi", ""));
    		sarki.setSarkiId(sarki.getSarkiId().replace("SarkiId", ""));
    		sarki.setSarkiSozu(sarki.getSarkiSozu().replace("SarkiSozu", ""));
    		sarkiList.add(sarki);
    		 }
    	 }
    	
     return sarkiList;	 
    	 }else return null;
     }
     
}
