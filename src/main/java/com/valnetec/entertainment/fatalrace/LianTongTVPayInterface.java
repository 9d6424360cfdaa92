/*
 * Starts a purchase of one item through ChannelActivity.pay on the UI thread and turns the handler
 * message it gets back into a PayResultListener code. An id absent from the pay data does nothing,
 * so the listener is never called.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mi.ui.ChannelActivity;

public class LianTongTVPayInterface {

    private static String cpID = "30014";// cp的id
    private static String appID = "117951314";// 游戏id

    public static void pay(final Activity activity, final PayData payData, final String id, final PayResultListener result) {
        if (payData.data.containsKey(id)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // item.rmb holds whole units, so an iap rmb attribute of 650 becomes 6 and is
                    // sent as 600.
                    PayData.ItemData item = payData.data.get(id);
                    Log.d("devtrace", "jinalile .........................."+item.liantongtvID+item.rmb.toString());
                    // Created inside runOnUiThread, so the no-argument Handler binds to the main
                    // looper; arg1 values 1, 2 and 3 map to succeed, cancel and fail, and any
                    // other value gives no callback.
                    Handler mHandler= new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                           switch(msg.arg1){
                               case 1:
                                   result.onPayResult(PayResultListener.RESULT_SUCCEED);
                                   break;
                               case 2:
                                   result.onPayResult(PayResultListener.RESULT_CANCELED);
                                   break;
                               case 3:
                                   result.onPayResult(PayResultListener.RESULT_FAILED);
                           }
                        }
                    };
                    // 价格单位为分
                    ChannelActivity.pay(activity, cpID, appID, item.liantongtvID, item.desc, Integer.valueOf(item.rmb)*100, "" , mHandler);
                }
            });
        }
    }
}
