/*
 * Shows only the customer service text from the string resources, in a plain TextView that is the
 * whole content view.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CustomerServiceActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.customer_service);
		setContentView(text);
	}
}
