/*
 * Turns a caller-owned list of GonglueGame into item_mygame rows. A ViewHolder is stored as each
 * row's tag, so a recycled row skips findViewById. The list is read directly, so its owner must
 * call notifyDataSetChanged after changing it.
 */
package com.mireto.mobile.gamehall.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.comment.ImageConfig;
import com.mireto.mobile.gamehall.commont.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of the installed games' guides: icon, guide title and game name.
 */
public class MyGameListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<GameBeans.GonglueGame> mList;

	public MyGameListAdapter(Context context, ArrayList<GameBeans.GonglueGame> list) {
		// Keeps the caller's list by reference, so the caller's later changes show here.
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its holder tagged onto it; a recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_mygame, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.mygame_icon);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.mygame_title);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.mygame_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GameBeans.GonglueGame bean = mList.get(position);
		// Every field is set on each call, so a reused row shows nothing of the game it held
		// before.
		holder.titleTxt.setText(bean.getTitle());
		holder.nameTxt.setText(bean.getGame_name());
		ImageLoader.getInstance().displayImage(bean.getRound_pic_b(), holder.icon, ImageConfig.img_list_item_icon);
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView titleTxt;
		TextView nameTxt;
	}
}
