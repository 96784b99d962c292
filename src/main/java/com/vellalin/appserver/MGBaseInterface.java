/*
 * Declares the account calls an SDK implementation provides: login, account switching and mgOther
 * answer through a DialogListener, logout through a ServiceListener, and the other four calls take
 * no listener.
 */
package com.vellalin.appserver;

import android.content.Context;

import com.vellalin.listener.DialogListener;
import com.vellalin.listener.ServiceListener;

/**
 * 登录、切换账号、退出等基础接口
 */
public interface MGBaseInterface {

	void mgLogin(Context context, DialogListener listener);

	void mgSwitchAccount(Context context, DialogListener listener);

	void mgLogout(Context context, ServiceListener listener);

	void mgUserInfo();

	void mgSendCpSid(Context context, String mid, String sid);

	void mgAntiAddiction(String qihooUserId, String accessToken);

	void mgDestroy(Context context);

	void mgOther(Context context, DialogListener listener);
}
