/*
 * Search screen: a typed query is checked, reshaped into "+Word" terms and posted to a search URL
 * by a background task. A JSON array reply becomes a list of Sarki handed to Liste inside a Data
 * extra. onCreateView also logs a screen view and loads an interstitial ad that shows itself once
 * loaded, and a search click may show it again. The query (Aranan) and raw reply (content) are
 * fragment fields shared by the click handler and LongOperation. onDestroyView cancels the last
 * started task so its result is not delivered.
 */
package com.meltevex.sarkisozleri;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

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

public class FragmentHome extends android.app.Fragment{
	
	
	ProgressDialog PD;
	/**
	 * Query as last set by the click handler; doInBackground reads it from here rather than taking
	 * it as a parameter.
	 */
	String Aranan="";
	/**
	 * Raw reply body, written by doInBackground and read by onPostExecute.
	 */
	String content=null;
	/**
	 * Only the most recently started search is kept here, for onDestroyView to cancel.
	 */
	LongOperation gorev;

    private PublisherInterstitialAd interstitialAd;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_homefragment,container,false);
        
        
        final ImageButton imgBtnSearch=(ImageButton)view.findViewById(R.id.imgBtnSearch);
        final EditText etSearch=(EditText)view.findViewById(R.id.etSearch);
        
        //Google Analytics tracker
        Tracker t = ((GoogleAnalyticsApp)this.getActivity().getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
 	    t.setScreenName("Fragment Home");
 	    t.send(new HitBuilders.AppViewBuilder().build());
        
        interstitialAd = new PublisherInterstitialAd(getActivity());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
      
    	
 	    interstitialAd.setAdListener(new AdListener() {
      	  
      	    // Shows the interstitial as soon as it has loaded, independent of any search click.
      	    public void onAdLoaded() {
      	    	interstitialAd.show();
      	    }
      	    public void onAdClosed() {
      	    }
      	});
 	    
        PublisherAdRequest interstitialRequest = new PublisherAdRequest.Builder().build();
      
        // Begin loading your interstitial; it is shown once loaded.
        interstitialAd.loadAd(interstitialRequest);
    	
        imgBtnSearch.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Random rand =new Random();
		    	// nextInt() can be negative, so the remainder is -1, 0 or 1; only even numbers
		    	// give 0, so about half of the clicks try to show the ad.
		    	int sayi=rand.nextInt()%2;
		    	Log.w("sayi",String.valueOf(sayi));
		    	if(sayi==0){
		    	interstitialAd.show();
		    	}
		    	
				Aranan=etSearch.getText().toString();
				Aranan=Aranan.trim();
				// Length is counted after trim, so "  ab " with two letters is refused with the
				// min3 toast and no request is sent.
				if(Aranan.length()<3){
					Toast.makeText(getActivity(),getResources().getString(R.string.min3), Toast.LENGTH_SHORT).show();
				}else{
					Aranan=sorguDuzeltme(Aranan);//arama kısmındaki kelimelerin ilk harflerini büyük yapıyoruz,sorgu düzgün yapılabilmesi için
					// The request is only started when a network is reported connected; otherwise
					// a toast explains why nothing happens.
					if(internetErisimi()==true){//internete erişiyorsa
					 String serverURL="http://sarkisozleri.example/lyrics/Arama.php";
					 gorev=new LongOperation();
					 gorev.execute(serverURL);
				}
				  else {
					Toast.makeText(getActivity(), R.string.internetCon, Toast.LENGTH_SHORT).show();
				   }
				}
			}
		});
        
        
        
        return view;
    }

    /** A search still running when the view goes is cancelled and its dialog closed. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) does not interrupt a running request, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so Liste is not started for a view that is gone.
        if(gorev!=null){
            gorev.cancel(false);
            gorev.Dialog.dismiss();
        }
    }
    
    /**
     * True only when there is an active network that reports itself both available and connected.
     */
    public boolean internetErisimi() {
       
        ConnectivityManager connMgr = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr.getActiveNetworkInfo() != null
      && connMgr.getActiveNetworkInfo().isAvailable()
      && connMgr.getActiveNetworkInfo().isConnected()) { 
      	return true;
 } else
       return false; 
  }
 

    /**
     * Each instance owns its own HTTP client and progress dialog and is meant to run once; the
     * dialog is built with getActivity() when the task is created, so the fragment must be
     * attached at that point.
     */
    private class LongOperation extends AsyncTask < String, Void, Void > {
		 private final HttpClient Client = new DefaultHttpClient();
		 private String Error = null;
		 private ProgressDialog Dialog = new ProgressDialog(getActivity());
		 
		 protected void onPreExecute() {
			 Dialog.setMessage(getResources().getString(R.string.search));
		 	   Dialog.show();
		 }
		 
		 protected Void doInBackground(String...params) {
		
		HttpPost httppost;
		try {
		 httppost = new HttpPost(params[0]);
		 ResponseHandler<String> responseHandler=new BasicResponseHandler();
		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		 // The search term goes in form field "aranan" next to a fixed "id" value, encoded as
		 // UTF-8 form data.
		 nameValuePairs.add(new BasicNameValuePair("aranan",Aranan));
		 nameValuePairs.add(new BasicNameValuePair("id","APP_ID"));
		 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
		 
		  // BasicResponseHandler returns the body as a string for 2xx replies and throws an
		  // HttpResponseException, a ClientProtocolException, for status 300 and above, so such
		  // replies take the catch path below.
		  content = Client.execute(httppost,responseHandler);
		 

		} catch (ClientProtocolException e) {
			 Error = e.getMessage();
			 // Marks the task cancelled so onCancelled, not onPostExecute, runs once this method
			 // returns.
			 cancel(true);
		} catch (IOException e) {
			 Error = e.getMessage();
			 cancel(true);
		}
		 // Reached after success and after either caught exception, since neither catch returns;
		 // it releases the connections of this task's own client.
		 Client.getConnectionManager().shutdown();
		 return null;
		 }

		 /** A failed search closes the dialog and says so, if the fragment is still shown. */
		 protected void onCancelled() {
			 Dialog.dismiss();
			 if (isAdded()) {
				 Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
			 }
		 }
		 
		 protected void onPostExecute(Void unused) {
				Toast.makeText(getActivity(), getResources().getString(R.string.prowait), Toast.LENGTH_SHORT).show();
		 	    // NOTE: You can call UI Element here.
				// Close progress dialog
			    Dialog.dismiss();
				Log.w("content",content);
				
				if (Error != null) {
				
				} else{
					 if(content!=null){
					 
					 // A reply shorter than 10 characters is treated as no match, so an empty
					 // array "[]" shows the notFound toast and opens nothing.
					 if(content.length()<10){
						 Toast.makeText(getActivity(), getResources().getString(R.string.notFound), Toast.LENGTH_SHORT).show();
					 }else{
						 List<Sarki> sarkiList=new ArrayList<Sarki>();
					 try {
						JSONArray  jArray=new JSONArray(content);
						JSONObject json_data;
						// Each array element must have SarkiAdi, SarkiSozu, id and Sanatci; a
						// missing key throws JSONException, which ends the loop and keeps only the
						// songs parsed before it.
						for (int i = 0; i < jArray.length(); i++){
                            json_data = jArray.getJSONObject(i);
                            Sarki sarki=new Sarki();
                            sarki.setSarkiAdi(json_data.getString("SarkiAdi"));
                            sarki.setSarkiSozu(json_data.getString("SarkiSozu"));
                            sarki.setSarkiId(json_data.getString("id"));
                            sarki.setSanatci(json_data.getString("Sanatci"));
                            sarkiList.add(sarki);
						 }
					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
					 // Liste is started even if parsing failed part way, with whatever songs were
					 // collected.
					 Intent i=new Intent(getActivity(),Liste.class);
 	                Data data=new Data(sarkiList);
 	                i.putExtra("data", data);
 		            startActivity(i);
					 }
					 
					 }
				}	 
		 }
		}
    
    /**
     * Lowercases the query, then capitalises the first letter of each space-separated word and
     * prefixes it with "+". Example: "merhaba   DUNYA" splits into "merhaba", "", "", "dunya"; the
     * empty pieces are skipped, giving "+Merhaba +Dunya +", and the final substring drops the last
     * "+" to return "+Merhaba +Dunya ".
     */
    protected String sorguDuzeltme(String aranan) {
    	 String s=aranan.toLowerCase();//küçük harfe çevirdik
    	 String duzgun="+";
         String[] dizi=s.split(" ");//boşluklardan parçaladık dizi içernde tuttuk
      
          for (String eleman : dizi)//for each döngüsü ile dizi elemanları teker teker işleniyor
          {
        	  if(eleman.length()==0) continue;//art arda boşluklardan gelen boş parçaları atlıyoruz
        	  char[] stringDizi = eleman.toCharArray();
        	  //char türünden stringleri tutan dizi oluşturyoruz
        	  stringDizi[0]=Character.toUpperCase(stringDizi[0]);// dizimizin ilk elemanının karakterini büyük harfe çeviriyor
        	  String ilkharfBuyuk=new String(stringDizi);//oluşan karakteri stringe çevirdi
        	  duzgun+=ilkharfBuyuk+" +";
          
          }
          
    	// Removes only the trailing "+", so the result keeps a trailing space; with no words at
    	// all "+" becomes the empty string.
    	duzgun=duzgun.substring(0, duzgun.length()-1);
 	  Log.w("lowe", duzgun);
 	  return duzgun;
 	}
	
}
