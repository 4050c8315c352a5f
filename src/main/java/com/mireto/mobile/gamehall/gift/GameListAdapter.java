/*
 * Binds a list of gift beans to rows of item_game_gift. Each row shows the name, type, remaining
 * count, a progress bar of the remaining share and, once claimed, the gift code with a copy
 * button. Claim state is kept in SharedPreferencesUtil under "gift_" plus the gift id, while the
 * gift list is kept as JSON under "giftData" and mirrored in GameHallApplication.giftBeans.
 * getView merges the stored code into the row's bean, then picks one of three layouts. A claim
 * goes through getGiftCode, whose success path updates the bean, persists it via refreshData, sets
 * the flag and redraws through notifyDataSetChanged.
 */
package com.mireto.mobile.gamehall.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.FastJsonHelper;
import com.mireto.mobile.gamehall.bean.GiftBean;
import com.mireto.mobile.gamehall.bean.ResultBean;
import com.mireto.mobile.gamehall.comment.ImageConfig;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.net.apk.GiftDe;
import com.mireto.mobile.gamehall.network.Nt_HttpUtils;
import com.mireto.mobile.gamehall.utils.AndroidUtils;
import com.mireto.mobile.gamehall.utils.IntentUtils;
import com.mireto.mobile.gamehall.utils.ProgressDialogUtil;
import com.mireto.mobile.gamehall.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class GameListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied; getCount and getItem read it directly, so later edits to the
	 * caller's list appear after notifyDataSetChanged.
	 */
	private ArrayList<GiftBean> mList;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Holds both the per-gift claimed flags and the "giftData" JSON list; every read and write in
	 * this adapter goes through this one instance.
	 */
	private SharedPreferencesUtil sharedUtil;

	public GameListAdapter(Context context, ArrayList<GiftBean> list) {
		this.context = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		sharedUtil = new SharedPreferencesUtil(context);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Holder reuse: a null convertView is inflated and its child views cached in a ViewHolder
		// tag, while a recycled view gets its holder back from the tag, so every value, visibility
		// and listener below must be set again on each call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_game_gift, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.typeTxt = (TextView) convertView.findViewById(R.id.typeTxt);

			holder.reduceTxt = (TextView) convertView
					.findViewById(R.id.reduceTxt);
			holder.despTxt = (TextView) convertView.findViewById(R.id.despTxt);
			holder.getOverTxt = convertView.findViewById(R.id.getOverTxt);
			holder.getBtnTxt = convertView.findViewById(R.id.getBtnTxt);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.getOverTxt = convertView.findViewById(R.id.getOverTxt);
			holder.getBtnTxt = convertView.findViewById(R.id.getBtnTxt);
			holder.hasGetTxt = convertView.findViewById(R.id.hasGetTxt);
			holder.codeLayout = convertView.findViewById(R.id.codeLayout);
			holder.validCodeTxt = (TextView) convertView.findViewById(R.id.validCodeTxt);
			holder.copyBtn = (TextView) convertView.findViewById(R.id.copyBtn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GiftBean bean = mList.get(position);
		// Runs before the code is bound so validCodeTxt shows the code stored in "giftData" for
		// this id, not only what the bean arrived with.
		refreshGiftData(bean);
		holder.nameTxt.setText(bean.getCategory_name());
		String typeStr = "";
		// Category id "1" or "2" selects one of two type labels; any other id leaves the prefix
		// empty, giving just a leading space before the sub name.
		if(bean.getCategory_id().equals("1")){
			typeStr = "手机游戏";
		}else if(bean.getCategory_id().equals("2")){
			typeStr = "网页游戏";
		}
		holder.typeTxt.setText(typeStr + " " + bean.getSub_name());

		imageLoader.displayImage(bean.getRound_pic(), holder.icon, ImageConfig.img_list_item_icon);
		holder.reduceTxt.setText("剩余:" + bean.getNum_have() + "个");
		holder.despTxt.setText(bean.getDetail());
		holder.validCodeTxt.setText(bean.getCode());
		// Final copy so the anonymous listeners below can reach this row's views.
		final ViewHolder holder1 = holder;
		holder.copyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Copies the text shown at click time, which is the code bound for this row.
				AndroidUtils.copy(holder1.validCodeTxt.getText().toString(), context);
				
			}
		});
		
		// Both counts must be integer strings; a non-numeric value makes parseInt throw
		// NumberFormatException and stops the row from binding.
		int allCount = Integer.parseInt(bean.getNum_all());
		int haveCount = Integer.parseInt(bean.getNum_have());
		
		// progress shows the remaining share of gift codes
		int percent = 0; 
		if(allCount != 0){
			// Integer percentage, truncated: 25 left of 200 gives 0.125 * 100 = 12.5, shown as 12.
			// When allCount is 0 the bar shows 0.
			percent = (int) (((float) haveCount / allCount) * 100);
		}
		holder.progressBar.setProgress(percent);
		
		// Rechecks the stored flag at click time: if the gift is already claimed the row just
		// switches to the claimed layout, otherwise it keeps the available layout and starts the
		// request, whose result redraws the list.
		holder.getBtnTxt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean hasGetGift = sharedUtil.readBool("gift_" +bean.getId(), false);
						if (hasGetGift) {
							holder1.getOverTxt.setVisibility(View.GONE);
							holder1.getBtnTxt.setVisibility(View.GONE);
							holder1.hasGetTxt.setVisibility(View.VISIBLE);
							holder1.codeLayout.setVisibility(View.VISIBLE);
							holder1.progressBar.setVisibility(View.GONE);
						} else {
							holder1.getOverTxt.setVisibility(View.GONE);
							holder1.getBtnTxt.setVisibility(View.VISIBLE);
							holder1.hasGetTxt.setVisibility(View.GONE);
							holder1.codeLayout.setVisibility(View.GONE);
							holder1.progressBar.setVisibility(View.VISIBLE);
							getGiftCode(bean);
						}
					}
				});
		
		// Three layouts: claimed shows the code area and hides the button and bar; unclaimed with
		// Num_have exactly "0" shows the sold-out view; otherwise the claim button shows. Every
		// branch sets all five views because a recycled row may carry another state.
		boolean hasGetGift = sharedUtil.readBool("gift_" +bean.getId(), false);
		
		if(hasGetGift){
			holder.getOverTxt.setVisibility(View.GONE);
			holder.getBtnTxt.setVisibility(View.GONE);
			holder.hasGetTxt.setVisibility(View.VISIBLE);
			holder.codeLayout.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
		}  else {
			if(bean.getNum_have().equals("0")){
				holder.getOverTxt.setVisibility(View.VISIBLE);
				holder.getBtnTxt.setVisibility(View.GONE);
				holder.hasGetTxt.setVisibility(View.GONE);
			} else {
				holder.getOverTxt.setVisibility(View.GONE);
				holder.getBtnTxt.setVisibility(View.VISIBLE);
				holder.hasGetTxt.setVisibility(View.GONE);				
			}
			holder.codeLayout.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
		}
		
		// The cast requires the context to be an Activity, else it throws ClassCastException. The
		// click opens GiftDetailActivity with the bean as the "giftBean" extra, then calls
		// IntentUtils.startSubActivity on the parent when this activity is a child, or on itself.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Activity activity = (Activity) context;
				Intent intent = new Intent(context, GiftDetailActivity.class);
				intent.putExtra("giftBean", bean);
				
				AndroidUtils.startActivity(activity, intent);
				
				if (activity.isChild()) {
					IntentUtils.startSubActivity(activity.getParent());
				} else {
					IntentUtils.startSubActivity(activity);
				}
				
			}
		});
	
		return convertView;
	}
	
	private class ViewHolder {
		ImageView icon;
		TextView nameTxt;
		TextView typeTxt;
		TextView reduceTxt;
		TextView despTxt;
		TextView validCodeTxt;
		TextView copyBtn;
		ProgressBar progressBar;
		View getOverTxt;
		View getBtnTxt;
		View hasGetTxt;
		View codeLayout;
	}

	/**
	 * Replaces GameHallApplication.giftBeans with the list parsed from "giftData", copies the code
	 * of each entry with the same id into giftBean (with several matches the last wins) and writes
	 * the list back. It runs for every bound row, so each bind parses and re-serializes the whole
	 * list.
	 */
	public void refreshGiftData(GiftBean giftBean){
		String giftDataStr = sharedUtil.readStr("giftData", "");
		if(giftDataStr != null ){
			GameHallApplication.giftBeans = (ArrayList<GiftBean>) FastJsonHelper.getListObject(giftDataStr, GiftBean.class);
		}
		ArrayList<GiftBean> giftBeans = GameHallApplication.giftBeans;
		for(int i=0;i<giftBeans.size();i++){
			GiftBean bean = giftBeans.get(i);
			if(giftBean.getId().equals(bean.getId())){
				giftBean.setCode(bean.getCode());
			}
		}		
		String giftStr = FastJsonHelper.createJsonString(giftBeans);
		sharedUtil.saveStr("giftData", giftStr);	
	}
	
	public void getGiftCode(final GiftBean giftBean) {
		// The request is sent only when GiftDe.checkOk passes and the device is online; when
		// offline, a toast shows and the method returns before posting, so no progress dialog
		// appears.
		if (GiftDe.checkOk(context, giftBean)) {
			RequestParams params = new RequestParams();
			params.put("id", giftBean.getId());
			params.put("dev", AndroidUtils.getIMEI(context));

			if (!AndroidUtils.isOnline(this.context)) {
				AndroidUtils.showToast(context, "网络连接断开");
				return;
			} 
			Nt_HttpUtils.post("http://api.giftservice.example/gift/index.php?m=gift&a=getCode", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							ResultBean resultBean = JSON.parseObject(content,
									ResultBean.class);
							if (resultBean != null) {
								int status = resultBean.getStatus();
								if (status == 1) {
									giftBean.setNum_have(resultBean.getLen());
									giftBean.setCode(resultBean.getCode());
									AndroidUtils.showToast(context, "领取成功!");
									refreshData(giftBean);
									sharedUtil.saveBool("gift_"+ giftBean.getId(), true);
								} else if (status == 2) {
									giftBean.setNum_have(resultBean.getLen());
									giftBean.setCode(resultBean.getCode());
									refreshData(giftBean);
									sharedUtil.saveBool("gift_"+ giftBean.getId(), true);
									AndroidUtils.showToast(context, "您已经领取过该礼包!");								
								} else if (status == 0) {
									AndroidUtils.showToast(context, "礼包数量为0,无法领取!");
								} else if (status == -6) {
									AndroidUtils.showToast(context, "领取失败!");
								}
								notifyDataSetChanged();
								
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							AndroidUtils.showToast(context, "领取失败!");
						}

						@Override
						public void onStart() {
							ProgressDialogUtil.showCustomProgressDialog(context, null);
						}

						@Override
						public void onFinish() {
							ProgressDialogUtil.dismiss();
						}

					});
		}		
	}
	
	/**
	 * Updates the first entry whose id matches with the bean's code and remaining count, or
	 * appends the bean when none matches, then saves the whole list as "giftData" so the next
	 * refreshGiftData finds the code. Example: claiming gift 7 when it is absent from the list
	 * adds it as a new last entry.
	 */
	public void refreshData(GiftBean giftBean){
		ArrayList<GiftBean> giftBeans = GameHallApplication.giftBeans;
		boolean hasGift = false;
		if(giftBeans != null && giftBeans.size()>0){
			for(int i=0;i<giftBeans.size();i++){
				GiftBean bean = giftBeans.get(i);
				if(bean.getId().equals(giftBean.getId())){
					bean.setCode(giftBean.getCode());
					bean.setNum_have(giftBean.getNum_have());
					hasGift = true;
					break;
				}
			}
		}
		if(hasGift==false){
			GameHallApplication.giftBeans.add(giftBean);
		}
		
		String giftStr = FastJsonHelper.createJsonString(GameHallApplication.giftBeans);
		sharedUtil.saveStr("giftData", giftStr);		
	}
}
