/*
 * Vibrates the device through VibratorUtil, using the integer taken from the first argument.
 */
package air.ane.sdkbase.functions;

import air.ane.utils.VibratorUtil;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class VibrationFunction implements FREFunction {

    @Override
    public FREObject call(FREContext ctx, FREObject[] args) {

        int times;
        try {
            // Any of the four runtime read errors sets times to 0, so the device does not vibrate.
            times = args[0].getAsInt();
        } catch (IllegalStateException e) {
            times = 0;
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            times = 0;
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            times = 0;
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            times = 0;
            e.printStackTrace();
        }

        // Zero and negative values are skipped, so only a positive value reaches VibratorUtil.
        if (times > 0) {
            VibratorUtil.vibrate(ctx.getActivity(), times);
        }

        return null;
    }

}
