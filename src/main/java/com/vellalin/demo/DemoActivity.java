/*
 * Demo screen that exercises the SDK. onCreate first creates and initialises the shared SDK
 * object, then stacks six buttons vertically. Each button fetches that same object and calls one
 * operation: login, switch account, read saved profile data, send a server id, logout or payment.
 * Results are shown through Util.alert. onDestroy hands the object to mgDestroy. Because
 * getInstance keeps whatever it built first, the onCreate call is the one whose app id and key
 * take effect.
 */
package com.vellalin.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.appserver.MGCallbackListener;
import com.vellalin.common.PaymentTO;
import com.vellalin.error.DialogError;
import com.vellalin.error.VellalinError;
import com.vellalin.listener.DialogListener;
import com.vellalin.listener.PaymentListener;
import com.vellalin.listener.ServiceListener;
import com.vellalin.mg.Vellalin;
import com.vellalin.utils.Util;

public class DemoActivity extends Activity {	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This first call builds the Vellalin instance with the id and key from string resources
		// and starts mgInit with preview off; the callback ignores its result.
		MGBaseAbstract.getInstance(Vellalin.class, this
				, this.getResources().getString(R.string.vellalin_appid)
				, this.getResources().getString(R.string.vellalin_appkey)
				).mgInit(this,false, new MGCallbackListener() {
			@Override
			public void callback(int restype, String resvalue) {
				
			}
		});				

		Button loginButton = new Button(this);
		loginButton.setText("登录");
		loginButton.setVisibility(View.VISIBLE);
		loginButton.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		loginButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Declared final so the anonymous listener below can capture it for its alerts.
				final Context context = v.getContext();				
				// Returns the instance already built in onCreate, so the resource strings passed
				// here are not used again.
				MGBaseAbstract.getInstance(Vellalin.class, context
						, DemoActivity.this.getResources().getString(R.string.vellalin_appid)
						, DemoActivity.this.getResources().getString(R.string.vellalin_appkey))
					.mgLogin(context,new DialogListener() {				
				@Override
				public void onVellalinError(VellalinError e) {
					Util.alert(context, "onVellalinError:"+e.getMErrorMessage());
				}
				
				@Override
				public void onError(DialogError e) {							
					Util.alert(context, "onError:"+e.getMessage());
				}
				
				@Override
				public void onComplete(Bundle values) {		
					// Missing keys make Bundle.getString return null, which string concatenation
					// prints as "null".
					Util.alert(context, "mid:"+values.getString("mg_prefix_mid")+"token: "+values.getString("mg_prefix_token"));
				}

				@Override
				public void onCannel() {
					
				}
			});			
			}
		});
		
		Button switchAcc = new Button(this);
		switchAcc.setText("切换账户");
		switchAcc.setVisibility(View.VISIBLE);
		switchAcc.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		switchAcc.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Context context=v.getContext();
				// Uses the same listener shape as login, and the same Bundle keys on completion.
				MGBaseAbstract.getInstance(Vellalin.class, context
						, DemoActivity.this.getResources().getString(R.string.vellalin_appid)
						, DemoActivity.this.getResources().getString(R.string.vellalin_appkey)
						).mgSwitchAccount(context, new DialogListener() {
					
					@Override
					public void onVellalinError(VellalinError e) {
						Util.alert(context, "onVellalinError:"+e.getMErrorMessage());
					}
					
					@Override
					public void onError(DialogError e) {							
						Util.alert(context, "onError:"+e.getMessage());
					}
					
					@Override
					public void onComplete(Bundle values) {		
						Util.alert(context, "mid:"+values.getString("mg_prefix_mid")+"token: "+values.getString("mg_prefix_token"));
						
					}

					@Override
					public void onCannel() {
						
					}
				});				
			}
		});
		
		Button readButton = new Button(this);
		readButton.setText("个人信息");
		readButton.setVisibility(View.VISIBLE);
		readButton.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		readButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Context context = v.getContext();
				// Both values are read by key from saved preferences; the keys carry the
				// mg_prefix_ prefix.
				String mid = Util.getValueFromSharedPreferencesSave("mg_prefix_mid", context);
				String username = Util.getValueFromSharedPreferencesSave("mg_prefix_username", context);
				Util.alert(context, "get from share preference info: mid="+mid+"  username:"+username);
			}
		});
		
		Button sendButton = new Button(this);
		sendButton.setText("向蘑菇发送服务器id");
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		sendButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Context context = v.getContext();
				// The saved mid is sent together with the fixed server id "1".
				String mid = Util.getValueFromSharedPreferencesSave("mg_prefix_mid", context);				
				MGBaseAbstract.getInstance(Vellalin.class, context
						, DemoActivity.this.getResources().getString(R.string.vellalin_appid)
						, DemoActivity.this.getResources().getString(R.string.vellalin_appkey)
						).mgSendCpSid(context,mid,"1");
			}
		});
		
		Button logoutButton = new Button(this);
		logoutButton.setText("退出");
		logoutButton.setVisibility(View.VISIBLE);
		logoutButton.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		logoutButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Context context = v.getContext();
				MGBaseAbstract.getInstance(Vellalin.class, context
						, DemoActivity.this.getResources().getString(R.string.vellalin_appid)
						, DemoActivity.this.getResources().getString(R.string.vellalin_appkey)
						).mgLogout(context, new ServiceListener() {					
					@Override
					public void onVellalinError(VellalinError e) {
						Util.alert(context, "onError:"+e.getMessage());
					}					
					@Override
					public void onError(Error e) {
						Util.alert(context, "onError:"+e.getMessage());
					}					
					@Override
					public void onComplete(Bundle values) {		
						Util.alert(context, "logout ok");
					}
				});
			}
		});
		
		Button paymentButton = new Button(this);
		paymentButton.setText("商品支付");
		paymentButton.setVisibility(View.VISIBLE);
		paymentButton.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		paymentButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Context context = v.getContext();
				PaymentTO pt = new PaymentTO();
				// User, username and game ids come from saved preferences, so they are present
				// only if an earlier step stored them.
				pt.uid = Util.getValueFromSharedPreferencesSave("mg_prefix_mid", context);
				pt.usn = Util.getValueFromSharedPreferencesSave("mg_prefix_username", context);
				pt.gid = Util.getValueFromSharedPreferencesSave("mg_prefix_gameid", context);
				// Server id "1" matches the id sent by the send-server-id button.
				pt.sid = "1";
				pt.eif = "eif";
				pt.nickname = "nickname";
				// fixedmoney is "1", not the "0" that the mg Constant class defines as the
				// non-fixed-amount marker.
				pt.fixedmoney = "1";
				pt.paymoney = "1";
				
				MGBaseAbstract.getInstance(Vellalin.class, context
						, DemoActivity.this.getResources().getString(R.string.vellalin_appid)
						, DemoActivity.this.getResources().getString(R.string.vellalin_appkey)
						)
					.mgPayment(context, pt, new PaymentListener() {
					
					@Override
					public void onVellalinError(VellalinError e) {
						Util.alert(context, "onVellaLinError:"+e.getMessage());
					}
					
					@Override
					public void onComplete(Bundle b) {
						// The result is read from the "state" key of the returned Bundle.
						Util.alert(context, "MgPayDialog onComplete state:"+b.getString("state"));						
					}			
					
					@Override
					public void onError(Error e) {				
						Util.alert(context, "error:"+e.getMessage());
					}
				});
			}
		});

		
		// Buttons appear top to bottom in the order of the addView calls below, each filling the
		// width.
		LinearLayout frame = new LinearLayout(this);		
		frame.setOrientation(LinearLayout.VERTICAL);

		frame.addView(loginButton);
		frame.addView(switchAcc);
		frame.addView(readButton);
		frame.addView(sendButton);
		frame.addView(logoutButton);
		frame.addView(paymentButton);	
		
		setContentView(frame);		
	}	
	  
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// The instance already exists from onCreate, so these id and key strings are ignored and
		// the shared object is destroyed.
		MGBaseAbstract.getInstance(Vellalin.class, this
				,"YOUR_APP_ID"
				,"YOUR_APP_KEY"
				).mgDestroy(this);
	}
}
