/*
 * Suggestion form: the user enters an artist and a song name, and a click posts both with a fixed
 * id to a suggestion URL from a background task. The click handler stores the trimmed text in the
 * SanatciAdi and SarkiAdi fields, which LongOperation reads in doInBackground. A successful post
 * clears both fields, shows a sent toast and opens MainActivity, while a failed one ends in
 * onCancelled with an error toast. onDestroyView cancels the last started task and closes its
 * dialog.
 */
package com.meltevex.sarkisozleri;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

public class FragmentTavsiye extends android.app.Fragment{
	EditText etSanatciAdi;
	EditText etSarkiAdi;
	/**
	 * Trimmed form values shared with LongOperation, which reads them on its background thread
	 * when the post is built.
	 */
	String SanatciAdi;
	String SarkiAdi;
	LongOperation gorev;
	
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        final View view = inflater.inflate(R.layout.layout_tavsiyefragment,container,false);
	        
	     etSanatciAdi=(EditText)view.findViewById(R.id.etSanatciAdi);
	     etSarkiAdi=(EditText)view.findViewById(R.id.etSarkiAdi);
	     Button btnTavsiyeGonder=(Button)view.findViewById(R.id.btnTavsiyeGonder);
	     
	   //Google Analytics  tracker
    	 Tracker t = ((GoogleAnalyticsApp)this.getActivity().getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
    	 t.setScreenName("Tavsiye");
    	 t.send(new HitBuilders.AppViewBuilder().build());
		 
		 btnTavsiyeGonder.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				 SanatciAdi=etSanatciAdi.getText().toString();
				 SarkiAdi=etSarkiAdi.getText().toString();
				 	
				 SanatciAdi=SanatciAdi.trim();
				 SarkiAdi=SarkiAdi.trim();
			// The error shows only when both fields are shorter than 2 characters; one usable
			// field is enough, so artist "a" with song "Yol" is still sent.
			if(SanatciAdi.length()<2 && SarkiAdi.length()<2){//edittexlerin ikisi de boşsa hata versin
				Toast.makeText(getActivity(),getResources().getString(R.string.required), Toast.LENGTH_SHORT).show();
			}else{
				if(internetErisimi()==true){//internete erişiyorsa
					
					
					
               String serverURL="http://sarkisozleri.example/lyrics/tavsiye.php";
				
               gorev=new LongOperation();
               gorev.execute(serverURL);
                   
             }
               else {
	            	   Toast.makeText(getActivity(),getResources().getString(R.string.internetCon), Toast.LENGTH_SHORT).show();
                 
               }
				
				
				
			}
			}
		});
		 
        return view;

		 
	    }

	    /** A suggestion still being sent when the view goes is cancelled and its dialog closed. */
	    @Override
	    public void onDestroyView() {
	        super.onDestroyView();
	        // cancel(false) lets a running post finish but makes AsyncTask call onCancelled
	        // instead of onPostExecute, so no MainActivity is started from a view that is gone.
	        if(gorev!=null){
	            gorev.cancel(false);
	            gorev.Dialog.dismiss();
	        }
	    }
	    
	    
	    /**
	     * True only when there is an active network that reports itself both available and
	     * connected.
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
 * One-shot task holding its own HTTP client and progress dialog; the dialog is built from
 * getActivity() when the task is created, so the fragment must be attached then.
 */
private class LongOperation extends AsyncTask < String, Void, Void > {
	
	private ProgressDialog Dialog = new ProgressDialog(getActivity());
	private final HttpClient Client = new DefaultHttpClient();

	protected void onPreExecute() {
		 Dialog.setMessage(getResources().getString(R.string.sending));
	 	   Dialog.show();
	 }
	 
	 protected Void doInBackground(String...params) {
		 
		 
		HttpPost httppost;
		try {
			
			 
		 httppost = new HttpPost(params[0]);
		 ResponseHandler<String> responseHandler=new BasicResponseHandler();
		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		 // Three form fields are sent UTF-8 encoded: the fixed id, the song name and the artist
		 // name.
		 nameValuePairs.add(new BasicNameValuePair("id","APP_ID"));
		 nameValuePairs.add(new BasicNameValuePair("SarkiAdi",SarkiAdi));
		 nameValuePairs.add(new BasicNameValuePair("SanatciAdi",SanatciAdi));
		 
		 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
		 // The reply body is discarded; BasicResponseHandler throws a ClientProtocolException for
		 // status 300 and above, so such replies count as failures.
		 Client.execute(httppost,responseHandler);
		

		} catch (ClientProtocolException e) {
		 // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so on failure
		 // the fields keep their text and the error toast appears instead of the sent one.
		 cancel(true);
		} catch (IOException e) {
		 cancel(true);
		}
		// Runs after success and after either caught exception, releasing the connections of this
		// task's own client.
		Client.getConnectionManager().shutdown();
		return null;
	 }

	 protected void onCancelled() {
		 Dialog.dismiss();
		 // The isAdded check avoids getResources on a fragment that was detached, as happens when
		 // onDestroyView cancelled the task.
		 if (isAdded()) {
			 Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
		 }
	 }
	 
	 /**
	  * Only reached when the post did not throw, so clearing the fields confirms the suggestion
	  * went out.
	  */
	 protected void onPostExecute(Void unused) {
		 // NOTE: You can call UI Element here.
			// Close progress dialog
	     etSanatciAdi.setText("");
	     etSarkiAdi.setText("");
		 Dialog.dismiss();
		 Toast.makeText(getActivity(), getResources().getString(R.string.sended), Toast.LENGTH_SHORT).show();
		 // Opens MainActivity once a suggestion has been sent.
		 Intent i=new Intent(getActivity(),MainActivity.class);
	     
			startActivity(i);
	 }
	}
	    
	    
	   
}
