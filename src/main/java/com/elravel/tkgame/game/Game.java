/*
 * Bridges the Cocos2d-x native game layer to Android and to a Vellalin login and payment SDK,
 * through static methods the native side calls and native methods Java calls back. init must run
 * first because it stores the activity that every other method uses. SDK calls are posted to the
 * UI thread with runOnUiThread, and results go back to native code on the GL thread with
 * runOnGLThread. Login runs from login through a background loginVerify, and its state lives in
 * static fields such as sIsLogined. Local notifications are scheduled through AlarmManager, keyed
 * by an offset id and tagged with a generation counter kept in the "tkgame" preferences.
 */
package com.elravel.tkgame.game;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import com.elravel.tkgame360.R;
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

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONException;
import org.json.JSONObject;

public class Game {

	/**
	 * Set once by init; every other method reads it without a null check, so none may run before
	 * init.
	 */
	static Cocos2dxActivity sActivity;
    /**
     * Longest gap in milliseconds between two willExitapp calls that still counts as a double
     * press to quit.
     */
    private static final long EXIT_INTERVAL = 2000;
    /**
     * Time of the last back press that showed the exit tip; 0 means none yet, so the first press
     * always shows the tip.
     */
    private static long sLastBackTime = 0;
    /**
     * Added to every notification key, so key 5 becomes notification id and alarm request code
     * 805.
     */
    private static final int NOTIFICATION_BASE = 800;
    /**
     * Preference key for the counter that clearAllTKNotifyJNI bumps and addTkNotifyJNI copies into
     * each alarm.
     */
    static final String NOTIFY_GENERATION = "notify_generation";
    /**
     * Lock and condition that pair the thread waiting in showDialogWithBlock with the button click
     * on the UI thread.
     */
    static Lock sLocker = new ReentrantLock();
    static Condition sBlockCondition = sLocker.newCondition();
    /**
     * Never reassigned in this class, so startUpThirdSDK always tries an automatic login.
     */
    private static boolean sIsAutoLogin = true;
    /**
     * Set true on the login worker thread once the SDK login completes, before verification
     * finishes, and cleared only by the logout listener.
     */
    static boolean sIsLogined = false;
    static MGBaseAbstract sMGBaseAbstract = null;
    /**
     * Written under sLocker by a blocking dialog's button and read by showDialogWithBlock after it
     * wakes.
     */
    static int returnValue = 0;
    
    public Game() {
	}
    
    public static native void nativeSetVersionAndId(String version,String macAddress);
	/**
	 * Creates the SDK instance and stores the activity, so it must be called before any other
	 * method. It sends the app's versionName and the Wi-Fi MAC address to native code; the address
	 * stays null when there is no Wi-Fi manager or connection info. Last, it makes the Cache and
	 * Documents folders under the package's data directory, and mkdirs also creates any missing
	 * parents.
	 */
	public static void init(Cocos2dxActivity activity) throws PackageManager.NameNotFoundException {
		sActivity = activity;

		
        sMGBaseAbstract = MGBaseAbstract.getInstance(Vellalin.class, sActivity, "YOUR_APP_ID", "YOUR_APP_KEY");
        
		PackageManager packManager = activity.getPackageManager();
	    PackageInfo packInfo = packManager.getPackageInfo(activity.getApplicationInfo().packageName, 0);
	    String mVersion = packInfo.versionName;
	    String mMacAddress = null;
	    WifiManager wifiMgr = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
	    WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
	    if (null != info) {
	    	mMacAddress = info.getMacAddress();
	    }
	    nativeSetVersionAndId(mVersion, mMacAddress);
	    
	    File CacheDir = new File("/data/data/"+packInfo.packageName+"/"+"Cache");
	    File DocumentsDir = new File("/data/data/"+packInfo.packageName+"/"+"Documents");
	    if(CacheDir.exists() == false) CacheDir.mkdirs();
	    if(DocumentsDir.exists() == false) DocumentsDir.mkdirs();
	}
	
	/**
	 * Asks the system to open the URL with an activity that handles ACTION_VIEW for that Uri.
	 */
	public static void openURL(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		sActivity.startActivity(it);
	}
	
	/**
	 * Returns at once. The dialog is built on the UI thread, and a click is reported to native
	 * code through callDialogCallBack with the matching entry of btnId, so btns and btnId must
	 * have the same length.
	 */
	public static void showDialog(
			final String pTitle, 
			final String pMessage, 
			final String[] btns, 
			final int[] btnId) {
		
		sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final AlertDialog alertDialog = new AlertDialog.Builder(sActivity).setTitle(pTitle).setMessage(pMessage).create();
				for (int i=0; i < btns.length; i++) {
					final int j = i;
					// The button constant is BUTTON_POSITIVE minus the index: j = 0 gives -1
					// (positive), j = 1 gives -2 (negative), j = 2 gives -3 (neutral).
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE - j, btns[j], new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callDialogCallBack(btnId[j]);
						}
					});
				}
				alertDialog.show();
			}
			
		});
	}
	
	// Blocks the calling thread until a dialog button is pressed, then returns that button's id.
	public static int showDialogWithBlock(
			final String pTitle, 
			final String pMessage, 
			final String[] btns, 
			final int[] btnId) {

		// The caller must not be the UI thread: the click handler runs there, so waiting on that
		// thread would leave no thread to signal the condition.
		sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final AlertDialog alertDialog = new AlertDialog.Builder(sActivity).setTitle(pTitle).setMessage(pMessage).create();
				for (int i=0; i < btns.length; i++) {
					final int j = i;
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE - j, btns[j], new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sLocker.lock();
							try {
								returnValue = btnId[j];
								sBlockCondition.signal();
							} finally {
								sLocker.unlock();
							}
						}
					});
				}
				alertDialog.show();
			}
			
		});
		// The click handler needs the same lock to signal, so it stays blocked until await
		// releases the lock here.
		sLocker.lock();
		try {
			sBlockCondition.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			sLocker.unlock();
		}
		// If the wait was interrupted, this returns whatever value the last blocking dialog left,
		// which is 0 before any.
		return returnValue;
	}

	/**
	 * Returns the current notification generation, which is 0 until clearAllTKNotifyJNI has run
	 * once.
	 */
	static int notifyGeneration(Context context) {
		return context.getSharedPreferences("tkgame", Context.MODE_PRIVATE).getInt(NOTIFY_GENERATION, 0);
	}

	// NotifyReceiver posts the notification once interval seconds have passed, even if the game has closed by then.
	public static void addTkNotifyJNI(int key,String notifyTitle,String notifyMsg,int interval)
	{
		Notification notification = new Notification(R.drawable.icon, notifyMsg, 0); 
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(sActivity, notifyTitle, notifyMsg, PendingIntent.getActivity(sActivity, 0, new Intent(), 0));
		// The alarm intent carries the offset id, the built notification and the generation at
		// scheduling time for NotifyReceiver to use.
		Intent alarm = new Intent(sActivity, NotifyReceiver.class).putExtra("id", key + NOTIFICATION_BASE)
				.putExtra("notification", notification).putExtra(NOTIFY_GENERATION, notifyGeneration(sActivity));
		AlarmManager mAlarmManager = (AlarmManager) sActivity.getSystemService(Context.ALARM_SERVICE);
		// interval * 1000L is computed as a long so large intervals do not overflow int; an
		// interval of 3600 fires 3,600,000 ms from now. With FLAG_UPDATE_CURRENT and the same
		// request code, scheduling a key again updates the extras and replaces that key's earlier
		// alarm.
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval * 1000L,
				PendingIntent.getBroadcast(sActivity, key + NOTIFICATION_BASE, alarm, PendingIntent.FLAG_UPDATE_CURRENT));
	}
	
	/**
	 * Removes a shown notification with this key and cancels its pending alarm.
	 */
	public static void cancelTKNotifyJNI(int key)
	{
		NotificationManager mNotificationManager = (NotificationManager) sActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(key + NOTIFICATION_BASE);
		AlarmManager mAlarmManager = (AlarmManager) sActivity.getSystemService(Context.ALARM_SERVICE);
		// This intent has no extras, but PendingIntent matching ignores extras, so the same
		// component and request code find the alarm set by addTkNotifyJNI.
		mAlarmManager.cancel(PendingIntent.getBroadcast(sActivity, key + NOTIFICATION_BASE, new Intent(sActivity, NotifyReceiver.class), 0));
	}
	
	public static void clearAllTKNotifyJNI()
	{
		// cancelAll only removes notifications already shown; scheduled alarms stay in
		// AlarmManager.
		NotificationManager mNotificationManager = (NotificationManager) sActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
		// The alarms set before this post nothing.
		sActivity.getSharedPreferences("tkgame", Context.MODE_PRIVATE).edit().putInt(NOTIFY_GENERATION, notifyGeneration(sActivity) + 1).commit();
	}
	
    /**
     * length is passed as the Toast duration, such as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(final String tipmsg, final int length) {
        Toast.makeText(sActivity, tipmsg, length).show();
    }
    
    public static void willExitapp() {
    	// A second call within EXIT_INTERVAL quits. A first press at 10,000 ms stores that time. A
    	// press at 11,500 ms gives 1,500 < 2,000 and exits, while one at 12,500 ms gives 2,500,
    	// shows the tip again and restarts the window.
    	if(System.currentTimeMillis() - sLastBackTime < EXIT_INTERVAL){
            // nativeOnClose runs before the activity finishes and the process is killed.
            Cocos2dxRenderer.nativeOnClose();
            sActivity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        else{
            sLastBackTime = System.currentTimeMillis();
            sActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
	                Toast.makeText(sActivity, R.string.exit_tip, Toast.LENGTH_SHORT).show();
				}
            	
            });
        }
    }
    private native static void loginResultSuccessed();
    private native static void loginResultFailed();
    /**
     * Checks the SDK session saved in preferences with the login server by posting a JSON body of
     * mid, token, OEM type and pending flag. It does blocking network I/O, so login runs it on its
     * own worker thread. When bJava is false the outcome goes to native code on the GL thread;
     * when it is true, nothing is reported.
     */
    static void loginVerify(boolean bJava) {
    	String strMid = Util.getValueFromSharedPreferencesSave("mg_prefix_mid", sActivity);
		String strToken = Util.getValueFromSharedPreferencesSave("mg_prefix_token", sActivity);
		try {
			URL url=new URL("http://login.example/CheckUserLogin.php");			
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.connect();
			
			int oemType = getGameOemType();
			int isPending = isGamePending();
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			
			JSONObject obj = new JSONObject();
			obj.put("loginUin", strMid);
			obj.put("sessionId", strToken);
			obj.put("oemType", oemType);
			obj.put("Pending", isPending);
			
			out.writeBytes(obj.toString());
			out.flush();
			out.close();
			
			// For a 4xx or 5xx status getInputStream throws IOException, so those responses end in
			// the IOException branch rather than the status check below.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String lines;
			StringBuffer sb = new StringBuffer("");
		    int responseCode=connection.getResponseCode();
			// Lines are joined with no separator, so the body must be exactly "success" for the
			// login to pass.
			while ((lines = reader.readLine()) != null) {
				lines = new String(lines.getBytes(), "utf-8");
				sb.append(lines);
			}
			String strSb = sb.toString();
			// A 200 with body "success" reports success. A 200 with any other non-empty body
			// reports failure, and so does an empty body or any other status.
			if (responseCode == HttpURLConnection.HTTP_OK && !strSb.equals("")) {
				if (strSb.equals("success")) {
					if (!bJava) {
						sActivity.runOnGLThread(new Runnable() {
	
							@Override
							public void run() {
								loginResultSuccessed();
							}
							
						});
					}
				} else if (!bJava) {
					sActivity.runOnGLThread(new Runnable() {
	
						@Override
						public void run() {
							loginResultFailed();
						}
						
					});
				}
			} else if (!bJava) {
				sActivity.runOnGLThread(new Runnable() {

					@Override
					public void run() {
						loginResultFailed();
					}
					
				});
			}
			reader.close();
			connection.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// Network failures report login failure unless the call came from Java.
			e.printStackTrace();
			if (!bJava) {
				sActivity.runOnGLThread(new Runnable() {

					@Override
					public void run() {
						loginResultFailed();
					}
					
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Returns the Android package name.
	 */
	public static String getTkGameBundleName() {
		return sActivity.getPackageName();
	}

	/**
	 * Returns the bundle_name string resource, not the Android package name.
	 */
	public static String getTkGamePackageName() {
		return sActivity.getString(R.string.bundle_name);
	}

	/**
	 * Starts SDK initialization on the UI thread. A callback code of 200 means success and any
	 * other code means failure, and the result is passed to native code on the GL thread.
	 */
	public static void initializeThirdSDK() {
        sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        sMGBaseAbstract.mgInit(sActivity, true, new MGCallbackListener() {
		            public void callback (final int code, final String msg) {
		                sActivity.runOnGLThread(new Runnable() {
		                	@Override
		                	public void run() {
				        		if (code == 200) {
				        			initThirdSDKSuccessed();
				        		} else {
				        			initThirdSDKFailed();
				        		}
		                	}
		                });
		                
		            }
		        });
			}
	    });
	}

	public static void startUpThirdSDK() {
		sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        // Auto login goes through loginThirdSDK, which posts login(false) so native code
		        // gets the results.
		        if (isAutoLoginThirdSDK()) {
		        	loginThirdSDK();
		        }
			}
	    });
	}

	/**
	 * logout clears sIsLogined only in its completion listener, and login opens the SDK dialog
	 * only while that flag is false.
	 */
	public static void switchAccountThirdSDK() {
		sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				logout();
				loginThirdSDK();
			}
		});
	}
	
	static native void startLoginVerify();
	/**
	 * Does nothing while sIsLogined is true. On SDK login completion it tells native code that
	 * verification has begun, then marks the user logged in and verifies the session on a new
	 * thread, since loginVerify does blocking network I/O. A cancel is ignored, and errors only
	 * show an alert.
	 */
	public static void login(final boolean bJava) {
        if (!isLoginedThirdSDK()) {
            sMGBaseAbstract.mgLogin(sActivity, new DialogListener() {
				
                public void onComplete(Bundle values) {
                	if (!bJava) {
                		sActivity.runOnGLThread(new Runnable() {
        					
        					public void run() {
        						startLoginVerify();
        					}
        					
        				});
                	}

        			new Thread(new Runnable() {
        				
        				public void run() {
        		        	sIsLogined = true;
        					loginVerify(bJava);
        				}
        				
        			}).start();

                }
                
                public void onCannel() {
                	
                }
                
				@Override
				public void onVellalinError(VellalinError e) {
			        Util.alert(sActivity,  "onVellalinError:" + e.getMErrorMessage());
				}
				
				@Override
				public void onError(DialogError e) {
			        Util.alert(sActivity,  "onError:" + e.getMessage());
				}
				
            });
        }
	}
	
	public static void loginThirdSDK() {
		sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				login(false);
			}
		});
	}
	
	public static boolean isAutoLoginThirdSDK() {
		return sIsAutoLogin;
	}

	/**
	 * Calls the SDK only while logged in. The flag goes false only when the SDK reports completion
	 * and stays true on error.
	 */
	private static void logout() {
        if (isLoginedThirdSDK()) {
            sMGBaseAbstract.mgLogout(sActivity, new ServiceListener() {
				
                public void onComplete(Bundle values) {
                	sIsLogined = false;
                }
                
              
                public void onError(Error e) {
                    Util.alert(sActivity, "onError:" + e.getMessage());
                }

				@Override
				public void onVellalinError(VellalinError e) {
                    Util.alert(sActivity, "onError:" + e.getMessage());
				}
            });
        }
	}
	
	public static void logoutThirdSDK() {
        sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
        		logout();
			}
        	
        });
	}

	public static boolean isLoginedThirdSDK() {
		return sIsLogined;
	}

	/**
	 * A null from preferences becomes "" so native code always receives a string;
	 * getSessionThirdSDK does the same for the token.
	 */
	public static String getLoginUinThirdSDK() {
        String strLoginUin = Util.getValueFromSharedPreferencesSave("mg_prefix_mid", sActivity);
        if (strLoginUin == null) strLoginUin = "";
		return strLoginUin;
	}
	
	public static String getSessionThirdSDK() {
		String strSession = Util.getValueFromSharedPreferencesSave("mg_prefix_token", sActivity);
        if (strSession == null) strSession = "";
		return strSession;
	}

	public static void onPauseThirdSDK() {
		
	}

	static native void callDialogCallBack(int btnId);
	native static void initThirdSDKSuccessed();
	native static void initThirdSDKFailed();

	/**
	 * The server id is sent only while logged in, together with the saved mid.
	 */
	public static void sendServerIDThirdSDK(final String strServerId) {
		sActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isLoginedThirdSDK()) {
					String strMid = Util.getValueFromSharedPreferencesSave("mg_prefix_mid", sActivity);
					sMGBaseAbstract.mgSendCpSid(sActivity, strMid, strServerId);
				}
			}
			
		});
	}

	private static native int getGameOemType();
	private static native int isGamePending();

	/**
	 * Builds the SDK payment from the saved uid, user name and game id plus the arguments, and
	 * reports the outcome to native code on the GL thread.
	 */
	public static void paymentThirdSDK(final int nSId,
										final String strUserName, final String strProductCode, final String strProductName,
										final double dPayMoney) {
		sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        PaymentTO payment = new PaymentTO();
		        payment.uid = Util.getValueFromSharedPreferencesSave("mg_prefix_mid", sActivity);
		        payment.usn = Util.getValueFromSharedPreferencesSave("mg_prefix_username", sActivity);
		        payment.gid = Util.getValueFromSharedPreferencesSave("mg_prefix_gameid", sActivity);
		        payment.sid = String.valueOf(nSId);
		        payment.nickname = strUserName;
		        payment.eif = strProductCode;
		        
		        // The amount is truncated to int. 6.99 gives fixedmoney "1" and paymoney "6",
		        // while 0.5 truncates to 0 and gives fixedmoney "0" with paymoney "0".
		        if ((int)dPayMoney > 0) {
		        	payment.fixedmoney = "1";
		        	payment.paymoney = String.valueOf((int)dPayMoney);
		        } else {
		        	payment.fixedmoney = "0";
		        	payment.paymoney = "0";
		        }
		        
		        sMGBaseAbstract.mgPayment(sActivity, payment, new PaymentListener(){
		            public void onComplete(Bundle values) {
		                final String state = values.getString("state");
		                sActivity.runOnGLThread(new Runnable() {

			                public void run() {
			                    // "success" and "fail" map to success and failure; any other state
			                    // counts as a cancel.
			                    if (state.equals("success")) {
			                    	paymentSuccessed();
			                    } else if (state.equals("fail")) {
			                    	paymentFailed();
			                    } else {
			                    	paymentCancel();
			                	}
			                }
		                });
		            }
		            // Both SDK error kinds report payment failure.
		            public void onVellalinError(VellalinError e) {
		            	
		            	sActivity.runOnGLThread(new Runnable() {
			                public void run() {
            					paymentFailed();
			                }
		            	});
		            }
		            public void onError(Error e) {
		                sActivity.runOnGLThread(new Runnable() {

			                public void run() {
            					paymentFailed();
			                }
		                });
		            }
		        });
			}
		});
	}

	native static void paymentFailed();

	native static void paymentSuccessed();

	native static void paymentCancel();
}
