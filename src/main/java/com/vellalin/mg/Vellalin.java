/*
 * Connects the base MG interface to the 360 Matrix SDK. mgInit stores the context, orientation and
 * init listener, and starts Matrix. Login, account switch, logout and pay each build an Intent for
 * ContainerActivity with a function_code and pass it to Matrix.invokeActivity along with a
 * dispatcher callback. On login, an authorization code is parsed from the callback and exchanged
 * by TokenInfoTask, then onGotMgInfo saves the user fields to shared preferences. On pay,
 * PayInfoTask fetches an order, which is merged with those saved fields before the pay screen
 * opens. The context field set by mgInit is used throughout, so mgInit must run first.
 */
package com.vellalin.mg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.appserver.MGCallbackListener;
import com.vellalin.bean.MgInfo;
import com.vellalin.bean.Order;
import com.vellalin.bean.Pay;
import com.vellalin.common.PaymentTO;
import com.vellalin.common.ResponseCode;
import com.vellalin.error.DialogError;
import com.vellalin.error.VellalinError;
import com.vellalin.listener.DialogListener;
import com.vellalin.listener.PayInfoListener;
import com.vellalin.listener.PaymentListener;
import com.vellalin.listener.SendCpSidListener;
import com.vellalin.listener.ServiceListener;
import com.vellalin.listener.TokenInfoListener;
import com.vellalin.task.PayInfoTask;
import com.vellalin.task.SendCpSidTask;
import com.vellalin.task.TokenInfoTask;
import com.vellalin.utils.ProgressUtil;
import com.vellalin.utils.Util;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>Vellalin 快速接入工具类</h1><br>
 * 通过360 SDK完成初始化、登录、切换账号、退出和支付。
 */
public class Vellalin extends MGBaseAbstract implements  TokenInfoListener {

	/**
	 * Sent as response_type by getLoginIntent; parseAuthorizationCode then reads data.code from
	 * the login result.
	 */
	protected static final String RESPONSE_TYPE_CODE = "code";
	private String TAG = "VellalinQh";
	private String appId;
	private String appKey;
	private boolean isLandscape;
	/**
	 * Assigned only in mgInit and then shared by the intent builders, the preference reads and
	 * writes, and the quit callback, which casts it to Activity.
	 */
	private Context context;
	private MgInfo mMgInfo;
	/**
	 * Shown right after the pay-info request is issued and dismissed in onGotPayInfo before the
	 * pay screen opens.
	 */
	private ProgressDialog payProgressDialog;
	/**
	 * Kept so mgDestroy can cancel an in-flight token exchange.
	 */
	private TokenInfoTask mTokenTask;
	/**
	 * Kept so the progress dialog's cancel listener can stop the pay-info request.
	 */
	private PayInfoTask payInfoTask;
	/**
	 * Each of these listeners is overwritten on every matching call, so only the most recent
	 * caller receives the later callbacks.
	 */
	private PaymentListener paymentListener;
	private DialogListener loginListener;
	private ServiceListener logoutListener;
	private MGCallbackListener callbackListener;

	/**
	 * Bound to the looper of the thread that constructs this object; the quit callback uses it to
	 * post the delayed logout work.
	 */
	private Handler mHandler = new Handler();
	/**
	 * The base class gets the id and key, and local copies are kept for the app-server tasks.
	 */
	public Vellalin(String mAppId, String mAppKey) {
		super(mAppId, mAppKey);
		
		this.appId = mAppId;
		this.appKey = mAppKey;
	}

	@Override
	public void mgLogin(Context context,DialogListener _dialogListener) {
		this.loginListener = _dialogListener;
		// Passing true, false gives a transparent background and function_code 1, the plain login.
		Intent intent = getLoginIntent(context,isLandscape,true,false);
        Matrix.invokeActivity(context, intent, mLoginCallback);		
	}

	@Override
	public void mgSwitchAccount(Context context,DialogListener _accountListener) {
		this.loginListener = _accountListener;
		// The same login Intent, but with isSwitch true it carries function_code 14 instead of 1.
		Intent intent = getLoginIntent(context, isLandscape, true,true);
        Matrix.invokeActivity(context, intent, mLoginCallback);		
	}

	@Override
	public void mgSendCpSid(final Context context,String mid,String sid) {
		// Held in a final local so the anonymous listener can cancel this task once the reply
		// arrives.
		final SendCpSidTask sendCpSid = SendCpSidTask.newInstance();
		sendCpSid.doRequest(context, this.appId, this.appKey, mid, sid, new SendCpSidListener() {
					
					@Override
					public void onGotSendCpSid() {
						if (null != sendCpSid) {
							sendCpSid.doCancel();
						}
					}
				}, Constant.APP_SERVER_SCP_INFO);
		
	}

	@Override
	public void mgLogout(Context context,ServiceListener _logoutListener) {
		this.logoutListener = _logoutListener;
		// The quit Intent is built from the context saved by mgInit; the context argument here is
		// only handed to invokeActivity.
		Intent intent =  getQuitIntent(isLandscape);
		Matrix.invokeActivity(context, intent, mQuitCallback);		
	}

	@Override
	public void mgUserInfo() {
		
	}

	@Override
	public void mgPayment(Context context,PaymentTO payment,PaymentListener paymentListener) {
		// Stored before the request starts because mPayCallback reports the final result through
		// this field.
		this.paymentListener = paymentListener;
		payment(payment,isLandscape);
	}
	
	/**
	 * Builds the Pay request and fires PayInfoTask, and onGotPayInfo later launches the pay
	 * screen. Cancelling the progress dialog cancels that task. Example: fixedmoney "1" with
	 * paymoney "6" sends amount "6"; any other value, including null, sends
	 * NOT_FIXED_PAY_MONEY_AMOUNT.
	 */
	private void payment(PaymentTO paymentTO,final boolean isLandscape){
		
		final Pay pay = new Pay();
		pay.setUid(paymentTO.uid);
		pay.setUsn(paymentTO.usn);
		pay.setSid(paymentTO.sid);
		pay.setGid(paymentTO.gid);
		// The timestamp is milliseconds since the epoch, written as a decimal string.
		pay.setTimestamp(String.valueOf(System.currentTimeMillis()));
		pay.setEif(paymentTO.eif);
		// "1" means a fixed price; otherwise the amount is left open
		if("1".equals(paymentTO.fixedmoney)){
			pay.setAmount(paymentTO.paymoney);
		}else {
			pay.setAmount(Constant.NOT_FIXED_PAY_MONEY_AMOUNT);
		}
		payInfoTask = PayInfoTask.newInstance();
		payInfoTask.doRequest(context, pay, this.appId, this.appKey, new PayInfoListener() {
			
			@Override
			public void onGotPayInfo(Order mOrder) {
				ProgressUtil.dismiss(payProgressDialog);
				// Merges the server order with the token, user id and names saved during login.
				QihooPayInfo qihooPayInfo = getQihooPayInfo(mOrder);
				Intent intent = getPayIntent(isLandscape,qihooPayInfo);
		        Matrix.invokeActivity(context, intent, mPayCallback);
				
			}
		}, Constant.APP_SERVER_URL_PAY_INFO);
		
			// The listener passed here only cancels the pending request; the dialog itself is
			// dismissed in onGotPayInfo.
			payProgressDialog = ProgressUtil.show(context,new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					if(payInfoTask != null){
						payInfoTask.doCancel();
					}
				}
			});

	
	}

	/**
     * 获取支付Intent
     * @param isLandScape 横竖屏
     * @param pay 支付实体类
     * @return Intent
     */
    protected Intent getPayIntent(boolean isLandScape, QihooPayInfo pay) {
        // Copies every QihooPayInfo field into the extras as strings; function_code 2 marks this
        // Intent as the pay request, against 1 and 14 for login and 9 for quit.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation",
                isLandScape);
        bundle.putString("access_token", pay.getAccessToken());
        bundle.putString("qihoo_user_id", pay.getQihooUserId());
        bundle.putString("amount", pay.getMoneyAmount());
        bundle.putString("rate", pay.getExchangeRate());
        bundle.putString("product_name", pay.getProductName());
        bundle.putString("product_id", pay.getProductId());
        bundle.putString("notify_uri", pay
                .getNotifyUri());

        bundle.putString("app_name", pay.getAppName());
        bundle.putString("app_user_name", pay
                .getAppUserName());
        bundle.putString("app_user_id", pay
                .getAppUserId());
        bundle.putString("app_ext_1", pay
                .getAppExt1());
        bundle.putString("app_ext_2", pay
                .getAppExt2());
        bundle.putString("app_order_id",
                pay.getAppOrderId());

        bundle.putInt("function_code",
                2);
        // The Intent is created with the context field, so mgInit must already have run.
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);

        return intent;
    }
    /**
     * 用于封装360支付需要的参数.成功返回支付实体类,
     * 		用于在支付通道中传递
     * @param mOrder
     * @return
     */
	protected QihooPayInfo getQihooPayInfo(Order mOrder) {
		// The token and Qihoo user id come from preferences that onGotMgInfo writes under
		// mg_prefix_token and mg_prefix_qhuid, so paying depends on an earlier successful login.
		QihooPayInfo qihooPayInfo = new QihooPayInfo();
		
		// qihoo info
        String mAccessToken = Util.getValueFromSharedPreferencesSave("mg_prefix_token", context);
        String mQihooUserId = Util.getValueFromSharedPreferencesSave("mg_prefix_qhuid", context);
        // pay info
        qihooPayInfo.setAccessToken(mAccessToken);
        qihooPayInfo.setQihooUserId(mQihooUserId);
        // The order amount is turned into its decimal string form because the pay Intent puts it
        // as a String.
        qihooPayInfo.setMoneyAmount(String.valueOf(mOrder.getAmount()));
        qihooPayInfo.setExchangeRate(mOrder.getRate());
        qihooPayInfo.setProductName(mOrder.getProductName());
        qihooPayInfo.setProductId(mOrder.getProductId());
        qihooPayInfo.setNotifyUri(mOrder.getNotifyUri());

        
        String mAppName = Util.getAppName(context);
        qihooPayInfo.setAppName(mAppName);
        String mAppUserName = Util.getValueFromSharedPreferencesSave("mg_prefix_username", context);
        String mAppUserId = Util.getValueFromSharedPreferencesSave("mg_prefix_mid", context);
        // app user
        qihooPayInfo.setAppUserName(mAppUserName);
        qihooPayInfo.setAppUserId(mAppUserId);
        // Only the first extension field is filled, from the order's eif value.
        qihooPayInfo.setAppExt1(mOrder.getEif());
        
        qihooPayInfo.setAppOrderId(mOrder.getOrder_id());
		
		return qihooPayInfo;
	}
    
	 /**
	  * Parses the quit dialog's result JSON. When "which" is absent, optInt returns -1, and that
	  * also leads to the logout path.
	  */
	 private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
	        @Override
	        public void onFinished(String data) {
	        	Log.d(TAG, "mQuitCallback, data is " + data);
	        	try {
					JSONObject json    = new JSONObject(data);
					int which = json.optInt("which", -1);
					String label = json.optString("label");
					// Only which == 0 skips the logout; every other value, including the -1
					// default, logs the user out.
					if (0 != which) {



						// Runs 200 ms later on mHandler's thread rather than inside the SDK
						// callback.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// The listener is notified before the stored fields are cleared.
								// Only the mid, username, nickname and sig keys are blanked; the
								// token and qhuid keys are left as they were.
								logoutListener.onComplete(new Bundle());
								Bundle bundle = new Bundle();
								bundle.putString("mg_prefix_mid", "");
								bundle.putString("mg_prefix_username", "");
								bundle.putString("mg_prefix_nickname", "");
								bundle.putString("mg_prefix_sig", "");
								Util.sharedPreferencesSave(bundle, context);
								// Requires the saved context to be an Activity, and finishes it
								// unless it is already finishing.
								if (!((Activity)context).isFinishing())
									((Activity)context).finish();
								
							}
						}, 200L);

					}
				} catch (JSONException e) {
					// On malformed JSON the error is only printed and logoutListener is never
					// called.
					e.printStackTrace();
				}

	        }
	    };

	/**
	 * 根据相关参数返回退出SDK界面的意图
	 * @param isLandScape	是否水平横屏
	 * @return	成功返回退出SDK界面Intent意图
	 */
	private Intent getQuitIntent(boolean isLandScape) {
		
		// function_code 9 tells ContainerActivity to show the quit screen.
		Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation",
                isLandScape);
        bundle.putInt("function_code",
                9);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
		return intent;
	}	
	 /**
     * 重写登录Intent
     * 
     * @param context
     *            上下文
     * @param isLandScape
     *            是否横屏
     * @param isBgTransparent
     *            背景是否透明
     * @param isSwitch
     *            是否切换账号
     * @return Intent
     */
    private Intent getLoginIntent(Context context, boolean isLandScape,
            boolean isBgTransparent,boolean isSwitch) {
        // Example: isSwitch false gives function_code 1, and true gives 14; both ask for a code
        // response.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation",
                isLandScape);
        bundle.putBoolean("login_bg_transparent", isBgTransparent);
        bundle.putString("response_type", RESPONSE_TYPE_CODE);
        if (!isSwitch) {
        	bundle.putInt("function_code", 1);
		}else {
			bundle.putInt("function_code", 14);
		}
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * 注册Callback，用于获取登录返回的授权码
     */
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {

            Log.d(TAG, "mLoginCallback, data is " + data);
            // A null return sends onGotAuthorizationCode down its failure branch.
            String authorizationCode = parseAuthorizationCode(data);
            onGotAuthorizationCode(authorizationCode);
        }
    };
    /**
     * 从回调数据中解析出来AuthorizationCode
     * 
     * @param data
     * @return
     */
    private String parseAuthorizationCode(String data) {
        String authorizationCode = null;

        // Null or empty data skips parsing and the error log and returns null.
        if (!TextUtils.isEmpty(data)) {
            boolean isCallbackParseOk = false;

            try {
                JSONObject json = new JSONObject(data);

                // getInt throws when errno is missing or not numeric, and the catch below treats
                // that as a parse failure.
                int errCode = json.getInt("errno");
                // A code is returned only when errno is 0 and data.code is present. On an empty
                // payload, a non-zero errno or malformed JSON the method returns null, and
                // onGotAuthorizationCode reports the failed login to loginListener.
                if (errCode == 0) {
                    JSONObject content = json.getJSONObject("data");
                    if (content != null) {
                        authorizationCode = content
                                .getString("code");
                        isCallbackParseOk = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This is logged only for non-empty data that produced no code.
            if (!isCallbackParseOk) {
                Log.e(TAG, "严重错误！！接口返回数据格式错误！！");
            }
        }

        Log.d(TAG, "parseAuthorizationCode=" + authorizationCode);
        return authorizationCode;
    }
    /**
     * 得到授权码后，向服务器请求qihoo信息
     * 
     * @param authorizationCode
     */
    protected void onGotAuthorizationCode(String authorizationCode) {
        // A non-empty code starts the token exchange, with this object as the listener, so the
        // result arrives in onGotMgInfo.
        if (!TextUtils.isEmpty(authorizationCode)) {
            mTokenTask = TokenInfoTask.newInstance();
            mTokenTask.doRequest(context, authorizationCode, appId, appKey, this, Constant.APP_SERVER_URL_GET_TOKEN);
        } else {
            // On failure the listener always gets onError followed by onCannel.
            loginListener.onError(new DialogError("登录失败"));
            loginListener.onCannel();
        }
    }

	@Override
	public void onGotMgInfo(MgInfo mg) {
		// A cancelled request (mgDestroy) reports null: nothing to tell.
		if (null == mg) return;
		this.mMgInfo = mg;
		// On a normal response six fields are saved, and the same bundle is passed to onComplete.
		// Both branches end with onCannel.
		if (ResponseCode.normal.equals(mMgInfo.getResponse_code())) {
			Bundle bundle = new Bundle();
			bundle.putString("mg_prefix_gameid", mMgInfo.getGame_code());
			bundle.putString("mg_prefix_mid", mMgInfo.getMid());
			bundle.putString("mg_prefix_nickname", mMgInfo.getGame_user_nickname());
			bundle.putString("mg_prefix_username", mMgInfo.getGame_user_name());
			bundle.putString("mg_prefix_qhuid", mMgInfo.getQihooUserId());
			// Assumes a normal response always includes token info; a null getTokenInfo would
			// throw here.
			bundle.putString("mg_prefix_token",mMgInfo.getTokenInfo().getAccessToken());
			Util.sharedPreferencesSave(bundle, context);
			loginListener.onComplete(bundle);
			loginListener.onCannel();

		}else {
			// The server's response message is passed on as a VellalinError.
			loginListener.onVellalinError(new VellalinError(mMgInfo.getResponse_msg()));
			loginListener.onCannel();
		}
		
	}
    /**
     * 支付回调 
     */
    protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            Log.d(TAG, "mPayCallback, data is " + data);
            boolean isCallbackParseOk = false;
            try {
                JSONObject jsonRes = new JSONObject(data);
                int errorCode = Integer.parseInt(jsonRes.get("error_code")
                        .toString());
                String pay_callback_toast = "";
                Bundle values = new Bundle();
                String errorMsg = null;
                switch (errorCode) {
                case Constant.QH_PAY_BACK_OK:
                	
                	values.putString("state", "success");
                	
                	paymentListener.onComplete(values);
                	
                    break;

                case Constant.QH_PAY_BACK_FALSE:
                    
                    values.putString("state", "fail");
                    
                    paymentListener.onError(new Error("支付失败"));
                    
                    break;
                case Constant.QH_PAY_BACK_PAYING:
                case Constant.QH_PAY_BACK_CANNEL:
                	
                	// If error_msg is missing, getString throws; the catch then logs a format
                	// error and paymentListener is never called.
                	errorMsg = jsonRes.getString("error_msg");
                    pay_callback_toast = ("状态码:" + errorCode + ", 状态描述："
                            + errorMsg);
                    
                    paymentListener.onError(new Error("支付失败"));
                    
                    Log.v(TAG, pay_callback_toast);
                    
                    break;
                default:
                	
                	errorMsg = jsonRes.getString("error_msg");
                    paymentListener.onError(new Error("支付失败"));
                    
                    Log.v(TAG, "状态码:" + errorCode + ", 状态描述："
                            + errorMsg);
                    
                    break;
                }
                // Reached only when parsing and the switch finish without a JSONException.
                isCallbackParseOk = true;
            } catch (JSONException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }

            if (!isCallbackParseOk) {
                Log.e(TAG, "严重错误！！接口返回数据格式错误！！");
            }
        }
    };

	@Override
	public void mgDestroy(Context context) {
        // Cancelling the token task makes it report null, which onGotMgInfo ignores.
        Matrix.destroy(context);
        if (null != mTokenTask) {
        	mTokenTask.doCancel();
		}
		
	}

	@Override
	public void mgInit(Context context, boolean isLandscape,MGCallbackListener callbackListener) {
		// These fields must be set before any other mg* call, since every flow reads them.
		this.context = context;
		this.isLandscape = isLandscape;
		this.callbackListener = callbackListener;
		// The context must be an Activity or this cast throws ClassCastException.
		Matrix.init((Activity) context, false, initCallback);
		
	}
	
	private IDispatcherCallback initCallback = new IDispatcherCallback() {
		
		@Override
		public void onFinished(String data) {
			// Any non-empty startup data counts as failure and is reported as code 100; null or ""
			// counts as success and is reported as code 200.
			if (null != data && !"".equals(data)) {
				callbackListener.callback(100, "初始化失败");
			}else {
				callbackListener.callback(200, "初始化成功");
			}
			Log.d(TAG, "matrix startup callback,result is " + data);
		}
	};

}
