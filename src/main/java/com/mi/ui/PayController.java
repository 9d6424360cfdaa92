/*
 * Drives a remote-controlled payment screen: maps view ids to actions, moves focus between views
 * by id arithmetic, and sends order, verification-code and payment requests through
 * PaymentRequester, whose replies come back via the shared handler. The activity, handler and all
 * flow flags are public static fields shared with other classes and across instances, and each
 * constructor call overwrites the activity and handler. The navigation methods act on focusId, so
 * captureFocus or setFocusId must run first. Flags set by the phone-entry steps (id 34,
 * submitPhone) decide what the confirm action (id 35) requests.
 */
package com.mi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.mi.order.OrderData;
import com.mi.order.PaymentRequester;
import com.mi.ui.payment.PhoneVerifyView;
import com.mi.util.AppUtils;
import com.mi.util.PhoneUtil;

import java.util.Map;

public class PayController {
	
	/**
	 * Static so the static request methods can use it; reassigned by every construction.
	 */
	private static Activity activity;
	/**
	 * Per instance and 0 until set; no navigation or action case handles 0, so nothing happens
	 * before it is set.
	 */
	private int focusId;
	public static boolean busy = false;
	/**
	 * Gates the get-code action (id 34); set false once a code request has actually been sent.
	 */
	public static boolean canSubmit = true;
	/**
	 * The confirm action (id 35) sends a request only while this is true; it is cleared once a
	 * request has been sent.
	 */
	public static boolean inPayment = false;
	/**
	 * Last type passed to requestCode: 1 for a fresh code, 3 for paying with an entered code.
	 */
	public static int requestType = 0;
	public static int phoneCheckResult = 0;
	/**
	 * Last mode passed to requestPayment: 0 code, 1 bind, 2 pay, matching the tvcode, tvbind and
	 * tvpay URLs used with them.
	 */
	public static int requestMode = 0;
	/**
	 * Set by startBinding, cleared by startCodeRequest; at id 35 it picks a bind request over
	 * requestCode(3).
	 */
	public static boolean binding = false;
	public static boolean needsCode = true;
	/**
	 * Set when a stored code exists for the entered phone, so id 35 goes straight to the tvpay
	 * request.
	 */
	public static boolean paid = false;
	
	static Handler handler;
	/**
	 * Assigns static fields through this, so the newest controller's activity and handler serve
	 * all static calls.
	 */
	public PayController(Activity _activity,Handler _handler)
	{
		this.activity = _activity;
		this.handler = _handler;
	}
	
	/**
	 * Does nothing when offline; type tags the request: 0 order id, 1 to 3 one per payment
	 * channel.
	 */
	private void requestOrder(String param,String url,int type)
	{		
		if (AppUtils.checkNetworkAvailable(activity))
		{
			ChannelActivity.pd = AppUtils.showProgressDialog(activity,"生成订单中，请等待。。。");
			PaymentRequester.request(activity, param, url, type,handler);
		}
	}
	
	/**
	 * Returns false only when offline; true means the request was handed to PaymentRequester, not
	 * that it succeeded.
	 */
	public static boolean requestCode(int type,String msg)
	{
		boolean success = true;
		if(AppUtils.checkNetworkAvailable(activity))
		{
			ChannelActivity.pd = AppUtils.showProgressDialog(activity,msg);
			requestType = type;
			// A fresh code request clears the previous order number, verify code and pay info so
			// the new body does not carry them.
			if(requestType == 1)
			{
				OrderData.setOrderNo("");
				OrderData.setVerifyCode("");
				OrderData.setPayInfo("");
			}
			// The body is built from OrderData's current fields, so setters must run before this
			// call.
			String requestData = OrderData.buildRequest();
			Log.e("requestData", requestData);
			String url = "http://tv.payhost.example:6520/mobilecode/mobilecode";
			// PaymentRequester type is always 0 here, whatever requestType is.
			PaymentRequester.request(activity, requestData, url, 0,handler);
		}
		else
			success = false;
		return success;
	}
	
	/**
	 * Same contract as requestCode, but mode 0 clears the SMS code and order number and the
	 * request goes out as type 4.
	 */
	public static boolean requestPayment(int mode,String url,String msg)
	{
		boolean success = true;
		if(AppUtils.checkNetworkAvailable(activity))
		{
			ChannelActivity.pd = AppUtils.showProgressDialog(activity,msg);
			requestMode = mode;
			if(requestMode == 0)
			{
				OrderData.setSmsCode("");
				OrderData.setOrderNo("");
			}
			String requestData = OrderData.buildPayRequest();
			PaymentRequester.request(activity, requestData, url, 4, handler);
		}
		else
			success = false;
		return success;
	}
	
	/**
	 * Looks the id up in the PhoneVerifyView popup's content; if the popup holds no such view the
	 * lookup yields null and the call throws.
	 */
	private void focusDialogView(int resId)
	{
		View view = PhoneVerifyView.mPopupWindow.getContentView().findViewById(resId);
		view.isFocusable();
		view = PhoneVerifyView.mPopupWindow.getContentView().findViewById(resId);
		view.requestFocus();
	}
	
	/**
	 * For 33 and 34 the view is probed first; if that throws, a target is chosen from the previous
	 * focusId: from 31 or 32 it becomes 35, from 35 it becomes 31. Example: moving down from 31
	 * aims at 33; if 33 is absent, focus lands on 35.
	 */
	private void focusMainView(int resId)
	{
		if(resId == 33 || resId == 34)
		{
			try
			{
				View view = activity.findViewById(resId);
				view.setFocusable(true);
			}
			catch(Exception ex)
			{
				if(focusId == 31 || focusId == 32)
					resId = 35;
				else if(focusId == 35)
					resId = 31;
			}
		}
		// Other ids get no fallback, so a missing view throws here.
		View view = activity.findViewById(resId);
		view.setFocusable(true);
		view = activity.findViewById(resId);
		view.requestFocus();
	}
	
	/**
	 * Marks a bind flow, then asks tvcode for a code with mode 0; canSubmit drops only if the
	 * request was sent.
	 */
	public static void startBinding()
	{
		boolean success = false;
		binding = true;
		AppUtils.sendHandlerMessage(handler, 93, 0,null);
		String url = "http://unipay.payhost.example:5511/unipay/tvcode";
		success = requestPayment(0,url,"获取验证码，请等待。。。");
		canSubmit = !success;
	}
	
	/**
	 * The SMS code is cleared only after requestCode has built its request body.
	 */
	public static void startCodeRequest()
	{
		boolean success = false;
		binding = false;
		AppUtils.sendHandlerMessage(handler, 93, 0,null);
	    success = requestCode(1,"获取验证码，请等待。。。");
		canSubmit = !success;
		OrderData.setSmsCode("");
	}
	
	/**
	 * The positive button only cancels; the negative one runs ConfirmClickListener.
	 */
	public static void showUnpaidDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
		.setTitle(
		"支付提示").setMessage("支付尚未完成，确定放弃支付？");
		builder.setPositiveButton("取消", new CancelClickListener()).create();
		builder.setNegativeButton("确定",  new ConfirmClickListener()).create();
		builder.show();
	}
	
	/**
	 * Handles the keypad submit key (211). While the phone is being edited it validates the number
	 * with PhoneUtil and sets the flags id 35 reads; otherwise it moves the cursor to the end of
	 * the code and focuses ok.
	 */
	public static void submitPhone()
	{
		if(PhoneVerifyView.phoneInput.getText() == null || PhoneVerifyView.phoneInput.getText().equals(""))
			PhoneVerifyView.phoneInput.setText("");
		if(PhoneVerifyView.verifyCode.getText() == null || PhoneVerifyView.verifyCode.getText().equals(""))
			PhoneVerifyView.verifyCode.setText("");
		
		PhoneVerifyView.showKeypad(activity);
		
		if(PhoneVerifyView.editingPhone && !PhoneVerifyView.editingCode)
		{
			PhoneVerifyView.phoneInput.setSelection(PhoneVerifyView.phoneInput.getText().toString().length());
			PhoneVerifyView.GetCode.requestFocus();
			String phoneStr = PhoneVerifyView.phoneInput.getText().toString();
			int checkResult = PhoneUtil.getPhoneType(phoneStr);
			// Type 2 looks for a stored code: the stored data parses as a query string keyed by
			// phone number.
			if(checkResult == 2)
			{
				OrderData.setPhone(phoneStr);
				String codeData = "";
				if(AppUtils.initDataDir(activity))
					codeData = AppUtils.getValidStoredData(activity);
				
				if(codeData == null || codeData.equals(""))
					needsCode = true;
				else
				{
					Map<String,String> map = AppUtils.parseQueryString(codeData);
					if(map.containsKey(phoneStr))
					{
						String code = map.get(phoneStr);
						// Phone known with an empty code: focus the code field and clear needsCode
						// so id 34 requests a code directly.
						if(code == null || code.equals(""))
						{
							OrderData.setSmsCode("");
							PhoneVerifyView.verifyCode.requestFocus();
							PhoneVerifyView.phoneInput.setText(phoneStr);
							needsCode = false;
						}
						else
						{
							// Phone known with a code: preset it, hide the second line and set
							// paid and inPayment so the next confirm pays via tvpay.
							OrderData.setSmsCode(code);
							PhoneVerifyView.hideLine2(activity);
							paid = true;
							inPayment = true;
							PhoneVerifyView.ok.requestFocus();
						}
					}
					else
					{
						OrderData.setSmsCode("");
						PhoneVerifyView.showLine2(activity);
						canSubmit = true;
						needsCode = true;
					}
				}
			}
			else if (checkResult == 1 || checkResult == 3)
			{
				OrderData.setPhone(phoneStr);
				OrderData.setSmsCode("");
				PhoneVerifyView.showLine2(activity);
				canSubmit = true;
			}
			else
				AppUtils.sendHandlerMessage(handler, 0, 0, "请输入正确的手机号码");
			
			// The accepting branches store the number first; the invalid branch does not.
			if(!phoneStr.equals(OrderData.getPhone()))
				AppUtils.sendHandlerMessage(handler, 11, 10,null);
		}
		else
		{
			PhoneVerifyView.verifyCode.setSelection(PhoneVerifyView.verifyCode.getText().toString().length());
			PhoneVerifyView.ok.requestFocus();
		}
		
		// Runs on every path, ending both edit modes.
		busy = false;
		PhoneVerifyView.editingPhone = false;
		PhoneVerifyView.editingCode = false;
	}
	
	/**
	 * Restores every static flag to its initial value; activity and handler are left as they are.
	 */
	public static void resetState()
	{
		busy = false;
		canSubmit = true;
		inPayment = false;
		requestType = 0;
		phoneCheckResult = 0;
		requestMode = 0;
		binding = false;
		needsCode = true;
		paid = false;
	}
	
	public void captureFocus()
	{
		// getCurrentFocus returns null when nothing has focus, which makes this throw.
		focusId = activity.getCurrentFocus().getId();
	}
	
	public void setFocusId(int pos)
	{
		focusId = pos;
	}
	
	/**
	 * Keypad ids 200–211 form three rows of four (200–203, 204–207, 208–211): down adds 4, and the
	 * bottom row wraps to the top, e.g. 209 becomes 201. Main-screen ids step by a fixed offset,
	 * e.g. 21 becomes 24.
	 */
	public void moveDown()
	{
		switch (focusId)
		{
		case 10:
		case 12:
		case 20:
		case 23:
		case 30:
		case 34:
		case 80:
			focusMainView(focusId + 1);
			break;
		case 11:
		case 22:
		case 31:
		case 32:
		case 33:
			focusMainView(focusId + 2);
			break;
		case 21:
			focusMainView(focusId + 3);
			break;
		case 200:
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 207:
			focusDialogView(focusId + 4);
			break;
		case 208:
		case 209:
		case 210:
		case 211:
			focusDialogView(focusId - 8);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Dispatches a view id to its action; ids with no case do nothing.
	 */
	public void performAction(int pressId)
	{
		// Becomes true only when a request was actually sent; it then clears canSubmit or
		// inPayment.
		boolean b = false;
		switch (pressId)
		{
		case 10:
			AppUtils.sendHandlerMessage(handler, 91, 99, null);
			break;
		case 11:
			requestOrder(OrderData.orderIdParam,
					"http://tv.payhost.example:6520/mobilecode/getOrderid", 0);
			break;
		case 12:
			AppUtils.sendHandlerMessage(handler, 95, 0, null);
			break;
		case 13:
			// Channel 0 requests an order id and channel 1 sends message 95; other channels do
			// nothing.
			switch (ChannelActivity.channle)
			{
			case 0:
				requestOrder(OrderData.orderIdParam,
						"http://tv.payhost.example:6520/mobilecode/getOrderid", 0);
				break;
			case 1:
				AppUtils.sendHandlerMessage(handler, 95, 0, null);
				break;
			}
			break;
		case 20:
			// Over 3000 of OrderData's elapsed time sends message 91 with 99; otherwise message
			// 96.
			if (OrderData.getElapsedTime() > 3000)
			{
				AppUtils.sendHandlerMessage(handler, 91, 99, null);
			}
			else
			{
				AppUtils.sendHandlerMessage(handler, 96,0,null);
			}
			break;
		case 21:// 请求微信支付
			requestOrder(OrderData.payParam,
					"http://weixin.payhost.example:2888/wxapppay/wxnp", 1);
			break;
		case 22:// 请求支付宝支付
			requestOrder(
					OrderData.payParam,
					"http://alipay.payhost.example:9915/alipaymobileqrcode/alipaycode",
					2);
			break;
		case 23: // 请求联动优势支付
			requestOrder(OrderData.payParam,
					"http://umpaywyone.payhost.example:9185/umpaywyone/umpayone",
					3);
			break;
		case 24: // 按所选渠道发起支付
			// Channels 2 to 4 send the same requests as ids 21 to 23.
			switch (ChannelActivity.channle)
			{
			case 2:
				requestOrder(
						OrderData.payParam,
						"http://weixin.payhost.example:2888/wxapppay/wxnp",
						1);
				break;
			case 3:
				requestOrder(
						OrderData.payParam,
						"http://alipay.payhost.example:9915/alipaymobileqrcode/alipaycode",
						2);
				break;
			case 4:
				requestOrder(
						OrderData.payParam,
						"http://umpaywyone.payhost.example:9185/umpaywyone/umpayone",
						3);
				break;
			}
			break;
		case 30:
			AppUtils.sendHandlerMessage(handler, 96,0,null);
			break;
		case 31:
		case 32:
			AppUtils.sendHandlerMessage(handler, 89, 0,null);
			break;
		case 33:
			AppUtils.sendHandlerMessage(handler, 88, 0,null);
			break;
		case 34:
			if(canSubmit)
			{
				String phoneNo = PhoneVerifyView.phoneInput.getText().toString();
				OrderData.setPhone(phoneNo);
				phoneCheckResult = PhoneUtil.getPhoneType(phoneNo);
				if (phoneCheckResult == 2)
				{
					if(needsCode)
					{
					   // With needsCode and a usable data directory, message 92 is sent instead of
					   // a request; b stays false, so canSubmit stays true.
					   if(AppUtils.initDataDir(activity))
						 AppUtils.sendHandlerMessage(handler, 92, 0,null);
					   else
						   b = requestCode(1,"获取验证码，请等待。。。");
					}
					else
						b = requestCode(1,"获取验证码，请等待。。。");

				}
				else if (phoneCheckResult == 1 || phoneCheckResult == 3)
				{
					b = requestCode(1,"获取验证码，请等待。。。");
				}
				else if (phoneCheckResult == -1)
				{
					AppUtils.sendHandlerMessage(handler, 0, 0, "请输入正确的手机号码");
					// Returns before canSubmit is touched; types other than 1, 2, 3 and -1 leave b
					// false.
					return;
				}
				canSubmit = !b;
			}
			break;
		case 35:
			if (inPayment)
			{
				if(paid)
				{
					b = requestPayment(2,"http://unipay.payhost.example:5511/unipay/tvpay","支付中，请等待。。。");
					
				}
				else
				{
					String smsCode = PhoneVerifyView.verifyCode.getText()
							.toString();
					OrderData.setVerifyCode(smsCode);
					
					// Only 4- or 6-digit codes proceed; any other length shows a hint and returns
					// with inPayment unchanged.
					if (smsCode.length() == 4 || smsCode.length() == 6)
					{
						if(binding)
						{
							b = requestPayment(1,"http://unipay.payhost.example:5511/unipay/tvbind","绑定设备中，请等待。。。");
						}
						else
						{
							b = requestCode(3,"正在支付，请等待。。");
						}
					}
					else
					{
						AppUtils.sendHandlerMessage(handler, 0, 0, "请输入验证码");
						return;
					}
				}
				// Stays true when offline, so pressing confirm again retries.
				inPayment = !b;
			}
			else
			{
				if(PhoneVerifyView.phoneInput.getText().toString() == null || PhoneVerifyView.phoneInput.getText().toString().equals(""))
					AppUtils.sendHandlerMessage(handler, 0, 0, "请输入正确手机号，点击获取验证码");
				else
					AppUtils.sendHandlerMessage(handler, 0, 0, "请先获取验证码，再确认支付");
			}
			break;
		case 40: // 支付结果查询
			// bSuccess chooses message 91 with argument 97 or 98.
			ChannelActivity.bControlCheckOrder = true;
			if (ChannelActivity.bSuccess)
			{
				AppUtils.sendHandlerMessage(handler, 91, 97,null);
			}
			else
			{
				AppUtils.sendHandlerMessage(handler, 91, 98,null);
			}

			break;
		case 50:// 取消支付-退出支付流程
			showUnpaidDialog();
			break;
		case 60:
			ChannelActivity.bControlCheckSequence = true;
			AppUtils.sendHandlerMessage(handler, 91,97,null);
			break;
		case 80:
			startBinding();
			break;
		case 81:
			startCodeRequest();
			break;
		// Keypad ids map to key values: 200–202 give 1–3, 203 gives 0, 204–206 give 4–6, 207 gives
		// 10, and 208–210 give 7–9.
		case 200:
			PhoneVerifyView.onKeyPressed(1);
			break;
		case 201:
			PhoneVerifyView.onKeyPressed(2);
			break;
		case 202:
			PhoneVerifyView.onKeyPressed(3);
			break;
		case 203:
			PhoneVerifyView.onKeyPressed(0);
			break;
		case 204:
			PhoneVerifyView.onKeyPressed(4);
			break;
		case 205:
			PhoneVerifyView.onKeyPressed(5);
			break;
		case 206:
			PhoneVerifyView.onKeyPressed(6);
			break;
		case 207:
			PhoneVerifyView.onKeyPressed(10);
			break;
		case 208:
			PhoneVerifyView.onKeyPressed(7);
			break;
		case 209:
			PhoneVerifyView.onKeyPressed(8);
			break;
		case 210:
			PhoneVerifyView.onKeyPressed(9);
			break;
		case 211:
			submitPhone();
			break;
		}
	}

	/**
	 * Keypad: the top row wraps to the bottom (+8), other rows go up 4; e.g. 201 becomes 209.
	 */
	public void moveUp()
	{
		switch (focusId)
		{
		case 11:
		case 21:
		case 31:
		case 81:
			focusMainView(focusId - 1);
			break;
		case 12:
		case 13:
		case 22:
		case 32:
		case 33:
		case 34:
		case 35:
			focusMainView(focusId - 2);
			break;
		case 23:
		case 24:
			focusMainView(focusId - 3);
			break;
		case 200:
		case 201:
		case 202:
		case 203: 
			focusDialogView(focusId + 8);
			break;
		case 204:
		case 205:
		case 206:
		case 207:
		case 208:
		case 209:
		case 210:
		case 211:
			focusDialogView(focusId - 4);
			break;
		}
	}

	/**
	 * Keypad: the first column (200, 204, 208) wraps to the row's last key (+3); other keys step
	 * left by 1.
	 */
	public void moveLeft()
	{
		switch (focusId)
		{
		case 12:
		case 22:// 支付宝支付
		case 23: // 联动优势支付
		case 32:
		case 34:
			focusMainView(focusId - 1);
			break;
		case 200:
		case 204:
		case 208:
			focusDialogView(focusId + 3);
			break;
		case 201:
		case 202:
		case 203:// 数字0
		case 205:
		case 206:
		case 207:
		case 209:
		case 210:
		case 211: // 提交按钮
			focusDialogView(focusId - 1);
			break;
		}
	}

	/**
	 * Keypad: the last column (203, 207, 211) wraps to the row's first key (−3), e.g. 211 becomes
	 * 208.
	 */
	public void moveRight()
	{
		switch (focusId)
		{
		case 11:
		case 21:
		case 22:// 支付宝支付
		case 31:
		case 33:
			focusMainView(focusId + 1);
			break;
		case 200:
		case 201:
		case 202:
		case 204:
		case 205:
		case 206:
		case 208:
		case 209:
		case 210:
			focusDialogView(focusId + 1);
			break;
		case 203:
		case 207:
		case 211: // 提交按钮
			focusDialogView(focusId - 3);
			break;
		}
	}

	/**
	 * Acts as if the focused view were clicked, using the stored focusId.
	 */
	public void activateFocused()
	{
		performAction(focusId);
	}
}
