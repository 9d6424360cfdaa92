package com.mi.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mi.order.OrderData;
import com.mi.order.PaymentRequester;
import com.mi.ui.payment.NumericKeypad;
import com.mi.ui.payment.PayingView;
import com.mi.ui.payment.PaymentPanel;
import com.mi.ui.payment.PaymentResultView;
import com.mi.ui.payment.PhonePayPanel;
import com.mi.ui.payment.PhoneVerifyView;
import com.mi.ui.payment.RememberNumberView;
import com.mi.ui.payment.ScanPayView;
import com.mi.ui.payment.WalletPayPanel;
import com.mi.util.AppUtils;

import java.util.Map;

/**
 * The pay screen: shows one payment panel at a time and runs the messages that the panels and the
 * pay servers' replies send to its handler (msg.arg1).
 */
public class ChannelActivity extends Activity {

	private static final String STATUS_URL = "http://tv.payhost.example:6520/mobilecode/queryorder";

	public static ProgressDialog pd;
	public static PopupWindow popup;
	/** The chosen channel: 0 phone bill, 1 more, 2 WeChat, 3 Alipay, 4 UnionPay. */
	public static int channle = 0;
	/** Stops the scan order's status checks. */
	public static boolean bControlCheckSequence = false;
	/** Stops the phone-bill order's status checks. */
	public static boolean bControlCheckOrder = false;
	public static boolean bSuccess = false;

	private static Handler mHandler;
	private static String desc;
	private static int price;

	private Handler handler;
	private PayClickListener listener;
	private PaymentPanel panel;
	private Button back;
	private int secondsLeft;

	private final Runnable countdown = new Runnable() {
		@Override
		public void run() {
			PhoneVerifyView.showSec(--secondsLeft);
			if (secondsLeft > 0)
				handler.postDelayed(this, 1000);
			else
				PayController.canSubmit = true;
		}
	};

	/**
	 * Back on the keypad dismisses the popup before its keys see it; it then ends the entry as
	 * the keypad's own back key does. A dismissal by showKeypad has dropped the popup by then.
	 */
	private final PopupWindow.OnDismissListener keypadDismissed = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (PhoneVerifyView.mPopupWindow != null)
						PayController.submitPhone();
				}
			});
		}
	};

	/**
	 * The game's handler, which gets the result: arg1 1 success, 2 canceled, 3 failure.
	 */
	public static Handler getmHandler() {
		return mHandler;
	}

	/**
	 * Opens the pay screen for one item; price in fen.
	 */
	public static void pay(Activity activity, String cpId, String appId, String payCode, String desc,
			int price, String extra, Handler handler) {
		mHandler = handler;
		ChannelActivity.desc = desc;
		ChannelActivity.price = price;
		OrderData.begin(cpId, appId, payCode, desc, price, extra);
		PayController.resetState();
		channle = 0;
		bControlCheckSequence = false;
		bControlCheckOrder = false;
		bSuccess = false;
		activity.startActivity(new Intent(activity, ChannelActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onMessage(msg);
			}
		};
		listener = new PayClickListener(this, handler);
		show(new PhonePayPanel(this));
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(countdown);
		super.onDestroy();
	}

	private void show(PaymentPanel panel) {
		this.panel = panel;
		setContentView(panel);
		panel.setBackClickListener(listener);
		back = panel instanceof PaymentResultView ? PaymentResultView.returnButton : PaymentPanel.backButton;
		focusFirstTile();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.post(new Runnable() {
			@Override
			public void run() {
				focusFirstTile();
			}
		});
	}

	/**
	 * A chooser's first tile asks for focus while it is built, which takes only where the device
	 * starts out of touch mode; once the panel's views are attached it asks again, and the
	 * highlight follows.
	 */
	private void focusFirstTile() {
		View firstTile = findViewById(panel instanceof WalletPayPanel ? 21 : 11);
		if (firstTile != null && firstTile.requestFocus())
			selectChannel(firstTile.getId());
	}

	private void selectChannel(int id) {
		if (panel instanceof PhonePayPanel)
			PhonePayPanel.selectChannel(id);
		else if (panel instanceof WalletPayPanel)
			WalletPayPanel.selectChannel(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		PayController controller = new PayController(this, handler);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (getWindow().getCurrentFocus() == null)
				break;
			controller.captureFocus();
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
				controller.moveUp();
			else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
				controller.moveDown();
			else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
				controller.moveLeft();
			else
				controller.moveRight();
			selectChannel(getWindow().getCurrentFocus().getId());
			return true;
		case KeyEvent.KEYCODE_BUTTON_A:
		case KeyEvent.KEYCODE_BUTTON_X:
			if (getWindow().getCurrentFocus() == null)
				break;
			controller.captureFocus();
			controller.activateFocused();
			return true;
		case KeyEvent.KEYCODE_BACK:
			back.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startCountdown(int seconds) {
		secondsLeft = seconds;
		PhoneVerifyView.showSec(secondsLeft);
		handler.removeCallbacks(countdown);
		handler.postDelayed(countdown, 1000);
	}

	private void onMessage(Message msg) {
		switch (msg.arg1) {
		case 0:
			AppUtils.showToast(this, (String) msg.obj);
			break;
		case 11:
			startCountdown(msg.arg2);
			break;
		case 88:
		case 89:
			PhoneVerifyView.editingPhone = msg.arg1 == 89;
			PhoneVerifyView.editingCode = msg.arg1 == 88;
			PhoneVerifyView.showKeypad(this);
			if (PhoneVerifyView.mPopupWindow != null)
				PhoneVerifyView.mPopupWindow.setOnDismissListener(keypadDismissed);
			break;
		case 91:
			AppUtils.sendResultAndFinish(this, msg.arg2 == 97 ? 1 : msg.arg2 == 98 ? 3 : 2, null);
			break;
		case 92:
			RememberNumberView remember = new RememberNumberView(this);
			popup = new PopupWindow(remember, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popup.showAtLocation((View) findViewById(1000), Gravity.CENTER, 0, 0);
			remember.setBackClickListener(listener);
			remember.findViewById(80).requestFocus();
			break;
		case 93:
			if (popup != null)
				popup.dismiss();
			break;
		case 95:
			show(new WalletPayPanel(this));
			break;
		case 96:
			handler.removeCallbacks(countdown);
			PayController.resetState();
			show(new PhonePayPanel(this));
			break;
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
			onReply(msg.arg1 - 100, (String) msg.obj);
			break;
		case 105:
			if (panel instanceof ScanPayView) {
				bSuccess = true;
				ScanPayView.afterPay();
			} else if (panel instanceof PayingView) {
				bSuccess = "paid".equals(msg.obj);
				show(new PaymentResultView(this, bSuccess));
			}
			break;
		}
	}

	/**
	 * A pay server's reply to a request of the given type: 0 phone bill (told apart by
	 * PayController.requestType), 1 to 3 the scan orders, 4 the remembered number (told apart by
	 * PayController.requestMode).
	 */
	private void onReply(int type, String reply) {
		if (pd != null)
			pd.dismiss();
		boolean codeRequest = type == 0 && PayController.requestType == 1
				|| type == 4 && PayController.requestMode == 0;
		boolean payment = type == 0 && PayController.requestType == 3 || type == 4 && !codeRequest;
		Map<String, String> fields = reply == null ? null : AppUtils.parseQueryString(reply);
		if (fields == null || !"0".equals(fields.get("result"))) {
			boolean codeCheck = type == 0 && PayController.requestType == 3
					|| type == 4 && PayController.requestMode == 1;
			if (codeRequest)
				PayController.canSubmit = true;
			else if (payment)
				PayController.inPayment = true;
			AppUtils.showToast(this, reply == null ? "网络连接失败，请稍后重试"
					: codeCheck ? "验证码错误，请重新输入" : "请求失败，请稍后重试");
			return;
		}
		if (fields.containsKey("orderno"))
			OrderData.setOrderNo(fields.get("orderno"));
		if (type == 0 && PayController.requestType == 0) {
			NumericKeypad keypad = new NumericKeypad(this, handler);
			keypad.setKeyClickListener(listener);
			show(new PhoneVerifyView(this, desc, price, keypad,
					AppUtils.createQrCodeBitmap(this, fields.get("payurl")), handler));
		} else if (codeRequest) {
			if (fields.containsKey("payinfo"))
				OrderData.setPayInfo(fields.get("payinfo"));
			PayController.inPayment = true;
			startCountdown(60);
			PhoneVerifyView.verifyCode.requestFocus();
		} else if (type == 4 && PayController.requestMode == 1) {
			String key = fields.get("key");
			AppUtils.writeDataFile(this, OrderData.getPhone() + "=" + key);
			OrderData.setSmsCode(key);
			PhoneVerifyView.hideLine2(this);
			PayController.paid = true;
			PayController.inPayment = true;
			PhoneVerifyView.ok.requestFocus();
		} else if (payment) {
			show(new PayingView(this));
			checkOrder(false);
		} else {
			show(new ScanPayView(this, type + 1, desc, price + "",
					AppUtils.createQrCodeBitmap(this, fields.get("url"))));
			checkOrder(true);
		}
	}

	/**
	 * Asks the order's status every few seconds until it is final (a scan order: until it is paid),
	 * the check is stopped, or another order takes its place.
	 */
	private void checkOrder(final boolean scan) {
		final String orderNo = OrderData.getOrderNo();
		if (scan)
			bControlCheckSequence = false;
		else
			bControlCheckOrder = false;
		new Thread() {
			@Override
			public void run() {
				while (!(scan ? bControlCheckSequence : bControlCheckOrder)
						&& orderNo.equals(OrderData.getOrderNo())) {
					AppUtils.sleepQuietly(2000);
					String reply = PaymentRequester.post(STATUS_URL, "orderno=" + orderNo);
					Object status = reply == null ? null : AppUtils.parseQueryString(reply).get("status");
					if ("paid".equals(status) || !scan && "failed".equals(status)) {
						AppUtils.sendHandlerMessage(handler, 105, 0, (String) status);
						return;
					}
				}
			}
		}.start();
	}
}
