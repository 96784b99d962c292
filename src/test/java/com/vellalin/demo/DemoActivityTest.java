package com.vellalin.demo;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

	@Test
	public void opensWithItsSixButtons() {
		DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
		ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		String[] labels = {"登录", "切换账户", "个人信息", "向蘑菇发送服务器id", "退出", "商品支付"};
		assertEquals(labels.length, frame.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((Button) frame.getChildAt(i)).getText().toString());
		}
	}
}
