/*
 * Shows an exit confirmation over the given Activity. When DownloadingCount is above 0, the
 * buttons offer to keep downloading, which just finishes the Activity, or to pause. Pausing calls
 * setLoop(false) on every item from LoadManager.getDownloadItems before finishing. With no
 * downloads, the confirm button finishes the Activity and the other only dismisses the dialog.
 */
package com.mireto.mobile.gamehall.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.net.LoadManager;

import java.util.List;

public class ExitDialog {
  //判断是否有正在下载的任务
	public static void exitdialog(final Activity context,int DownloadingCount) {
		
		// show() runs before the window is customised because the AlertDialog installs its default
		// content when first shown. The later window.setContentView then replaces that content
		// with exits_dailog.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();  
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();  
        DisplayMetrics  metric = new DisplayMetrics();    
     // 获取屏幕的宽、高   
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);   
        // Only the width is applied to the dialog; for example, a 1080-pixel-wide screen gives a
        // 756-pixel dialog.
        int width = metric.widthPixels;  
        int height = metric.heightPixels;  
        // 设置窗口宽度为屏幕宽度的0.7   
        lp.width = (int)(width * 0.7);   
        Window window = dlg.getWindow();
        dlg.getWindow().setAttributes(lp);  
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.exits_dailog, null);
        //设置布局文件  
        window.setContentView(view);
        Button no = (Button) window.findViewById(R.id.button1);//否
       
        
        Button ok = (Button)window.findViewById(R.id.button2);
      //重写title
        TextView  tv_up_tilte = (TextView) window.findViewById(R.id.tv_up_tilte);
        tv_up_tilte.setTextColor(context.getResources().getColor(R.color.nt_nomal_green));
        
        //重写内容tv
        TextView tvcontent_up = (TextView) window.findViewById(R.id.tvcontent_up);
        if(DownloadingCount>0){//有正在下载的任务
        	
        	tvcontent_up.setText("当前有正在下载的任务，是否在后台继续下载？");
        	tvcontent_up.setTextSize(14f);
        	ok.setText("继续下载");
        	no.setText("暂停下载");
        	ok.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    					dlg.dismiss();
    					context.finish();
    			}
    		});
        	no.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				// The loop flag is cleared on every item LoadManager returns, not only on
    				// running ones, and this happens before the Activity finishes.
    				List<DownloadItem> items = LoadManager.getDownloadItems();
    				for (DownloadItem item : items) {
    					
						item.setLoop(false);
					}
    				dlg.dismiss();
    				context.finish();
    			}
    		});
        	
        }else{//没有正在下载的任务
        	
        	tvcontent_up.setText("是否退出枇杷游戏?");
        	ok.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				dlg.dismiss();
    				context.finish();
    			}
    		});
        	
        	// In the no-download case this button only closes the dialog and leaves the Activity
        	// running.
        	no.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    					dlg.dismiss();
    			}
    		});
        }
        
	}
}
