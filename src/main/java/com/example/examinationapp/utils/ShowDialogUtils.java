/*
 * Shows a single shared prompt dialog that leads either to a login screen or to a registration
 * screen. The dialog lives in a static field, so each new call first dismisses any dialog still
 * showing, and both click handlers cancel whatever dialog that field holds.
 */
package com.example.examinationapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.examination.R;

public class ShowDialogUtils {
	private static Dialog dialog;
	public static  LayoutInflater inflater ;


	public static void showDiaLog(final Context context,final Class<?> loginClass,final Class<?> registerClass,final boolean flag,final boolean error) {
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
			dialog=null;
		}
		dialog = new Dialog(context, R.style.custom_dialog);
	
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		lp.width = ScreenUtil.getInstance(context).getScreenWidth();
	    dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.CENTER);

		// The layout is set after show(), and the two views below are looked up in it, so their
		// ids must exist in dialog_show or findViewById returns null.
		dialog.setContentView(R.layout.dialog_show);
		Button btnsure = (Button) dialog.findViewById(R.id.dialogbtn_logion);
		btnsure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,loginClass);
				// Only one of flag or error is put as an extra: flag when error is false,
				// otherwise error, which is then true; isfist is true in both branches.
				if(error==false){
				intent.putExtra("flag", flag);
				intent.putExtra("isfist", true);
				}else{
					intent.putExtra("error", error);
					intent.putExtra("isfist", true);
				}
				context.startActivity(intent);
				ShowDialogUtils.dialog.cancel();
			}
		});
        TextView free_regist= (TextView) dialog.findViewById(R.id.free_regist);
        free_regist.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {

				Intent intent = new Intent(context, registerClass);

				context.startActivity(intent);

				ShowDialogUtils.dialog.cancel();

			}
		});
		
	}
	
	
	
}
