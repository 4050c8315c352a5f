/*
 * Shows the home screen: five text tabs above a container that holds Fragment_NewNow. onCreate
 * looks up the views, adds the fragment only on a fresh start and then attaches the click
 * listeners. Four of the tabs open HomePageTopControl with a numeric key; the gift tab opens
 * GiftActivity and hides its new badge.
 */
package com.mireto.mobile.gamehall.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.gift.GiftActivity;
import com.mireto.mobile.gamehall.homepagetopcontrol.ControlBean;
import com.mireto.mobile.gamehall.homepagetopcontrol.HomePageTopControl;
import com.mireto.mobile.gamehall.utils.IntentUtils;
import com.mireto.mobile.gamehall.utils.SharedPreferencesUtil;

public class HomePageActivity extends FragmentActivity implements View.OnClickListener {
    TextView homegame_newest_item, homegame_nowhot_item, homegame_bibei_item, homegame_ranking_item, homegame_gift_item;
    Context context = this;
    public final static int HTTP_ID_NEWSHANGJIA = 1;
    FragmentTransaction transaction;
    FragmentManager manager;
    ImageView gift_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepageactivity);
        inintview();
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            add_data();
        }
        binddata();
    }

    private void inintview() {
        gift_new = (ImageView) this.findViewById(R.id.gift_new);
        homegame_newest_item = (TextView) this.findViewById(R.id.homegame_newest_item);
        homegame_nowhot_item = (TextView) this.findViewById(R.id.homegame_nowhot_item);
        homegame_bibei_item = (TextView) this.findViewById(R.id.homegame_bibei_item);
        homegame_ranking_item = (TextView) this.findViewById(R.id.homegame_ranking_item);
        homegame_gift_item = (TextView) this.findViewById(R.id.homegame_gift_item);
       
        // The badge shows until the gift flag in SharedPreferencesUtil is true, which the gift
        // tab's click sets.
        if (SharedPreferencesUtil.isGiftNew()) {
            gift_new.setVisibility(View.GONE);
        }
        else{
            gift_new.setVisibility(View.VISIBLE);
        }
    }

    private void add_data() {
        // manager and transaction are assigned only here, so they stay null when the activity is
        // recreated from saved state.
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // The first onCreate adds the fragment under this tag.
        transaction.add(R.id.homepage_lin, Fragment_NewNow.newInstance(), "Fragment_NewNow.NewFragment_NewNow");
        transaction.commit();
    }

    private void binddata() {
        homegame_newest_item.setOnClickListener(this);
        homegame_nowhot_item.setOnClickListener(this);
        homegame_bibei_item.setOnClickListener(this);
        homegame_ranking_item.setOnClickListener(this);
        homegame_gift_item.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ControlBean bean = null;
        // Flags 0 to 3 identify the four list tabs; the tab text goes into the bean's tag, but
        // only the flag is put into the intent.
        if (v.getId() == R.id.homegame_newest_item) {
            bean = new ControlBean();
            bean.setFlag(0);
            bean.setTag(homegame_newest_item.getText().toString());

        } else if (v.getId() == R.id.homegame_nowhot_item) {
            bean = new ControlBean();
            bean.setFlag(1);
            bean.setTag(homegame_nowhot_item.getText().toString());

        } else if (v.getId() == R.id.homegame_bibei_item) {
            bean = new ControlBean();
            bean.setFlag(2);
            bean.setTag(homegame_bibei_item.getText().toString());

        } else if (v.getId() == R.id.homegame_ranking_item) {
            bean = new ControlBean();
            bean.setFlag(3);
            bean.setTag(homegame_ranking_item.getText().toString());

        }else if (v.getId() == R.id.homegame_gift_item) {
            // The flag is saved before GiftActivity opens, so later creations of this activity
            // start with the badge hidden.
            SharedPreferencesUtil.putGiftNew(true);
            Intent intent = new Intent(this, GiftActivity.class);
            startActivity(intent);
            IntentUtils.startSubActivity(getParent());

            // Hides the badge in the current instance at once, without waiting for the next
            // onCreate.
            if(gift_new.isShown()){
                gift_new.setVisibility(View.GONE);
            }

        }

        // bean stays null for the gift tab and for unknown ids, so neither opens
        // HomePageTopControl.
        if (bean != null) {
            Intent intent = new Intent(context, HomePageTopControl.class);
            intent.putExtra("homepage_key", bean.getFlag());
            startActivity(intent);
            IntentUtils.startSubActivity(getParent());

        }

    }

    
}
