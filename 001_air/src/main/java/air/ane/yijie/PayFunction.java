/*
 * Starts an SDK payment from the order serial, product index and pay way, and reports the result
 * as pay_success or pay_fail callbacks tagged with the order serial; the listener reads the
 * orderSerial field when it fires.
 */
package air.ane.yijie;

import air.ane.log.LogHelper;
import air.ane.sdkbase.PayData;
import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public class PayFunction implements FREFunction {
	private String orderSerial;
	private int index;
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
    	// If argument parsing fails, payWay stays -1 so the description is used, and index keeps
    	// its earlier value.
    	int payWay = -1;
    	try{
	    	orderSerial = args[0].getAsString();
	    	index = args[1].getAsInt();
	    	payWay = args[2].getAsInt();
    	}catch(Exception e){
    		Log.e("ANE", Log.getStackTraceString(e));
    	}
    	String productName = PayData.getDescByIndex(index);
    	// Pay way 0 names the item by gem count: price 6 gives 60 followed by the gem label.
    	if(payWay==0)productName = PayData.getPriceByIndex(index)*10+"宝石";
        Log.i("PayFunction", "productName:"+productName+"  index:"+index);
        // The amount is price times 100, so price 6 sends 600, for quantity 1.
        SFOnlineHelper.pay(context.getActivity(),
                Integer.parseInt(""+ PayData.getPriceByIndex(index)*100),
                productName,
                1,
                orderSerial,
                "",
                new SFOnlinePayResultListener() {
                    public void onFailed(String msg) {
                    	Log.i("ANE", msg);
                    	// For the three channels listed, a failure is still reported as
                    	// pay_success; others get pay_fail plus a submitted pay log.
                    	if(SDKData.channelInfo.equals("DLW")||SDKData.channelInfo.equals("JG")||SDKData.channelInfo.equals("JG2"))SDKExtension.callback("pay_success{|}" + orderSerial);
                    	else {
                    		SDKExtension.callback("pay_fail{|}" + orderSerial);
                            LogHelper.submitPayLog(SDKData.context.getActivity(), "易接支付失败--》" + msg);
                    	}
                    }

                    public void onOderNo(String oderNo) {
                    	Log.i("ANE", oderNo);
                    }

                    public void onSuccess(String msg) {
                    	Log.i("ANE", msg);
                    	SDKExtension.callback("pay_success{|}" + orderSerial);
                    }
                }
        );
        return null;
    }
}
