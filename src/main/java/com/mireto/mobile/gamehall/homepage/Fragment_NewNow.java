/*
 * Builds the home page's latest-games tab: a list whose header holds four shortcut panels and a
 * banner of hot games that turns its own pages. onCreateGameListView inflates the header, sizes
 * the banner pager and starts loadAllDatas. The network callback of loadAllDatas fills mHotGames,
 * builds one dot ImageView per entry and posts refreshHeadGallery, which gives the list to the
 * pager adapter and installs its touch handling. A Handler message with what 1 moves the banner on
 * every 5 seconds and sends itself again; touches, onResume and onStop cancel or restart that
 * chain. loadingGame and parseGameBean are the overrides for the paged game list below the header.
 */
package com.mireto.mobile.gamehall.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.bean.GameList;
import com.mireto.mobile.gamehall.category.CategorySubActivity;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.gamecenter.ChildViewPager;
import com.mireto.mobile.gamehall.homepagetopcontrol.ControlBean;
import com.mireto.mobile.gamehall.homepagetopcontrol.HomePageTopControl;
import com.mireto.mobile.gamehall.network.Nt_HttpClient;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.gamehall.ui.LoadingMoreCompleteFragment;
import com.mireto.mobile.gamehall.ui.LoadMoreListView;
import com.mireto.mobile.gamehall.utils.IntentUtils;
import com.mireto.mobile.gamehall.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the listener methods, only onPageSelected and onClick have bodies; the item and scroll
 * callbacks are empty.
 */
public class Fragment_NewNow extends LoadingMoreCompleteFragment implements AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    private View mHeadViewpage;
    /**
     * After refreshHeadGallery the adapter holds this same list object, because setDatas stores
     * the reference, so a later clear and addAll here also changes the adapter's data.
     */
    private List<GameBeans.HotGame> mHotGames = new ArrayList<GameBeans.HotGame>();
    ChildViewPager mViewPager;
    HomePageAdapter hotfragment_adaput;
    /**
     * One dot per hot game, rebuilt on each successful load with a non-empty result;
     * onPageSelected indexes it by page position.
     */
    List<ImageView> mPointList;
    LinePageIndicator indicator;
    LinearLayout onlingame_space, biggame_space, pojiegame_space, zhuantigame_space;

    public static Fragment newInstance() {
        Fragment hotGameFragment = new Fragment_NewNow();
        Bundle bundle = new Bundle();
        // The tab's display name is stored in the arguments under the key "name".
        bundle.putString("name", "最新推荐");
        hotGameFragment.setArguments(bundle);
        return hotGameFragment;
    }

    public Fragment_NewNow() {
        super();
    }

    @Override
    public void onCreateGameListView(LoadMoreListView gameListView) {
        mHeadViewpage = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_newnow, null);
        onlingame_space = (LinearLayout) mHeadViewpage.findViewById(R.id.onlingame_space);
        biggame_space = (LinearLayout) mHeadViewpage.findViewById(R.id.biggame_space);
        pojiegame_space = (LinearLayout) mHeadViewpage.findViewById(R.id.pojiegame_space);
        zhuantigame_space = (LinearLayout) mHeadViewpage.findViewById(R.id.zhuantigame_space);

        onlingame_space.setOnClickListener(this);
        biggame_space.setOnClickListener(this);
        pojiegame_space.setOnClickListener(this);
        zhuantigame_space.setOnClickListener(this);
        mViewPager = (ChildViewPager) mHeadViewpage.findViewById(R.id.newnow_top_viewpage);
        ViewGroup.LayoutParams mLayoutParams = mViewPager.getLayoutParams();
        // The width is the screen width minus the normal content margin on both sides.
        mLayoutParams.width = GameHallApplication.getScreenWidth()- getResources().getDimensionPixelOffset(R.dimen.content_margin_nomal) * 2;
        // The height keeps a 700:260 ratio to the width, e.g. a width of 1000 px gives 1000 / 700
        // * 260 = 371.4, truncated to 371.
        mLayoutParams.height = (int) (mLayoutParams.width / 700f * 260f);
        // The adapter starts with an empty list, so the pager and indicator can be attached before
        // any data arrives.
        hotfragment_adaput = new HomePageAdapter(getActivity(), new ArrayList<GameBeans.HotGame>());
        mViewPager.setAdapter(hotfragment_adaput);
        // Page changes go to onPageSelected, which recolours the dots.
        mViewPager.setOnPageChangeListener(this);
        indicator = (LinePageIndicator) mHeadViewpage.findViewById(R.id.indicator);
        indicator.setViewPager(mViewPager);
        mGameListView.addHeaderView(mHeadViewpage);
        loadAllDatas();
    }

    private void loadAllDatas() {
        Nt_HttpClient.requestHotGames(new Nt_HttpLinstener() {
            @Override
            public void onResult(BeanParent bean) {
                // The response can arrive after the fragment has left its activity; returning here
                // keeps the getActivity() resource calls below from running without an activity.
                if (getActivity() == null || isDetached()) {
                    return;
                }
                if (bean.isSucess()) {
                    GameList.HotGames mGames = (GameList.HotGames) bean;
                    // Clearing before addAll replaces the previous load instead of appending to
                    // it.
                    mHotGames.clear();
                    mHotGames.addAll(mGames.getData());
                    // An empty result leaves the banner as it was and starts no timer.
                    if (mHotGames.size() != 0) {
                        mPointList = new ArrayList<ImageView>();
                        for (int i = 0; i < mHotGames.size(); i++) {
                            LinearLayout layout = new LinearLayout(getActivity());
                            // Each dot sits in its own wrapping LinearLayout with a bottom margin
                            // of linbottom.
                            LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params_lin.bottomMargin = (int) getActivity().getResources().getDimension(R.dimen.linbottom);
                            layout.setLayoutParams(params_lin);
                            int pointWh = (int) getActivity().getResources().getDimension(R.dimen.point_wh);
                            ImageView imageView = new ImageView(getActivity());
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            // Dots are point_wh square and start in the unselected
                            // point_gray_night image.
                            params.width = pointWh;
                            params.height = pointWh;
                            params.topMargin = 5;
                            imageView.setLayoutParams(params);
                            imageView.setImageResource(R.drawable.point_gray_night);
                            mPointList.add(imageView);
                            layout.addView(imageView);
                        }
                        // The first dot is marked selected because the pager starts on page 0.
                        mPointList.get(0).setImageResource(R.drawable.point_gray);
                        // The adapter refresh is queued on the pager's message queue, so it runs
                        // after this callback returns.
                        mViewPager.post(new Runnable() {
                            public void run() {
                                refreshHeadGallery();
                            }
                        });
                        // Starts the 5-second auto-advance chain once data is present.
                        handler.sendEmptyMessageDelayed(1, 5000);
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mHotGames != null && mHotGames.size() > 0) {
                        int totalcount = mHotGames.size();
                        if (totalcount > 0) {
                            // The modulo wraps the last page to the first: with 4 games on page 3,
                            // (3 + 1) % 4 = 0, and the change is animated.
                            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % totalcount, true);
                            sendEmptyMessageDelayed(1, 5000);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private void refreshHeadGallery() {
        if (isDetached()) {
            return;
        }
        // The adapter now reads mHotGames directly; notifyDataSetChanged makes the pager re-read
        // getCount with the new size.
        hotfragment_adaput.setDatas(mHotGames);
        hotfragment_adaput.notifyDataSetChanged();
        // A new touch listener replaces the previous one on every refresh, with fresh coordinates
        // and timestamps.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            float x = 0, y = 0, dx = 0, dy = 0;
            long start = 0, end = 0;
            // The pixel distance below which a touch still counts as a click on both axes.
            float min_move = GameHallApplication.getGlobeContext().getResources().getDimensionPixelOffset(R.dimen.click_move_dx);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent, the list holding this header, from taking over the gesture, so
                // drags stay with the pager.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        x = event.getX();
                        y = event.getY();
                        dx = event.getX();
                        dy = event.getY();
                        start = System.currentTimeMillis();
                    }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        dx = event.getX();
                        dy = event.getY();
                        end = System.currentTimeMillis();
                        // Auto-advance pauses only when the finger has moved on both axes since
                        // the down event; a purely horizontal drag leaves the pending message in
                        // place.
                        if (Math.abs(x - dx) > 0 && Math.abs(y - dy) > 0) {
                            handler.removeMessages(1);
                        }
                    }
                        break;
                    case MotionEvent.ACTION_UP: {
                        dx = event.getX();
                        dy = event.getY();
                        end = System.currentTimeMillis();
                        // a short, nearly still touch counts as a click on the current page
                        if (Math.abs(x - dx) < min_move && Math.abs(y - dy) < min_move && (end - start) < 180) {
                            onClickTopItem(mViewPager.getCurrentItem());
                        }
                        // Every lift restarts the chain with a full 5 seconds; removing first
                        // leaves exactly one pending message.
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 5000);
                    }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the pager's own handling, so swiping still
                // works alongside this listener.
                return false;
            }
        });
    }

    /**
     * Checks the network first, then ignores a position past the list end; a category entry opens
     * CategorySubActivity with its cid, tid and title, a game entry opens the detail screen by its
     * type id as a string and its apk package, and any other entry does nothing.
     */
    public void onClickTopItem(int position) {
        if (!GameHallApplication.isNeworkEnable()) {
            ToastUtil.showToast( "请打开网络重试");
            return;
        }
        if (mHotGames == null || mHotGames.size() <= position) {
            return;
        }
        GameBeans.HotGame mGame = mHotGames.get(position);
        if (mGame.isCategory()) {
            Intent intent = new Intent(getActivity(), CategorySubActivity.class);
            intent.putExtra("categroy", mGame.getCid());
            intent.putExtra("tag", mGame.getTid());
            intent.putExtra("title", mGame.getTitle());
            getActivity().startActivity(intent);
            if (getActivity() != null) {
                IntentUtils.startSubActivity(getActivity().getParent());
            }
        } else if (mGame.isGame()) {
            IntentUtils.startDetail(getActivity().getParent(), mGame.getTypeid() + "", mGame.getApkpackage());
        }
    }

    @Override
    public void loadingGame(final int page, Nt_HttpLinstener linstener) {
        // The page number goes to the request as a decimal string; the caller supplies the
        // listener that receives the result.
        Nt_HttpClient.requestHomeGame(linstener, "" + page);
    }

    @Override
    public List<GameBeans.Game> parseGameBean(BeanParent bean) {
        // The bean must be a GameList.GamesData, otherwise the cast throws ClassCastException.
        return ((GameList.GamesData) bean).getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        ControlBean bean = null;
        // A click on the loading text ends here, after the superclass call, and opens nothing.
        if (v.getId() == R.id.gcenter_greneral_loadingtext) {
            return;
        } else if (v.getId() == R.id.onlingame_space) {
            bean = new ControlBean();
            bean.setFlag(5);
        } else if (v.getId() == R.id.biggame_space) {
            bean = new ControlBean();
            bean.setFlag(6);
        } else if (v.getId() == R.id.pojiegame_space) {
            bean = new ControlBean();
            bean.setFlag(7);
        } else if (v.getId() == R.id.zhuantigame_space) {
            bean = new ControlBean();
            bean.setFlag(8);
        }

        // Flags 5 to 8 identify the four shortcut panels to HomePageTopControl under
        // "homepage_key".
        if (bean != null) {
            Intent intent = new Intent(getActivity(), HomePageTopControl.class);
            intent.putExtra("homepage_key", bean.getFlag());
            startActivity(intent);
            IntentUtils.startSubActivity(getActivity().getParent());
        }
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("首页");
        super.onResume();
        // Restarts the chain only once data has loaded; removing first keeps a leftover message
        // from running a second chain that would turn pages twice per period.
        if (mHotGames != null && mHotGames.size() > 0) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("首页");

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-advance stops while the fragment is stopped; onResume starts it again.
        handler.removeMessages(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The dot at the selected position gets point_gray and all the others point_gray_night.
        for (int i = 0; i < mPointList.size(); i++) {
            if (i == position) {
                mPointList.get(i).setImageResource(R.drawable.point_gray);
            } else {
                mPointList.get(i).setImageResource(R.drawable.point_gray_night);
            }
        }
    }
}
