/*
 * Adapts GameListAdapter to HTML5 game rows, reusing its holder class, data list, image loader and
 * display flags. getView inflates the HTML5 row layout once per recycled view, then binds name,
 * score, category, size, icon and an optional summary. The shared download-state logic runs on the
 * action button, after which its label is set to "马上玩". Clicks on the button or the row only print
 * a line to standard output.
 */
package com.mireto.mobile.htm5;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireto.mobile.gamehall.adapter.AdjustDownloadState;
import com.mireto.mobile.gamehall.adapter.GameListAdapter;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.comment.ImageConfig;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.inter.CustomerScrollListener;
import com.mireto.mobile.gamehall.ui.LoadMoreListView;
import com.mireto.mobile.gamehall.utils.CommonUtil;


public class HtmlAdapter extends GameListAdapter implements
		CustomerScrollListener {

	/**
	 * Passes the context and list straight to GameListAdapter.
	 */
	public HtmlAdapter(Context context, LoadMoreListView gListFm) {
		super(context, gListFm);
	}

	/**
	 * Labels the action button "马上玩". getView calls it again after adjustDownloadState, so
	 * whatever text that method wrote is replaced.
	 */
	protected void setHtml5Layout(GameListAdapterHolder holder) {
		holder.bottomProText.setText("马上玩");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameListAdapterHolder holder = null;
		// Views and click listeners are set up only when no recycled row is available; a recycled
		// row brings its holder back through the tag.
		if (convertView == null) {
			holder = new GameListAdapterHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gcenter_sc_gamelist_item_html5, parent, false);
			holder.serch_addinfo = (LinearLayout) convertView
					.findViewById(R.id.serch_addinfo);
			holder.game_icon = (ImageView) convertView
					.findViewById(R.id.gcenter_sc_glist_gicon);
			holder.game_name = (TextView) convertView
					.findViewById(R.id.gcenter_sc_glist_gname);
			holder.game_star = (TextView) convertView
					.findViewById(R.id.gcenter_s);
			holder.serchinfo = (TextView) convertView
					.findViewById(R.id.serchinfo);
			holder.game_category = (TextView) convertView
					.findViewById(R.id.type_naitang);
			holder.relativeLayout = (ViewGroup) convertView
					.findViewById(R.id.single_layout);
			holder.game_size = (TextView) convertView
					.findViewById(R.id.gcenter_sc_glist_gsize);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.progress_and_button_two);
			holder.bottomProgress = (ProgressBar) convertView
					.findViewById(R.id.gdetail_bottom_dlprogress_two);
			holder.bottomProText = (TextView) convertView
					.findViewById(R.id.gdetail_bottom_textview_two);
			holder.layout.setOnClickListener(this);
			holder.line = convertView.findViewById(R.id.inner_line);
			holder.delView = convertView.findViewById(R.id.chacha_seucce);
			holder.delView.setOnClickListener(this);
			setHtml5Layout(holder);
			convertView.setTag(holder);
		} else {
			holder = (GameListAdapterHolder) convertView.getTag();
		}
		GameBeans.Game game = mGames.get(position);
		// Keyed tags let one view carry the game, its text view, the holder and the position at
		// the same time without overwriting each other.
		holder.layout.setTag(R.id.progress_and_button_two, game);
		holder.layout.setTag(R.id.gdetail_bottom_textview_two,
				holder.bottomProText);
		holder.layout.setTag(R.id.gdetail_bottom_dlprogress_two, holder);
		holder.layout.setTag(R.layout.gcenter_sc_gamelist_item, holder);
		holder.layout.setTag(R.string.gdetail_yang_int, position);

		holder.relativeLayout.setTag(R.id.single_layout, game);
		holder.relativeLayout.setOnClickListener(this);

		holder.bottomProText.setTag(R.id.gdetail_bottom_textview_two,
				holder.bottomProText);
		// Shows the star value followed by "分", and the size from CommonUtil.DecimalMethod
		// followed by "M".
		holder.game_star.setText(String.valueOf(game.getStar()) + "分");
		holder.game_category.setText(game.getCategory_name());
		holder.game_name.setText(game.getGame_name());
		holder.game_size.setText(CommonUtil.DecimalMethod(game) + "M");
		// A recycled ImageView may still be loading an earlier row's icon, so that task is
		// cancelled before the new one starts.
		mImageLoader.cancelDisplayTask(holder.game_icon);
		mImageLoader.displayImage(game.getRound_pic_b(), holder.game_icon,
				ImageConfig.img_list_item_icon);
		// The summary takes precedence over the archive content, and both are rendered as HTML.
		// With neither available, the text and its divider line are hidden.
		if (showGameInfo && !TextUtils.isEmpty(game.getSummary())) {
			holder.serchinfo.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.serchinfo.setText(Html.fromHtml(game.getSummary()));
		} else if (showAc && !TextUtils.isEmpty(game.getArchives_content())) {
			holder.serchinfo.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.serchinfo.setText(Html.fromHtml(game.getArchives_content()));
		} else {
			holder.serchinfo.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		}
		// When deletion is enabled, the delete view is shown and tagged with this row's game.
		if (showDelGame) {
			holder.delView.setVisibility(View.VISIBLE);
			holder.delView.setTag(game);
		}

		AdjustDownloadState.adjustDownloadState(game, holder.bottomProgress,
				holder.bottomProText, mPool);
		setHtml5Layout(holder);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.progress_and_button_two) {
			System.out.println("HtmlAdapter.onClick()");
		} else if (v.getId() == R.id.single_layout) {
			System.out.println("HtmlAdapter.onClick()22");
		}
	}

}
