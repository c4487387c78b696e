/*
 * Feeds a ListView with comment rows, each inflated from yorum_satir and filled with the user id,
 * date and comment text of the Yorumlar at that position. Count and items are read at every call
 * from the list passed to the constructor, not from a copy of it.
 */
package com.meltevex.sarkisozleri;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AdapterYorum extends BaseAdapter{

	private List<Yorumlar> yorumlarList;
	
	private LayoutInflater mInflater;
	public AdapterYorum(Activity activity,List<Yorumlar> yorumlar)
	{
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.yorumlarList = yorumlar;
	}
	

	@Override
	public int getCount() {
		return yorumlarList.size();
	}

	@Override
	public Yorumlar getItem(int position) {
		return yorumlarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id names the same comment only while the list
		// keeps its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Yorumlar yorum = yorumlarList.get(position);
		// Inflated with a null parent, so the layout's own root layout parameters are not applied
		// against the ListView; the passed convertView is replaced, not reused.
		convertView = mInflater.inflate(R.layout.yorum_satir, null);
        TextView tvNickname = (TextView) convertView.findViewById(R.id.tvNickname);
        tvNickname.setText(yorum.getUserId());
       
        TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        tvDate.setText(yorum.getDate());
        
        TextView tvComment = (TextView) convertView.findViewById(R.id.tvComment);
        tvComment.setText(yorum.getComment());
        
        ImageView img = (ImageView) convertView.findViewById(R.id.imageProfil);
           
        return convertView;
	}

}
