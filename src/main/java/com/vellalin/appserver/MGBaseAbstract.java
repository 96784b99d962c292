/*
 * Abstract base for the SDK's public entry point. The constructor stores the app id and key for
 * subclasses to use. getInstance lazily builds a single shared instance of a chosen subclass by
 * reflection, through its public (String, String) constructor. Switch-account, anti-addiction,
 * toolbar, destroy and other hooks are empty defaults that subclasses may override. mgInit is
 * abstract, so every concrete subclass must supply initialisation.
 */
package com.vellalin.appserver;

import android.content.Context;
import android.view.View;

import com.vellalin.listener.DialogListener;

import java.lang.reflect.Constructor;

/**
 * 集成SDK使用<br>
 * 
 * <p>对外提供接口封装功能<br>
 */
public abstract class MGBaseAbstract implements MGBaseInterface
		,MGPaymentInterface, MGToolbarInterface{
	
	/**常量值appid
	 */
	protected String appId;
	
	/**常量值appkey
	 */
	protected String appKey;
	
	/**
	 * 单例
	 */
	private static MGBaseAbstract vellalin;

	
	protected MGBaseAbstract(String appId,String appKey){
		this.appId = appId;
		this.appKey = appKey;
	}

	@Override
	public void mgSwitchAccount(Context context,DialogListener listener) {
		
	}

	@Override
	public void mgAntiAddiction(String qihooUserId,String accessToken) {
		
	}

	@Override
	public void mgShowToolbar(View toolBar) {
		
	}
	
	@Override
	public void mgHideToolbar(View toolBar){
		
	}
	
	/**
	 * 获取对象，使用反射方式创建对象
	 */
	public static MGBaseAbstract getInstance(Class<?> cl,Context context
			,String appId,String appKey){
		try {
			// Only the first call creates the object; later calls return it unchanged and ignore
			// the class, id and key they pass.
			if(vellalin == null){
				Constructor<?> cts = cl.getConstructor(String.class,String.class);
				vellalin = (MGBaseAbstract) cts.newInstance(appId, appKey);
			}
			return vellalin;
		} catch (Exception e) {
			// Any failure is rethrown as IllegalArgumentException, such as a class with no public
			// two-String constructor or one that is not a subclass here (ClassCastException).
			throw new IllegalArgumentException(e);
		}
	}

	public abstract void mgInit(Context context,boolean preview, MGCallbackListener listener);

	@Override
	public void mgDestroy(Context context) {

	}
	
	@Override
	public void mgOther(Context context, DialogListener listener) {

	}

}
