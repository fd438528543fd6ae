/*
 * Shows a list of notices, each row with a title, a date and an unread marker. Read state is kept
 * in Cocos2dx key-value storage under a key built from the notice id. Tapping a row does something
 * only after setOnClick has supplied a callback: the notice's url goes to that callback, the
 * notice is marked read, and the list is refreshed.
 */
package com.cyrevan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevan.danhbaidoithuong.R;
import com.cyrevan.obj.noticeObj;

import java.util.ArrayList;

import org.cocos2dx.callback.callbackUsing;
import org.cocos2dx.lib.Cocos2dxHelper;

@SuppressLint({"InflateParams", "ViewHolder"}) 
public class NoticeAdapter extends ArrayAdapter<noticeObj>
{
	private Context 					context 		= null;
	private ArrayList<noticeObj>		listItem 		= null;
	private callbackUsing				mCallback 		= null;
	
	static class ViewHolder
	{
		TextView 			title;
		TextView 			message;
		ImageView 			checked;
		int					position;
	}
	
	public NoticeAdapter(Context context, int resource, ArrayList<noticeObj> objects)
	{		
		super(context, resource, objects);
		
		this.context				= context;
		this.listItem				= objects;
	}
	
	public void setOnClick(callbackUsing callback)
	{
		// Until this is called with a non-null callback, taps on rows do nothing.
		mCallback					= callback;
	}
	
	@Override 
    public void notifyDataSetChanged() 
    {
        super.notifyDataSetChanged();
    }
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{	
		final noticeObj 	object			= listItem.get(position);
		// The context given to the constructor must be an Activity, or this cast throws.
		final LayoutInflater mInflater	= ((Activity)context).getLayoutInflater();
        final View 			view			= mInflater.inflate(R.layout.notice_item, null);
		final TextView 		title 			= (TextView)view.findViewById(R.id.tv_noticeTitle);
		final TextView 		message 		= (TextView)view.findViewById(R.id.tv_noticeMessage);
		final ImageView 	checked 		= (ImageView)view.findViewById(R.id.iv_checked);
        
        view.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if(mCallback != null)
				{
					// The item is read from the list at tap time, using the row's position.
					mCallback.execute(listItem.get(position).url);
					
					checked.setVisibility(View.INVISIBLE);
					// Same key that getView checks, so the marker stays hidden on every later
					// rebind of this notice.
					Cocos2dxHelper.setBoolForKey("KEY_VALUE_LIST_VIEW_READER_" + object.id, true);
					
					notifyDataSetChanged();
				}
			}
		});
        
        if(title != null)
		{
			title.setText(object.title);
		}
		if(message != null)
		{
			message.setText(object.dateTime);
		}
		
		if(checked != null)
		{
			final String key = "KEY_VALUE_LIST_VIEW_READER_" + object.id;
			// A notice with no stored key counts as unread and shows the marker. For id 7 the key
			// is "KEY_VALUE_LIST_VIEW_READER_7".
			if(!Cocos2dxHelper.getBoolForKey(key, false))
			{
				checked.setVisibility(View.VISIBLE);
			}
			else
			{
				checked.setVisibility(View.INVISIBLE);
			}
		}
		
		return view;
	}
}
