/*
 * Shows the user's games from the list held in GameHallApplication.gameBeans, or a "no data" text
 * instead. onCreate runs initView, which wires the XListView and picks which view is visible from
 * the network state, then initData, which binds the adapter and posts message 1 (empty) or 2 (has
 * data) to the handler. The handler's choice runs after onCreate returns, so it replaces the one
 * made in initView.
 */
package com.mireto.mobile.gamehall.gift;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mireto.mobile.gamehall.BaseActivity;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.utils.AndroidUtils;
import com.mireto.mobile.gamehall.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyGameActivity extends BaseActivity implements XListView.IXListViewListener, AbsListView.OnScrollListener {

    private XListView     xListView;

    private MyGameListAdapter gameListAdapter;

    private TextView      noDataView;
    public ArrayList<GameBeans.GonglueGame> gameBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygame_list);

        // initView must run first because initData uses xListView.
        initView();
        initData();
    }

    public void initView() {
        xListView = (XListView) findViewById(R.id.listView);
        // Both pull gestures start off; initData turns pull-to-load on only when there is data.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListView.setOnScrollListener(this);
        xListView.setXListViewListener(this);
        noDataView = (TextView) findViewById(R.id.noDataView);
        noDataView.setText(getString(R.string.noData));
        // Offline shows the "no data" text in place of the list.
        if (!AndroidUtils.isOnline(MyGameActivity.this)) {
            noDataView.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
        }

    }

    public void initData() {
        // Only the reference is taken, so the adapter shows the same list object the application
        // holds.
        gameBeans = GameHallApplication.gameBeans;
        // A null or empty list counts as no data and posts message 1.
        if (gameBeans == null || gameBeans.size() <= 0) {
            handler.sendEmptyMessage(1);
        } else {
            gameListAdapter = new MyGameListAdapter(MyGameActivity.this, gameBeans);
            xListView.setAdapter(gameListAdapter);
            xListView.stopRefresh();
            xListView.setPullLoadEnable(true);

            // Message 2 is handled later on the main thread and shows the list.
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Created during construction on the main thread, so it posts to the main looper and may touch
     * the views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:// 无数据
                    noDataView.setVisibility(View.VISIBLE);
                    xListView.setVisibility(View.GONE);
                    break;

                case 2:// 有数据
                    noDataView.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                    break;

            }
        };
    };



    /**
     * Pull-to-refresh is disabled and this callback does nothing.
     */
    @Override
    public void onRefresh() {

    }


    /**
     * Does nothing, even though initData turns pull-to-load on.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed here, closing the screen through
        // AndroidUtils; any other key goes to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AndroidUtils.activityFinish(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
