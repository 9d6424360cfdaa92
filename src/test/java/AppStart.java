import static com.valnetec.entertainment.fatalrace.AdaptData.Event.Event_Pay;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.braravik.android.AndroidActivity;
import com.mi.ui.ChannelActivity;
import com.mi.ui.payment.PaymentPanel;
import com.valnetec.entertainment.fatalrace.AdaptEntryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import payservers.PayServers;

/**
 * The start: does the host's part. Android launches the game's activity, the engine buys the item
 * given by -Ditem, and the pay screen that this opens is shown.
 * mvn -B -q test -Dtest=AppStart -Ditem=1
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		PayServers.start();
		AndroidActivity game = Robolectric.buildActivity(AndroidActivity.class).create().start().resume().get();
		AdaptEntryHelper.invokeAdaptEntryMethod(Event_Pay, game.getAdaptData(), System.getProperty("item", "1"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		if (intent == null) {
			System.out.println("no pay screen: unknown item " + System.getProperty("item"));
			return;
		}
		ChannelActivity pay = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
		System.out.println(pay.getClass().getName() + ": "
				+ ((TextView) PaymentPanel.titleBar.getChildAt(0)).getText());
	}
}
