package mobi.zendanix.sdk.csdk.pay;

import mobi.zendanix.sdk.csdk.pay.model.PackageCheckResult;

public interface PackageCheckCallback {
    void onResult(PackageCheckResult result);
}
