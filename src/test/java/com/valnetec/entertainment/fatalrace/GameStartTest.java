/*
 * Runs the game's AndroidActivity under Robolectric and checks what launch wires up and what user
 * actions lead to. Launch loads the shared AdaptData with the pay data. Each lifecycle event is
 * passed to the adapter, which the test reads back from the "FatalRace" log tag. The activity
 * finishes when no assets are found. A purchase goes through ChannelActivity, and its result comes
 * back to the game's listener, which logs it under "devtrace". The customer service screen also
 * opens. Started activities are only recorded, so each flow builds the next screen from the
 * recorded intent and idles the main looper so queued work has run before the checks.
 */
package com.valnetec.entertainment.fatalrace;

import static com.valnetec.entertainment.fatalrace.AdaptData.Event.Event_Pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravik.android.AndroidActivity;
import com.mi.order.OrderData;
import com.mi.ui.ChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	/**
	 * Keeps log order, so a test can compare the whole sequence of adapter events rather than only
	 * whether one was logged.
	 */
	private static List<String> logs(String tag, String prefix) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.startsWith(prefix))
				messages.add(item.msg);
		return messages;
	}

	@Test
	public void launchLoadsPayDataAndHandsEveryLifecycleEventToTheAdapter() {
		ActivityController<AndroidActivity> controller = Robolectric.buildActivity(AndroidActivity.class).setup();
		AndroidActivity activity = controller.get();
		AdaptData adaptData = activity.getAdaptData();
		// The activity and the application share one AdaptData instance, so the adapter sees the
		// same pay data whichever of them asks for it.
		assertSame(FatalRaceApplication.getApp().getAdaptData(), adaptData);
		assertSame(activity, adaptData.activity);
		// Item "2" from the pay data read at launch; its rmb of 10 reappears in the pay test as
		// price=1000, that is 10 times 100.
		assertEquals("90002", adaptData.payData.data.get("2").liantongtvID);
		assertEquals("10", adaptData.payData.data.get("2").rmb);
		assertFalse(activity.isFinishing());
		controller.pause();
		assertTrue(adaptData.activityPaused);
		controller.resume();
		assertFalse(adaptData.activityPaused);
		controller.pause().stop().destroy();
		// No onStop entry is expected, so stop() does not reach the adapter. The second resume and
		// pause come from the explicit resume() and the final pause().
		assertEquals(List.of("adapter event Event_Activity_onCreate", "adapter event Event_Activity_onStart",
				"adapter event Event_Activity_onResume", "adapter event Event_Activity_onPause",
				"adapter event Event_Activity_onResume", "adapter event Event_Activity_onPause",
				"adapter event Event_Activity_onDestroy"), logs("FatalRace", "adapter event"));
	}

	/** The game's activity where the APK holds no assets at all. */
	public static class NoAssetsActivity extends AndroidActivity {
		@Override
		public AssetManager getAssets() {
			// An asset manager with nothing in it makes every asset lookup fail, so the pay data
			// cannot be read.
			return new AssetManager();
		}
	}

	@Test
	public void launchWithoutIapXmlFinishes() {
		// create() alone is enough here because the activity decides to finish during onCreate.
		assertTrue(Robolectric.buildActivity(NoAssetsActivity.class).create().get().isFinishing());
	}

	@Test
	public void buyingAnItemOpensThePayScreenAndTheGameHearsTheOutcome() {
		AndroidActivity game = Robolectric.buildActivity(AndroidActivity.class).setup().get();
		// Sends the pay event for item "2" as the engine would, then idles the main looper so any
		// posted start of the pay screen runs before the intent is read.
		AdaptEntryHelper.invokeAdaptEntryMethod(Event_Pay, game.getAdaptData(), "2");
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
		// orderIdParam is static, so it holds the order prepared by this purchase: item 2's code
		// 90002 and its rmb 10 expressed as 1000.
		assertTrue(OrderData.orderIdParam.contains("paycode=90002"));
		assertTrue(OrderData.orderIdParam.contains("price=1000"));

		ChannelActivity pay = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
		// A full back press, down then up, cancels the payment. The game's listener then logs
		// RESULT_CANCELED with payMethod 0 for item 2.
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pay.isFinishing());
		assertTrue(logs("devtrace", "onPayResult").contains("onPayResult id=2 result=" + PayResultListener.RESULT_CANCELED + " payMethod=0"));
	}

	@Test
	public void buyingAnUnknownItemDoesNothing() {
		AndroidActivity game = Robolectric.buildActivity(AndroidActivity.class).setup().get();
		// An id missing from the pay data starts no activity, so nothing is recorded as started.
		AdaptEntryHelper.invokeAdaptEntryMethod(Event_Pay, game.getAdaptData(), "no-such-item");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void customerServiceOpensItsScreen() {
		AndroidActivity game = Robolectric.buildActivity(AndroidActivity.class).setup().get();
		// The customer service screen is built from the recorded intent, and its first content
		// view must show the customer_service string.
		game.startCustomerServiceActivity();
		Intent intent = shadowOf(game).getNextStartedActivity();
		CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
		ViewGroup content = service.findViewById(android.R.id.content);
		assertEquals(service.getString(R.string.customer_service), ((TextView) content.getChildAt(0)).getText().toString());
	}
}
