/*
 * ArrayAdapter that draws NotiItem rows from itemfornotilistview, reusing recycled views through a
 * NotiViewHolder stored in each view's tag.
 */
package com.brirenix.clock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brirenix.LockScreenView;
import com.brirenix.R;

import java.util.ArrayList;

public class NotiListAdapter extends ArrayAdapter<NotiItem>{

	private Context context = null;

	public NotiListAdapter(Context context, int textViewResourceId, ArrayList<NotiItem> data) {
		super(context, textViewResourceId, data);
		this.context = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = convertView;
		if (itemView == null) {
			// 새로운 뷰를 생성
			itemView =(View) LayoutInflater.from(context).inflate(R.layout.itemfornotilistview,null);
			NotiViewHolder holder = new NotiViewHolder(this, itemView);
			itemView.setTag(holder);
		}
		
        // The typeface is applied on every bind, reused views included.
        LockScreenView.applyTypeface(context, itemView);
		
		NotiViewHolder viewHolder = (NotiViewHolder)itemView.getTag();

		// 아이템에 해당하는 하나의 아이템 객체데이터
		NotiItem dataSet = getItem(position);

		// 각 위젯에 데이터 매핑
		if (dataSet != null) { 
			Drawable icon = null;			
			// The icon is read from the posting package's own resources through a package context;
			// a null or empty package name, or an icon id of 0, skips this step.
			if(null != dataSet.getPackageName() 
					&& !dataSet.getPackageName().equals("") 
					&& dataSet.getIconRes() != 0){
				try {
					Context ctx2 = context.createPackageContext( dataSet.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
					icon = ctx2.getResources().getDrawable(dataSet.getIconRes());
				} catch (Exception e1) {
					Log.e("LCI!!!!", "Drawable Exception!!!");
					e1.printStackTrace();
				} 
			}
			// This runs even when the drawable is null, which clears whatever icon a recycled view
			// showed before.
			viewHolder.getIcon().setImageDrawable(icon);
			viewHolder.getTitle().setText(dataSet.getTitle());
			viewHolder.getText().setText(dataSet.getText());
		}
		return itemView;
	}


}
