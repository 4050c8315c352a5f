/*
 * Shows a gift passed in as a serialized GiftBean straight away, then asks the server for a fresh
 * copy and redraws with it. bindGift is the one place the views are filled, and both draws use it.
 * Whether the code section shows depends on a boolean saved locally under "gift_" plus the gift
 * id, not on the server's answer.
 */
package com.mireto.mobile.gamehall.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireto.mobile.gamehall.BaseActivity;
import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.GiftBean;
import com.mireto.mobile.gamehall.bean.GiftInfoBean;
import com.mireto.mobile.gamehall.comment.ImageConfig;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.network.Nt_HttpClient;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.gamehall.utils.AndroidUtils;
import com.mireto.mobile.gamehall.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * One gift (extra "giftBean"): name, type, detail, the remaining count and, once claimed on this
 * device, its code with a copy button. requestGiftItem refreshes it from the server.
 */
public class GiftDetailActivity extends BaseActivity implements Nt_HttpLinstener {
	private GiftBean giftBean;
	private TextView nameTxt, typeTxt, reduceTxt, despTxt, validCodeTxt;
	private View codeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		// Required: with no "giftBean" extra, giftBean is null and the calls below throw.
		giftBean = (GiftBean) getIntent().getSerializableExtra("giftBean");
		findViewById(R.id.gift_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidUtils.activityFinish(GiftDetailActivity.this);
			}
		});
		nameTxt = (TextView) findViewById(R.id.nameTxt);
		typeTxt = (TextView) findViewById(R.id.typeTxt);
		reduceTxt = (TextView) findViewById(R.id.reduceTxt);
		despTxt = (TextView) findViewById(R.id.despTxt);
		validCodeTxt = (TextView) findViewById(R.id.validCodeTxt);
		codeLayout = findViewById(R.id.codeLayout);
		findViewById(R.id.copyBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidUtils.copy(validCodeTxt.getText().toString(), GiftDetailActivity.this);
			}
		});
		ImageLoader.getInstance().displayImage(giftBean.getRound_pic(), (ImageView) findViewById(R.id.icon),
				ImageConfig.img_list_item_icon);
		// Binds the intent's copy first, so the screen is filled before the request answers.
		bindGift();
		Nt_HttpClient.requestGiftItem(giftBean.getId(), this);
	}

	private void bindGift() {
		nameTxt.setText(giftBean.getCategory_name());
		String typeStr = "";
		// Category id "1" or "2" picks the type label; any other id leaves it empty, so the line
		// starts with a space.
		if ("1".equals(giftBean.getCategory_id())) {
			typeStr = "手机游戏";
		} else if ("2".equals(giftBean.getCategory_id())) {
			typeStr = "网页游戏";
		}
		typeTxt.setText(typeStr + " " + giftBean.getSub_name());
		reduceTxt.setText("剩余:" + giftBean.getNum_have() + "个");
		despTxt.setText(giftBean.getDetail());
		validCodeTxt.setText(giftBean.getCode());
		// The flag is read per gift, so a gift with id 42 reads "gift_42"; the default false hides
		// the code until that key has been set.
		boolean hasGetGift = new SharedPreferencesUtil(this).readBool("gift_" + giftBean.getId(), false);
		codeLayout.setVisibility(hasGetGift ? View.VISIBLE : View.GONE);
	}

	/**
	 * Comes on requesetGetNotQr's own thread: the views are set on the main thread.
	 */
	@Override
	public void onResult(BeanParent bean) {
		// A failed answer, another bean type or missing data keeps what is already shown.
		if (!bean.isSucess() || !(bean instanceof GiftInfoBean) || bean.getData() == null) {
			return;
		}
		// Final so the posted Runnable can read it.
		final GiftBean fresh = ((GiftInfoBean) bean).getData();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The server knows the gift, not this device's code: that stays.
				fresh.setCode(giftBean.getCode());
				giftBean = fresh;
				// bindGift reads the saved flag again, so the code section keeps following this
				// device's claim.
				bindGift();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
