/*
 * Drives ChannelActivity end to end under Robolectric: each test starts PayServers, has the game
 * buy item 2, opens the pay screen from the started intent, and steers it with keys, clicks and
 * keypad taps. Replies arrive on background threads, so waitFor polls while running the main
 * looper; results are read from the panel's class, texts and colours, static PayController and
 * PhoneVerifyView fields, toasts, and the code the game logs.
 */
package com.mi.ui;

import static com.valnetec.entertainment.fatalrace.AdaptData.Event.Event_Pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravik.android.AndroidActivity;
import com.mi.ui.payment.NumericKeypad;
import com.mi.ui.payment.PaymentResultView;
import com.mi.ui.payment.PayingView;
import com.mi.ui.payment.PhonePayPanel;
import com.mi.ui.payment.PhoneVerifyView;
import com.mi.ui.payment.ScanPayView;
import com.mi.ui.payment.WalletPayPanel;
import com.valnetec.entertainment.fatalrace.AdaptEntryHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import payservers.PayServers;

/**
 * The pay screen as the game opens it, driven by keys and clicks, against the pay servers'
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
	/** The keypad's view ids for the digits 0 to 9. */
	private static final int[] KEYS = { 203, 200, 201, 202, 204, 205, 206, 208, 209, 210 };
	/**
	 * Keypad ids of Go and delete; ORANGE is the text colour of the selected channel's label.
	 */
	private static final int GO = 211;
	private static final int DEL = 207;
	private static final int ORANGE = 0xffff983d;

	private ChannelActivity pay;

	@Before
	public void openPayScreen() throws Exception {
		PayServers.start();
		// Orders start unpaid; tests that need a successful payment set it to true first.
		PayServers.setPaid(false);
		open();
	}

	/** The game buys item 2 (10.00 yuan) and the pay screen opens. */
	private void open() {
		// setup runs the game activity through to resumed; idle runs what the pay event posted to
		// the main looper before the started intent is taken.
		AndroidActivity game = Robolectric.buildActivity(AndroidActivity.class).setup().get();
		AdaptEntryHelper.invokeAdaptEntryMethod(Event_Pay, game.getAdaptData(), "2");
		idle();
		pay = Robolectric.buildActivity(ChannelActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void press(View root, int keyCode) {
		// Sends the press straight to the given root, such as a popup's, which the activity's own
		// dispatch would not reach.
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	/** Robolectric's activity keeps a focus of its own for getCurrentFocus: it is set to the window's. */
	private void press(int keyCode) {
		shadowOf(pay).setCurrentFocus(pay.getWindow().getCurrentFocus());
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	private static void click(View view) {
		assertTrue(view.performClick());
		idle();
	}

	private void click(int id) {
		click((View) pay.findViewById(id));
	}

	private View panel() {
		return ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Uses real time, not the looper's clock, because replies come from real threads; it
		// sleeps 20 ms and idles the looper so their handler messages are delivered, failing after
		// 15 s.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
			idle();
		}
	}

	private void waitForPanel(Class<?> type) throws InterruptedException {
		waitFor(() -> type.isInstance(panel()));
	}

	private static View keypad() {
		// Reads the popup that PhoneVerifyView.showKeypad opened, so call it only after a field
		// has opened the keypad.
		return PhoneVerifyView.mPopupWindow.getContentView();
	}

	/** Opens the keypad from the field with this id, clears it, types the digits and presses Go. */
	private void enter(int field, String digits) {
		click(field);
		// Eleven deletes clear up to eleven digits, enough for a phone number or a code.
		for (int i = 0; i < 11; i++)
			click(keypad().findViewById(DEL));
		// digit - '0' indexes KEYS, whose ids are out of order: digit 0 is 203 and digit 1 is 200.
		for (char digit : digits.toCharArray())
			click(keypad().findViewById(KEYS[digit - '0']));
		click(keypad().findViewById(GO));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String gameHeard() {
		// Keeps the result digit of the last onPayResult line, so a test sees the final outcome;
		// for example "onPayResult id=2 result=0 payMethod=…" gives "0". The tests expect 0 after
		// success, 1 after canceling and 2 after a failed payment; null when nothing was logged.
		String heard = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("devtrace"))
			if (item.msg.startsWith("onPayResult"))
				heard = item.msg.replaceAll(".* result=(\\d).*", "$1");
		return heard;
	}

	private void startPhoneBill() throws InterruptedException {
		// Tile 11 is the phone-bill channel; the verify view appears only after the server's first
		// reply, hence the wait.
		click(11);
		waitForPanel(PhoneVerifyView.class);
	}

	@Test
	public void dpadMovesFocusAndHighlightAndOkGoesOn() {
		// At open the first tile has focus and its label, 111, carries the highlight.
		assertEquals(ORANGE, ((TextView) pay.findViewById(111)).getCurrentTextColor());
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(12, pay.getWindow().getCurrentFocus().getId());
		assertEquals(1, ChannelActivity.channle);
		assertEquals(ORANGE, ((TextView) pay.findViewById(112)).getCurrentTextColor());
		assertEquals(0xff010101, ((TextView) pay.findViewById(111)).getCurrentTextColor());
		// DPAD_CENTER is not among ChannelActivity's keys, so the focused tile 12 takes it as a
		// click and the wallet opens with its first tile, channel 2, selected.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(panel() instanceof WalletPayPanel);
		assertEquals(2, ChannelActivity.channle);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(23, pay.getWindow().getCurrentFocus().getId());
		assertEquals(4, ChannelActivity.channle);
		assertEquals(ORANGE, ((TextView) pay.findViewById(115)).getCurrentTextColor());
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(24, pay.getWindow().getCurrentFocus().getId());
		assertEquals(3, ChannelActivity.channle);
	}

	@Test
	public void backFromTheWalletReturnsEarlyAndCancelsLater() {
		click(12);
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(panel() instanceof PhonePayPanel);
		click(12);
		// After four seconds of looper time on the wallet panel, back finishes the screen instead
		// and the game hears 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(pay.isFinishing());
		assertEquals("1", gameHeard());
	}

	@Test
	public void withoutANetworkChoosingAChannelIsTold() {
		shadowOf(pay.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		click(11);
		assertEquals("没有可用的网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(panel() instanceof PhonePayPanel);
	}

	@Test
	public void phoneBillPaysWithTheSmsCode() throws Exception {
		startPhoneBill();
		assertEquals("10.00元", text(findText(panel(), "元")));

		// Field 31 holds the phone number; four digits then back on the popup end the entry
		// through keypadDismissed, which submits the short number, toasts and leaves the popup
		// closed.
		click(31);
		for (char digit : "1234".toCharArray())
			click(keypad().findViewById(KEYS[digit - '0']));
		press(keypad().getRootView(), KeyEvent.KEYCODE_BACK);
		assertEquals("请输入正确的手机号码", lastToast());
		assertFalse(PhoneVerifyView.mPopupWindow != null && PhoneVerifyView.mPopupWindow.isShowing());
		ShadowToast.reset();
		click(34);
		assertEquals("请输入正确的手机号码", lastToast());

		click(31);
		for (int i = 0; i < 4; i++)
			click(keypad().findViewById(DEL));
		View root = keypad().getRootView();
		// From the focused key, centre, right, right, centre type 1 and 3; the clicked digits
		// complete 13800138000 and the last moves reach and press Go, leaving focus on button 34.
		press(root, KeyEvent.KEYCODE_DPAD_CENTER);
		press(root, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(root, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(root, KeyEvent.KEYCODE_DPAD_CENTER);
		for (char digit : "800138000".toCharArray())
			click(keypad().findViewById(KEYS[digit - '0']));
		press(root, KeyEvent.KEYCODE_DPAD_DOWN);
		press(root, KeyEvent.KEYCODE_DPAD_DOWN);
		press(root, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(root, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("13800138000", text(PhoneVerifyView.phoneInput));
		assertEquals(34, pay.getWindow().getCurrentFocus().getId());

		// Centre on 34 requests a code; its success reply sets inPayment, starts the 60 s
		// countdown and focuses the code field.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> PayController.inPayment);
		assertEquals("60s", text(PhoneVerifyView.GetCode));
		assertTrue(PhoneVerifyView.verifyCode.isFocused());
		// 61 s of looper time runs the countdown out, restoring the button text and setting
		// canSubmit again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", text(PhoneVerifyView.GetCode));
		assertTrue(PayController.canSubmit);

		// Submit 35 with an empty code only toasts; lastCode reads the code PayServers sent this
		// number, and a different six digits is tried first to get the wrong-code toast.
		click(35);
		assertEquals("请输入验证码", lastToast());
		String code = PayServers.lastCode("13800138000");
		enter(33, code.equals("000000") ? "111111" : "000000");
		click(35);
		waitFor(() -> "验证码错误，请重新输入".equals(lastToast()));
		enter(33, code);
		click(35);
		// The right code leads to the paying view; its status check ends with the unpaid order
		// failed, so the result view shows failure in red and back reports 2.
		waitForPanel(PayingView.class);
		waitForPanel(PaymentResultView.class);
		assertEquals(0xffff0033, ((TextView) findText(panel(), "支付失败")).getCurrentTextColor());
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(pay.isFinishing());
		assertEquals("2", gameHeard());
	}

	@Test
	public void unicomNumberIsRememberedAndPaysWithoutACodeNextTime() throws Exception {
		// 130 is a Unicom prefix; asking the code opens the remember popup with button 80 focused,
		// and centre on it starts the bind.
		PayServers.setPaid(true);
		startPhoneBill();
		enter(31, "13012345678");
		click(34);
		View remember = ChannelActivity.popup.getContentView();
		assertTrue(remember.findViewById(80).isFocused());
		press(remember.getRootView(), KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> PayController.inPayment);
		assertFalse(ChannelActivity.popup.isShowing());
		// The right code stores phone=key in data.data, hides the code row, sets paid and focuses
		// ok; pressing 35 again pays.
		enter(33, PayServers.lastCode("13012345678"));
		click(35);
		waitFor(() -> PayController.paid);
		assertNotNull(findText(panel(), "您已记住此手机号码"));
		assertTrue(PhoneVerifyView.ok.isFocused());
		click(35);
		waitForPanel(PaymentResultView.class);
		click(40);
		assertEquals("0", gameHeard());
		assertTrue(new File(pay.getFilesDir(), "data.data").exists());

		// A new purchase with the same number finds it remembered, so submit pays at once with
		// success.
		open();
		startPhoneBill();
		enter(31, "13012345678");
		assertNotNull(findText(panel(), "您已记住此手机号码"));
		click(35);
		waitForPanel(PaymentResultView.class);
		assertNotNull(findText(panel(), "支付成功"));
	}

	@Test
	public void aKeypadBuiltLaterLeavesTheFirstKeypadsKeys() {
		// Both keypads use the same key ids; setting the first one's listener after a second is
		// built must still make the first's keys clickable.
		NumericKeypad first = new NumericKeypad(pay, null);
		new NumericKeypad(pay, null);
		first.setKeyClickListener(key -> {});
		assertTrue(first.findViewById(KEYS[1]).performClick());
	}

	@Test
	public void skippingTheRememberStepAsksAPlainCode() throws Exception {
		// 131 is Unicom too; button 81 skips remembering, so a plain code request follows: popup
		// closed, binding false, countdown started.
		startPhoneBill();
		enter(31, "13112345678");
		click(34);
		click(ChannelActivity.popup.getContentView().findViewById(81));
		waitFor(() -> PayController.inPayment);
		assertFalse(ChannelActivity.popup.isShowing());
		assertFalse(PayController.binding);
		assertEquals("60s", text(PhoneVerifyView.GetCode));
	}

	@Test
	public void scanPayAsksBeforeLeavingUnpaidAndReturnsSuccessOncePaid() throws Exception {
		// 12 then 21 opens the WeChat scan order; back asks first, positive keeps the order and
		// negative returns to the wallet.
		click(12);
		click(21);
		waitForPanel(ScanPayView.class);
		assertNotNull(findText(panel(), "请使用微信扫码付款"));
		press(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付尚未完成，确定放弃支付？", shadowOf(dialog).getMessage());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(panel() instanceof ScanPayView);
		press(KeyEvent.KEYCODE_BACK);
		click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(panel() instanceof WalletPayPanel);

		// Once paid, the Alipay order's status check reports paid and the view shows success in
		// place; back then finishes and the game hears 0.
		PayServers.setPaid(true);
		click(22);
		waitForPanel(ScanPayView.class);
		assertNotNull(findText(panel(), "请使用支付宝扫码付款"));
		waitFor(() -> findText(panel(), "支付成功") != null);
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(pay.isFinishing());
		assertEquals("0", gameHeard());
	}

	/**
	 * Depth-first search for the first TextView whose text contains part; null if none does.
	 */
	private static View findText(View view, String part) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(part))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), part);
				if (found != null)
					return found;
			}
		return null;
	}
}
