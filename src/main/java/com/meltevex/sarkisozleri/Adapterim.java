/*
 * Feeds a ListView with one row per Sarki, inflated from list_satir and showing the song name and
 * artist. Clicks are left to the caller; FragmentFavorilerim, for one, uses the clicked position
 * to index the same list it gave this adapter.
 */
package com.meltevex.sarkisozleri;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class Adapterim extends BaseAdapter {
        private List<Sarki> sarkiListesi;
 
        private LayoutInflater mInflater;
         
        /**
         * The list is stored by reference, so getCount and getView see whatever the caller's list
         * holds at the moment they run.
         */
        public Adapterim(Activity activity, List<Sarki> sarkilar) {
            mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.sarkiListesi = sarkilar;
        }     
         
        @Override
        public int getCount() {
            return sarkiListesi.size();
        }
 
        @Override
        public Sarki getItem(int position) {
            return sarkiListesi.get(position);
        }
 
        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids stay meaningful only while the list order
            // is unchanged.
            return position;
        }
         
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call with no parent, so the incoming convertView is
            // overwritten.
            convertView = mInflater.inflate(R.layout.list_satir, null);
            // başlık
            TextView tvSarkiAdi = (TextView) convertView.findViewById(R.id.tvSarkiAdi);
            TextView tvSanatci = (TextView) convertView.findViewById(R.id.tvSanatci);
 
            Sarki sarki = sarkiListesi.get(position);
             
            tvSarkiAdi.setText(sarki.getSarkiAdi());
           tvSanatci.setText(sarki.getSanatci());
           
            return convertView;
        }
         
}
