/*
 * Supplies the banner pages for the home page's hot-game pager. Each page is inflated fresh, its
 * image loaded through ImageLoader with ImageConfig.img_ads_top, and a click opens a category or a
 * game detail screen. The list is stored by reference and getCount reads its size on each call, so
 * a caller that changes the list must call notifyDataSetChanged.
 */
package com.mireto.mobile.gamehall.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.category.CategorySubActivity;
import com.mireto.mobile.gamehall.comment.ImageConfig;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.utils.IntentUtils;
import com.mireto.mobile.gamehall.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<GameBeans.HotGame> mList;
    private LayoutInflater mInflater;
    int count;
    private ImageLoader imageLoader;

    public HomePageAdapter(Context mContext, List<GameBeans.HotGame> list) {
        super();
        this.mContext = mContext;
        // The cast needs an ArrayList; any other List implementation throws ClassCastException
        // here, and the same holds in setDatas.
        this.mList = (ArrayList<GameBeans.HotGame>) list;
        mInflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
    }

    public void setDatas(List<GameBeans.HotGame> list) {
        this.mList = (ArrayList<GameBeans.HotGame>) list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // The key object for each page is its view itself, as instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final GameBeans.HotGame bean = mList.get(position);
        // No view is reused: every call inflates a new page.
        View view = mInflater.inflate(R.layout.homepage_head_fragment, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
         imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null entry still gets a page with an image request, but its click handler opens
        // nothing.
        if (bean == null) {
            ImageLoader.getInstance().displayImage("", imageView, ImageConfig.img_ads_top);
        } else {
            ImageLoader.getInstance().displayImage(bean.getThumb(), imageView, ImageConfig.img_ads_top);
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The network is checked before the null check, so a null entry still shows the
                // toast when offline.
                if (!GameHallApplication.isNeworkEnable()) {
                    ToastUtil.showToast("请打开网络重试");
                    return;
                }
                // The network is checked before either destination opens; a null entry opens none.
                if (bean == null) {
                    return;
                }
                if (bean.isCategory()) {
                    Intent intent = new Intent(mContext, CategorySubActivity.class);
                    intent.putExtra("categroy", bean.getCid());
                    intent.putExtra("tag", bean.getTid());
                    intent.putExtra("title", bean.getTitle());
                    // Starts from the adapter's context; the fragment creates the adapter with its
                    // activity.
                    mContext.startActivity(intent);

                } else if (bean.isGame()) {
                    // The cast requires mContext to be an Activity, or it throws
                    // ClassCastException.
                    IntentUtils.startDetail((Activity)mContext, bean.getTypeid() + "", bean.getApkpackage());

                }
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * Removes the page view that instantiateItem added to the container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
