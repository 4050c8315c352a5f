/*
 * Drives a ListView that shows two sections: games still downloading (DownloadItem list), then
 * finished games (Game list). Combined positions below downloadingItems.size() map to the first
 * list, and the rest are offset into the second. A multiple-choice mode stores checks in a
 * SparseBooleanArray keyed by combined position, and delSelect uses them to remove entries. Row
 * clicks, long clicks and button clicks go to the DownloadRightNowFragment. Scroll events and the
 * constructor's registrations go to the inherited mPool.
 */
package com.mireto.mobile.gamehall.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans.Game;
import com.mireto.mobile.gamehall.comment.CommentConfig;
import com.mireto.mobile.gamehall.comment.ImageConfig;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.net.LoadManager;
import com.mireto.mobile.gamehall.net.apk.LoadApkBaseAdapter;
import com.mireto.mobile.gamehall.net.apk.LoadApkManager;
import com.mireto.mobile.gamehall.utils.DeviceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class DownloadRightNowAdapter extends LoadApkBaseAdapter implements
		OnClickListener, OnItemClickListener, OnScrollListener {

	/**
	 * The constructor keeps the caller's list references, so removals made here change the
	 * caller's lists as well.
	 */
	private List<DownloadItem> downloadingItems; // 正在下载的游戏列表
	List<Game> downloadingOkItems; // 下载完成还没安装的游戏列表
	List<Game> games_open;

	final static String TAG = DownloadRightNowAdapter.class.getName();

	/**
	 * TYPE_DOWNLOADING rows use the downloading layout; TYPE_OPEN rows use the finished layout,
	 * whether the game is waiting to install or already installed.
	 */
	final static int TYPE_DOWNLOADING = 0; // 正在下载的游戏类型标识
	final static int TYPE_OPEN = 1; // 已经安装的游戏类型标识

	LayoutInflater inflater;
	Context context;
	ListView mListView;
	String curretPos = null;

	DownloadRightNowFragment dlFragment;

	/**
	 * Receives every click and long click bound in getView, and is told through resetMode when
	 * multiple choice ends.
	 */
	DownloadRightNowFragment downloadRightNowFragment;
	public final static int CHOICE_MODE_MULTIPLE = 0x0f000001;

	public final static int CHOICE_MODE_NONE = 0x0f000002;

	protected int current_mode = CHOICE_MODE_NONE;
	/**
	 * Holds only checked positions: unchecking deletes the key, so size() counts checked rows.
	 */
	SparseBooleanArray mCheckStates;

	public DownloadRightNowAdapter(Context context,
			List<DownloadItem> donwloadItems, List<Game> listgameall,
			DownloadRightNowFragment downloadRightNowFragment, ListView list) {
		this.context = context;
		this.downloadingItems = donwloadItems;
		this.downloadingOkItems = listgameall;
		this.downloadRightNowFragment = downloadRightNowFragment;
		this.mListView = list;
		// Makes this adapter the scroll listener, so onScroll and onScrollStateChanged reach
		// mPool.
		mListView.setOnScrollListener(this);
		mCheckStates = new SparseBooleanArray();
		// Registers the fragment and each download item present at construction with mPool; items
		// added later are not registered here.
		mPool.regSelf(downloadRightNowFragment);
		for (int i = 0; i < donwloadItems.size(); i++) {
			mPool.regDownload(donwloadItems.get(i));
		}
	}

	/**
	 * Collects the checked entries first and removes them only after both scans, so the indexes
	 * stay valid during the loops. With 3 downloading and 2 finished, a check at position 4
	 * selects finished index 1. The method does nothing outside multiple-choice mode and does not
	 * notify the list.
	 */
	public synchronized void delSelect() {
		if (isMultipleChoice()) {
			ArrayList<DownloadItem> temp_top = new ArrayList<DownloadItem>();
			ArrayList<Game> temp_bottom = new ArrayList<Game>();
			for (int i = 0; i < downloadingItems.size(); i++) {
				if (getCheck(i)) {
					temp_top.add(downloadingItems.get(i));
				}
			}
			for (int i = 0; i < downloadingOkItems.size(); i++) {
				if (getCheck(downloadingItems.size() + i)) {
					temp_bottom.add(downloadingOkItems.get(i));
				}
			}
			downloadingItems.removeAll(temp_top);
			downloadingOkItems.removeAll(temp_bottom);
			temp_top.clear();
			temp_bottom.clear();
		}
	}

	/**
	 * Matches by reference (==), not equals. It searches the downloading list first, removes only
	 * the first match, publishes a download change, and stops.
	 */
	public synchronized void delGame(Game game) {
		for (int i = 0; i < downloadingItems.size(); i++) {
			if (game == downloadingItems.get(i).getGame()) {
				downloadingItems.remove(i);
				LoadApkManager.publicDownloadChange();
				return;
			}
		}
		for (int i = 0; i < downloadingOkItems.size(); i++) {
			if (game == downloadingOkItems.get(i)) {
				downloadingOkItems.remove(i);
				LoadApkManager.publicDownloadChange();
				return;
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 downloading items, position 2 is TYPE_DOWNLOADING and position 3 is TYPE_OPEN.
		return position < downloadingItems.size() ? TYPE_DOWNLOADING : TYPE_OPEN;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of row types so that ListView hands each getView a convertView of
		// the matching layout.
		return 2;
	}

	public boolean isMultipleChoice() {

		return current_mode == CHOICE_MODE_MULTIPLE ? true : false;
	}

	public SparseBooleanArray getCheckStates() {
		return mCheckStates;
	}

	@Override
	public int getCount() {
		return downloadingItems.size() + downloadingOkItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every mode change drops all checks and forces the list to rebind.
	 */
	public void setChoseMode(int mode_) {
		current_mode = mode_;
		mCheckStates.clear();
		notifyDataSetInvalidated();
	}

	/**
	 * Unchecking the last checked row leaves multiple-choice mode and calls the fragment's
	 * resetMode; checking only records true.
	 */
	public void setChecked(int location, boolean check) {
		if (!check) {
			mCheckStates.delete(location);
			if (mCheckStates.size() == 0) {
				setChoseMode(CHOICE_MODE_NONE);
				notifyDataSetInvalidated();
				downloadRightNowFragment.resetMode();
			}
		} else
			mCheckStates.put(location, check);
	}

	// 全选
	public void allCheck() {

		// Checks every combined position, but getCheck still reports false unless the mode is
		// already multiple choice.
		for (int i = 0; i < getCount(); i++) {
			mCheckStates.put(i, true);

		}
		notifyDataSetChanged();
	}

	public void clearCheck() {
		// The body resets the checks, the mode and the fragment; with an empty list the loop does
		// not run and only the final notifyDataSetChanged happens.
		for (int i = 0; i < getCount(); i++) {
			mCheckStates.clear();
			setChoseMode(CHOICE_MODE_NONE);
			notifyDataSetChanged();
			downloadRightNowFragment.resetMode();
		}
		notifyDataSetChanged();
	}

	public boolean getCheck(int location) {
		boolean checked = false;
		// Outside multiple-choice mode this is always false. Absent keys in SparseBooleanArray
		// also read as false.
		if (current_mode == CHOICE_MODE_MULTIPLE) {
			checked = mCheckStates.get(location);
		} else if (current_mode == CHOICE_MODE_NONE) {
			return checked;
		}
		return checked;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (current_mode == CHOICE_MODE_MULTIPLE) {
			// Subtracts the header count to turn a ListView position into an adapter position:
			// with one header, a click at 3 toggles index 2.
			setChecked(position - mListView.getHeaderViewsCount(),
					!getCheck(position - mListView.getHeaderViewsCount()));
		}
		notifyDataSetInvalidated();
	}

	/**
	 * 根据列表的状态设置view的状态
	 * 
	 * @param position
	 * @param tag
	 */
	void publicCheckState_one(int position, Hodler tag) {
		// Recycled rows may carry the previous row's cover, so every bind sets its visibility.
		// When checked, the cover is sized to the item-height dimension by Constant.screenW. When
		// unchecked, it is collapsed to 0 by 0 and hidden.
		if (current_mode == CHOICE_MODE_NONE) {
			tag.mLayoutCover.setVisibility(View.GONE);
		}
		if (current_mode == CHOICE_MODE_MULTIPLE) {

			if (getCheck(position)) {
				tag.view.measure(0, 0);
				tag.mLayoutCover.getLayoutParams().height = context
						.getResources().getDimensionPixelSize(
								R.dimen.manage_fragment_list_item_height);
				tag.mLayoutCover.getLayoutParams().width = Constant.screenW;
				tag.mLayoutCover.setVisibility(View.VISIBLE);
			} else {
				tag.mLayoutCover.getLayoutParams().height = 0;
				tag.mLayoutCover.getLayoutParams().width = 0;
				tag.mLayoutCover.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same cover logic as publicCheckState_one, for finished-game rows.
	 */
	void publicCheckState_TWO(int position, Hodler2 tag) {
		if (current_mode == CHOICE_MODE_NONE) {
			tag.mLayoutCover.setVisibility(View.GONE);
		}
		if (current_mode == CHOICE_MODE_MULTIPLE) {

			if (getCheck(position)) {
				tag.layout.measure(0, 0);
				tag.mLayoutCover.getLayoutParams().height = context
						.getResources().getDimensionPixelSize(
								R.dimen.manage_fragment_list_item_height);
				tag.mLayoutCover.getLayoutParams().width = Constant.screenW;
				tag.mLayoutCover.setVisibility(View.VISIBLE);
			} else {

				tag.mLayoutCover.getLayoutParams().height = 0;
				tag.mLayoutCover.getLayoutParams().width = 0;
				tag.mLayoutCover.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		// 判断是否为正在下载
		if (type == TYPE_DOWNLOADING) {

			DownloadItem item = downloadingItems.get(position);
			final Hodler holder;
			// The views and listeners are looked up and bound only when a row is inflated. A
			// reused row gets its holder back from the tag keyed by the layout id.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.manage_fragment_downloadrightnow_item, null);
				holder = new Hodler();
				holder.view = convertView.findViewById(R.id.content_view);
				holder.logo = (ImageView) convertView
						.findViewById(R.id.reale_logo);
				holder.cha = (ImageView) convertView
						.findViewById(R.id.chacha_seucce);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.tv_proportion = (TextView) convertView
						.findViewById(R.id.tV_proportion);
				holder.download_button = (Button) convertView
						.findViewById(R.id.download_button);
				holder.tv_speed = (TextView) convertView
						.findViewById(R.id.tv_speed);
				holder.download_process = (ProgressBar) convertView
						.findViewById(R.id.lin_cover);
				holder.mLayoutCover = convertView
						.findViewById(R.id.nt_list_item_conver_green);
				// The button carries its holder under the layout id here. Per bind it also carries
				// the Game under R.id.sc_list_game and the DownloadItem as its plain tag, so the
				// fragment's click handler can recover all three.
				holder.download_button
						.setTag(R.layout.manage_fragment_downloadrightnow_item,
								holder);
				holder.download_button
						.setOnClickListener(downloadRightNowFragment); // 绑定点击事件
																		// getview只绑定一次
				convertView.setOnClickListener(this);
				convertView.setTag(
						R.layout.manage_fragment_downloadrightnow_item, holder);
			} else {
				holder = (Hodler) convertView
						.getTag(R.layout.manage_fragment_downloadrightnow_item);
			}
			holder.download_button.setTag(R.id.sc_list_game, item.getGame());
			holder.download_button.setTag(item);
			holder.position = position;

			LoadManager.getItemState(item.getGame());

			convertView.setTag(R.id.sc_list_game, item.getGame());

			// With no round_pic_b URL, the installed app icon from DeviceUtils is used, falling
			// back to the bundled logo; otherwise ImageLoader fetches the URL.
			if (item.getGame().getRound_pic_b() == null) {
				Drawable drawable = DeviceUtils.getIcon(item.getGame());
				if (drawable != null) {
					holder.logo.setImageDrawable(drawable);
				} else {
					holder.logo.setImageResource(R.drawable.ic_7klogo);
				}
			} else
				ImageLoader.getInstance().displayImage(
						item.getGame().getRound_pic_b(), holder.logo,
						ImageConfig.img_list_item_icon);
			holder.name.setText(item.getGame().getGame_name());

			/*
			 * 更新各项按钮的状态
			 */

			updataDownloadingItemView(holder, item.getGame());
			download_speed_show(holder, item);
			// These tags and listeners are reset on each bind, so a recycled row points at its
			// current game.
			holder.view.setTag(R.id.content_view, holder);
			holder.view.setOnLongClickListener(downloadRightNowFragment);
			holder.view.setOnClickListener(downloadRightNowFragment);
			holder.cha.setOnClickListener(downloadRightNowFragment);
			holder.cha.setTag(item.getGame());

			publicCheckState_one(position, holder);

		} else { // 如果 是下载完成的
			final Hodler2 hodler2;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.manage_fragment_downloadsuccess_item, null);
				hodler2 = new Hodler2();
				hodler2.layout = (RelativeLayout) convertView
						.findViewById(R.id.Lin_my_pop);
				hodler2.view = convertView;
				hodler2.logo = (ImageView) convertView
						.findViewById(R.id.myilogo);
				hodler2.name = (TextView) convertView
						.findViewById(R.id.name_my);
				hodler2.version = (TextView) convertView
						.findViewById(R.id.version);
				hodler2.isInstall_button = (Button) convertView
						.findViewById(R.id.bt_isinstall);
				convertView.setTag(
						R.layout.manage_fragment_downloadsuccess_item, hodler2);

				hodler2.cha = (ImageView) convertView
						.findViewById(R.id.success_cha);
				hodler2.mLayoutCover = convertView
						.findViewById(R.id.nt_list_item_conver_green);
			} else {
				hodler2 = (Hodler2) convertView
						.getTag(R.layout.manage_fragment_downloadsuccess_item);
			}
			// Finished rows are offset past the downloading section: with 3 downloading items,
			// position 4 reads finished index 1.
			Game game = downloadingOkItems.get(position
					- downloadingItems.size());
			convertView.setTag(R.id.sc_list_game, game);

			if (game.getRound_pic_b() == null) {
				Drawable drawable = DeviceUtils.getIcon(game);
				if (drawable != null) {
					hodler2.logo.setImageDrawable(drawable);
				} else {
					hodler2.logo.setImageResource(R.drawable.ic_7klogo);
				}
			} else
				ImageLoader.getInstance().displayImage(game.getRound_pic_b(),
						hodler2.logo, ImageConfig.img_list_item_icon);
			hodler2.name.setText(game.getGame_name());

			// getState() must be non-null. DOWNLOAD_INSTALL shows the install style; any other
			// state shows the opened style.
			if (game.getState().equals(CommentConfig.DOWNLOAD_INSTALL)) {
				hodler2.version.setText("等待安装");
				hodler2.isInstall_button.setText("安装");
				hodler2.isInstall_button.setTextColor(Color.WHITE);
				hodler2.isInstall_button
						.setBackgroundResource(R.drawable.pipadowload_green);
			} else {
				hodler2.version.setText("已安装");
				hodler2.isInstall_button.setText("打开");
				hodler2.isInstall_button.setTextColor(Color.BLACK);
				hodler2.isInstall_button.setBackgroundResource(R.drawable.nai4);
			}
			hodler2.isInstall_button.setTag(R.id.bt_isinstall, hodler2);
			hodler2.isInstall_button.setTag(game);
			hodler2.isInstall_button.setOnClickListener(downloadRightNowFragment);
			hodler2.position = position;
			hodler2.layout.setTag(R.id.Lin_my_pop, hodler2);
			hodler2.cha.setOnClickListener(downloadRightNowFragment);
			hodler2.cha.setTag(game);

			hodler2.layout.setOnLongClickListener(downloadRightNowFragment);
			hodler2.layout.setOnClickListener(downloadRightNowFragment);

			publicCheckState_TWO(position, hodler2);

		}
		return convertView;
	}

	/**
	 * 更新正在下载项的各个组件状态比如速度等等
	 * 
	 * @param holder
	 * @param item
	 */
	void updataDownloadingItemView(Hodler holder, Game item) {
		// UPDATA, OPEN and INSTALL leave the button unchanged, as does any unmatched state, so a
		// recycled row keeps the previous bind's look in those cases.
		if (CommentConfig.DOWNLOAD_UPDATA.equals(item.getState()) || CommentConfig.DOWNLOAD_OPEN.equals(item.getState())
				|| CommentConfig.DOWNLOAD_INSTALL.equals(item.getState())) {
		} else if (CommentConfig.DOWNLOAD_CONTINUE.equals(item.getState())) { // 下载项状态为暂停下载
			holder.download_button
					.setBackgroundResource(R.drawable.pipadowload_green);
			holder.download_button.setTextColor(Color.WHITE);

			holder.download_button.setText(context.getResources().getString(
					R.string.gcenter_str_continue));

		} else if (CommentConfig.DOWNLOAD_DOWNLOADING.equals(item.getState())) {
			holder.download_button.setBackgroundResource(R.drawable.nai4);
			holder.download_button.setTextColor(Color.BLACK);
			holder.download_button.setText(R.string.gcenter_str_waiti);
		} else if (CommentConfig.DOWNLOAD_WAITE.equals(item.getState())) { // 下载项状态为排队
			holder.download_button.setBackgroundResource(R.drawable.nai4);
			holder.download_button.setTextColor(Color.BLACK);
			holder.download_button.setText(R.string.gcenter_str_waiting);

		} else if (CommentConfig.DOWNLOAD_CLICK_DOWNLODG.equals(item.getState())) {
			holder.download_button
					.setBackgroundResource(R.drawable.pipadowload_green);
			holder.download_button.setTextColor(Color.BLACK);
			holder.download_button.setText(R.string.gcenter_str_waiti);
		}
	}

	// 下载项速度显示

	static public void download_speed_show(Hodler hodler, DownloadItem dlItem) {

		// A percentage of 0.42 becomes progress 42.
		float dlprogress = dlItem.getPercentage() * 100;
		long tota = dlItem.getTotalSize();

		// A total of 10 bytes or less is replaced by the game's size string parsed as a long; if
		// parsing fails, the old total stays.
		if (tota <= 10) {
			try {
				tota = Long.valueOf(dlItem.getGame().getSize());
			} catch (Exception e) {

			}
		}
		long load = dlItem.getLoadSize();
		// The difference is cast to int and then divided, giving KB loaded since the last recorded
		// size: 5,242,880 minus 4,718,592 gives 512.
		int speed = (int) (load - dlItem.getTmpSize()) / 1024;

		hodler.download_process.setProgress((int) dlprogress);

		// Integer division truncates: 5,242,880 bytes shows as 5MB.
		int load_now = (int) (load / (1024 * 1024));
		int tota_now = (int) (tota / (1024 * 1024));

		if (CommentConfig.DOWNLOAD_DOWNLOADING.equals(dlItem.getGame().getState())) {
			// Progress outside (0, 100] leaves both texts unchanged, although the recorded size is
			// still updated below.
			if (dlprogress > 100 || dlprogress <= 0) {

			} else {
				if (speed < 1000) {
					hodler.tv_proportion.setText(load_now + "MB/" + tota_now
							+ "MB");
					speed = speed <= 0 ? 1 : speed;
					hodler.tv_speed.setText(speed + "K/s  ");
				} else {
					hodler.tv_proportion.setText(load_now + "MB/" + tota_now
							+ "MB");
					speed = speed <= 0 ? 1 : speed;
					double size_to = (speed + 0.0d) / 1024;
					DecimalFormat df = new DecimalFormat("0.00");
					String filesize = df.format(size_to);
					hodler.tv_speed.setText(filesize + "M/s  ");
				}
			}

			// The baseline is recorded only while downloading, so the next call measures from this
			// load size.
			dlItem.setTmpSize(load);
		} else if (CommentConfig.DOWNLOAD_WAITE.equals(dlItem.getGame().getState())) {
			hodler.tv_speed.setText("");
			hodler.tv_proportion.setText(R.string.gcenter_str_waiting);
		} else if (CommentConfig.DOWNLOAD_CONTINUE.equals(dlItem.getGame().getState())) {
			// A paused item puts the size ratio in the speed field and the paused label in the
			// ratio field.
			hodler.tv_speed.setText(load_now + "MB/" + tota_now + "MB");
			hodler.tv_proportion.setText("已暂停");
		}
	}

	/**
	 * 正在下载项的控件保存
	 */
	class Hodler {
		
		/**
		 * 所点击条目相对于MyListView所有item的position，*/
		int position;
		int temp;
		View view;
		ImageView logo;
		ImageView cha;
		TextView name;
		TextView tv_proportion; // 游戏大小比例
		Button download_button; // 下载项按钮
		TextView tv_speed; // 游戏下载速度
		ProgressBar download_process; // 下载项进度条
		/**
		 * Overlay shown over checked rows in multiple-choice mode.
		 */
		View mLayoutCover; // 转态
	}

	/**
	 * 下载成功未安装保存
	 */
	class Hodler2 {
		int position;
		View view;
		ImageView logo;
		ImageView cha;
		TextView name;
		TextView version;
		Button isInstall_button; // 安装游戏按钮
		View mLayoutCover;
		/**
		 * The row body that receives clicks and long clicks, and is measured before the cover is
		 * shown.
		 */
		RelativeLayout layout;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwards scrolling to mPool, which was registered with the fragment and the download
		// items.
		mPool.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mPool.onScrollStateChanged(view, scrollState);
	}
}
