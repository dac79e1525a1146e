/*
 * Forwards an error report from the runtime to the client SDK's LogManager, tagged with the game
 * tag set. It does this only when SDKData.hasGalaClient is set.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.SDKData;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rendario.galaclientsdk.data.GalaTags;
import com.rendario.galaclientsdk.log.LogManager;

public class SubmitLogs implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {

		if (SDKData.hasGalaClient) {

			String funcName = "";
			int errCode = -1;
			String errContent = "";

			try {
				funcName = args[0].getAsString();
				errCode = args[1].getAsInt();
				// The third argument, the error content, is optional. If reading the arguments
				// fails, the name stays empty and the code stays -1.
				if (args.length > 2) {
					errContent = args[2].getAsString();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Empty or missing content selects the commitError overload that takes false in place
			// of a message.
			if (errContent == null || errContent.isEmpty()) {
				LogManager.getInstance().commitError(ctx.getActivity(), funcName, GalaTags.getInstance().addGameTag().commit(), errCode,false);
			}else{
				LogManager.getInstance().commitError(ctx.getActivity(), funcName, GalaTags.getInstance().addGameTag().commit(), errCode,errContent);
			}
		}

		return null;
	}

}
