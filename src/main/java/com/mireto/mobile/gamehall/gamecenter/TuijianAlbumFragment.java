/*
 * Loads the topic list into mZhuantis when the view is created and shows it through an inline
 * adapter. A tap on a topic hides the list and adds a ZhuantiGames child fragment for that topic
 * into tuijian_album_content. ZhuantiGames takes the topic id from its arguments and fetches all
 * of the topic's games with the page-1 request.
 */
package com.mireto.mobile.gamehall.gamecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.bean.GameList;
import com.mireto.mobile.gamehall.comment.ImageConfig;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.network.Nt_HttpClient;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.gamehall.ui.LoadingMoreCompleteFragment;
import com.mireto.mobile.gamehall.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题游戏: the topic list; a tap on a topic shows that topic's games in its place.
 */
public class TuijianAlbumFragment extends Fragment {
	/**
	 * The adapter's backing list. On success its contents are replaced in place, so the adapter
	 * keeps reading the same instance.
	 */
	private List<GameList.Zhuanti> mZhuantis = new ArrayList<GameList.Zhuanti>();
	private ListView mListView;
	private BaseAdapter mAdapter;

	public static Fragment newInstance() {
		return new TuijianAlbumFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tuijian_album, container, false);
		mListView = (ListView) view.findViewById(R.id.tuijian_album_list);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mZhuantis.size();
			}

			@Override
			public Object getItem(int position) {
				return mZhuantis.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, and every field is set again, so a reused row shows no
				// earlier topic.
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tuijian_album_item, parent, false);
				}
				GameList.Zhuanti zhuanti = mZhuantis.get(position);
				ImageLoader.getInstance().displayImage(zhuanti.getThumb(),
						(ImageView) convertView.findViewById(R.id.tuijian_album_thumb), ImageConfig.img_album_header);
				((TextView) convertView.findViewById(R.id.tuijian_album_title)).setText(zhuanti.getTitle());
				((TextView) convertView.findViewById(R.id.tuijian_album_summary)).setText(zhuanti.getSummary());
				return convertView;
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hiding the list leaves the added topic fragment as the visible content; nothing
				// in this code shows the list again.
				mListView.setVisibility(View.GONE);
				getChildFragmentManager().beginTransaction()
						.add(R.id.tuijian_album_content, ZhuantiGames.newInstance(mZhuantis.get(position).getId()))
						.commit();
			}
		});
		// The request runs each time the view is created, not once per fragment.
		Nt_HttpClient.requestZhuantiList(new Nt_HttpLinstener() {
			@Override
			public void onResult(BeanParent bean) {
				// The answer may come after the fragment has been detached; without an activity,
				// getString and the toast are skipped.
				if (getActivity() == null) {
					return;
				}
				// A failed or empty answer keeps any topics already shown and only shows a toast.
				if (bean.isSucess() && ((GameList.ZhuantiList) bean).getData() != null) {
					mZhuantis.clear();
					mZhuantis.addAll(((GameList.ZhuantiList) bean).getData());
					mAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.showToast(getString(R.string.sections_load_fail));
				}
			}
		});
		return view;
	}

	/**
	 * The games of one topic, all on its first page.
	 */
	public static class ZhuantiGames extends LoadingMoreCompleteFragment {

		/**
		 * The id travels in the arguments, so it is still there when the fragment is recreated.
		 */
		static ZhuantiGames newInstance(String id) {
			ZhuantiGames fragment = new ZhuantiGames();
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public void loadingGame(int position, Nt_HttpLinstener hl) {
			// Only page 1 sends a request. Later pages send nothing, so the list never grows past
			// the first answer.
			if (position == 1) {
				Nt_HttpClient.requestZhuantiSub(hl, getArguments().getString("id"));
			}
		}

		@Override
		public List<GameBeans.Game> parseGameBean(BeanParent bean) {
			return ((GameList.GamesData) bean).getData();
		}
	}
}
