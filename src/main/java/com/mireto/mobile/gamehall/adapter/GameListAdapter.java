/*
 * Binds a growing list of Game rows to a LoadMoreListView and keeps each row's download button in
 * step with the shared pool inherited from LoadApkBaseAdapter. The adapter makes itself the list's
 * scroll listener and feeds every scroll event to the pool first, then to an optional outer
 * listener, since the list holds only one listener. Rows recycle through a view holder, and each
 * bind re-tags the clickable views with the current game so that taps act on the right item. Games
 * are appended with addDatas, and their pool links are refreshed in onStart.
 */
package com.mireto.mobile.gamehall.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.comment.ImageConfig;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.net.apk.LoadApkBaseAdapter;
import com.mireto.mobile.gamehall.ui.LoadMoreListView;
import com.mireto.mobile.gamehall.utils.CommonUtil;
import com.mireto.mobile.gamehall.utils.IntentUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of games with icon, name, star, category, size and a download button that follows the
 * game's state. A tap on the button acts by that state; a tap on the row opens the detail.
 */
public class GameListAdapter extends LoadApkBaseAdapter implements View.OnClickListener, AbsListView.OnScrollListener {
	/**
	 * Must be an Activity for row taps, because onClick casts it to open the detail screen.
	 */
	protected Context mContext;
	protected List<GameBeans.Game> mGames = new ArrayList<GameBeans.Game>();
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * When true, a row whose summary is non-empty shows it rendered from HTML, together with the
	 * divider line.
	 */
	protected boolean showGameInfo = false;
	protected boolean showAc = false;
	protected boolean showDelGame = false;
	/**
	 * Outer listener that receives each scroll event after the pool; it may stay null.
	 */
	private AbsListView.OnScrollListener mScrollListener;

	public GameListAdapter(Context context, LoadMoreListView listView) {
		mContext = context;
		// This takes the list's single scroll-listener slot, which is why setScrollListener
		// exists: another listener set directly on the list would replace this adapter and stop
		// the pool's scroll handling.
		listView.setOnScrollListener(this);
	}

	/**
	 * Reads each game's download state and follows it in the pool.
	 */
	public void getState(List<GameBeans.Game> games) {
		// Links only the games passed in; addDatas does not call this, so each new page needs its
		// own call.
		for (GameBeans.Game game : games) {
			AdjustDownloadState.getState(game, mPool);
		}
	}

	/**
	 * The list comes back: each game's state is read again, as an install may have changed it.
	 */
	@Override
	public void onStart() {
		// States are refreshed before super.onStart, so the pool already holds current items when
		// the parent's start logic runs.
		getState(mGames);
		super.onStart();
	}

	public void addDatas(List<GameBeans.Game> games) {
		// Appends without notifying the list; call notifyDataSetChanged afterwards to show the new
		// rows.
		mGames.addAll(games);
	}

	public void setScrollListener(AbsListView.OnScrollListener listener) {
		mScrollListener = listener;
	}

	@Override
	public int getCount() {
		return mGames.size();
	}

	@Override
	public Object getItem(int position) {
		return mGames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when rows are inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameListAdapterHolder holder;
		// Child views are looked up once per inflated row and kept in the holder tagged on it;
		// recycled rows reuse them.
		if (convertView == null) {
			holder = new GameListAdapterHolder();
			// attachToRoot is false because the ListView adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gcenter_sc_gamelist_item, parent, false);
			holder.game_icon = (ImageView) convertView.findViewById(R.id.gcenter_sc_glist_gicon);
			holder.game_name = (TextView) convertView.findViewById(R.id.gcenter_sc_glist_gname);
			holder.game_star = (TextView) convertView.findViewById(R.id.gcenter_s);
			holder.serchinfo = (TextView) convertView.findViewById(R.id.serchinfo);
			holder.game_category = (TextView) convertView.findViewById(R.id.type_naitang);
			holder.relativeLayout = (ViewGroup) convertView.findViewById(R.id.single_layout);
			holder.game_size = (TextView) convertView.findViewById(R.id.gcenter_sc_glist_gsize);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.progress_and_button_two);
			holder.bottomProgress = (ProgressBar) convertView.findViewById(R.id.gdetail_bottom_dlprogress_two);
			holder.bottomProText = (TextView) convertView.findViewById(R.id.gdetail_bottom_textview_two);
			holder.line = convertView.findViewById(R.id.inner_line);
			// Both click targets share this adapter as their listener; onClick tells them apart by
			// view id.
			holder.layout.setOnClickListener(this);
			holder.relativeLayout.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (GameListAdapterHolder) convertView.getTag();
		}
		GameBeans.Game game = mGames.get(position);
		// The game is stored under the view id as key so onClick can read it back. It is re-set on
		// every bind because a recycled row still carries its previous game.
		holder.layout.setTag(R.id.progress_and_button_two, game);
		holder.relativeLayout.setTag(R.id.single_layout, game);
		holder.game_star.setText(String.valueOf(game.getStar()) + "分");
		holder.game_category.setText(game.getCategory_name());
		holder.game_name.setText(game.getGame_name());
		holder.game_size.setText(CommonUtil.DecimalMethod(game) + "M");
		// Cancelling the pending load first keeps a recycled row from showing the icon requested
		// for its previous game.
		mImageLoader.cancelDisplayTask(holder.game_icon);
		mImageLoader.displayImage(game.getRound_pic_b(), holder.game_icon, ImageConfig.img_list_item_icon);
		if (showGameInfo && !TextUtils.isEmpty(game.getSummary())) {
			holder.serchinfo.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.serchinfo.setText(Html.fromHtml(game.getSummary()));
		} else {
			holder.serchinfo.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		}
		// The button is repainted on every bind, so notifyDataSetChanged is enough to show a state
		// change.
		AdjustDownloadState.adjustDownloadState(game, holder.bottomProgress, holder.bottomProText, mPool);
		return convertView;
	}

	/**
	 * The button downloads, pauses, continues, installs or opens its game by the game's state.
	 */
	@Override
	public void onClick(View v) {
		// The row body opens the detail page, passing the numeric id as a string along with the
		// package name.
		if (v.getId() == R.id.single_layout) {
			GameBeans.Game game = (GameBeans.Game) v.getTag(R.id.single_layout);
			IntentUtils.startDetail((Activity) mContext, game.getId() + "", game.getApkpackage());
			return;
		}
		GameBeans.Game game = (GameBeans.Game) v.getTag(R.id.progress_and_button_two);
		// A null tag means the view never went through getView, so the tap is ignored.
		if (game == null) {
			return;
		}
		AdjustDownloadState.onClick(mContext, game, mPool);
		// Redraws the rows so each button shows any state the tap changed.
		notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The pool sees each scroll event before the outer listener does.
		mPool.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mPool.onScrollStateChanged(view, scrollState);
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Caches one row's child views; it is stored as the row's tag.
	 */
	public class GameListAdapterHolder {
		public LinearLayout serch_addinfo;
		public ImageView game_icon;
		public TextView game_name;
		public TextView game_star;
		public TextView serchinfo;
		public TextView game_category;
		public ViewGroup relativeLayout;
		public TextView game_size;
		public RelativeLayout layout;
		public ProgressBar bottomProgress;
		public TextView bottomProText;
		public View line;
		public View delView;
	}
}
