/*
 * Checks which pay channels PurchaseHelper offers for an item, given the SIM's state, its operator
 * code and the item's codes in the pay data read from the app. setUp reads the pay data once per
 * test and takes the shadow TelephonyManager. Each test sets the SIM through it, then answers()
 * asks all eight capableOf checks and joins their results into one string of 0s and 1s.
 */
package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PurchaseHelperTest {
	private Context context;
	private PayData payData;
	private ShadowTelephonyManager sim;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		payData = PayData.readPayData(context);
		sim = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
	}

	/**
	 * Sets the state to ready as well as the operator code; the last test shows that an operator
	 * code alone, with the SIM absent, counts as no SIM.
	 */
	private void insertSim(String operator) {
		sim.setSimState(TelephonyManager.SIM_STATE_READY);
		sim.setSimOperator(operator);
	}

	/** Switch, CMG, MM, Unicom, Telecom channel, Telecom carrier, Alipay, 360, as 0 and 1. */
	private String answers(String id) {
		boolean[] all = {
			PurchaseHelper.capableOfSwitchPurchase(context, payData, id),
			PurchaseHelper.capableOfCMGPurchase(context, payData, id),
			PurchaseHelper.capableOfMMPurchase(context, payData, id),
			PurchaseHelper.capableOfUnicomPurchase(context, payData, id),
			PurchaseHelper.capableOfTelecomChannelPurchase(context, payData, id),
			PurchaseHelper.capableOfTelecomCarrierPurchase(context, payData, id),
			PurchaseHelper.capableOfAlipayPurchase(context, payData, id),
			PurchaseHelper.capableOfQihu360Purchase(context, payData, id) };
		StringBuilder text = new StringBuilder();
		// Characters follow the array order, so "00010011" means Unicom, Alipay and 360 answered
		// true and the rest false.
		for (boolean answer : all)
			text.append(answer ? '1' : '0');
		return text.toString();
	}

	@Test
	public void eachAnswerFollowsTheSimCarrierAndTheItemsCodes() {
		// Under one operator the answer still depends on the item: under 46001 item 2 adds Unicom
		// but item 1 does not. Alipay and 360 are true in every case shown.
		insertSim("46001");
		assertEquals("00010011", answers("2"));
		assertEquals("00000011", answers("1"));
		insertSim("46007");
		assertEquals("11100011", answers("1"));
		assertEquals("00000011", answers("2"));
		insertSim("46011");
		assertEquals("00001011", answers("2"));
		assertEquals("00000111", answers("3"));
	}

	@Test
	public void withoutAReadySimOnlyAlipayAnd360Remain() {
		// The operator code is set but the state is ABSENT, so only the two channels that ignore
		// the SIM answer true.
		sim.setSimOperator("46000");
		sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("00000011", answers("1"));
	}
}
