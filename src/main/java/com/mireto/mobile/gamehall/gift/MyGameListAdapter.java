package com.mireto.mobile.gamehall.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mireto.mobile.gamehall.bean.GameBeans;

import java.util.ArrayList;

public class MyGameListAdapter extends BaseAdapter {

	public MyGameListAdapter(Context context, ArrayList<GameBeans.GonglueGame> list) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
