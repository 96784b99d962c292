/*
 * Shows or hides a toolbar view that the caller passes in.
 */
package com.vellalin.appserver;

import android.view.View;

/**
 * 悬浮工具条接口
 */
public interface MGToolbarInterface {

	void mgShowToolbar(View toolBar);

	void mgHideToolbar(View toolBar);
}
