/*
 * Asks for runtime permissions one at a time from the string array passed in the "permissions"
 * extra, and finishes only after every queued permission is granted. Each grant moves to the next
 * permission in the queue. A denial the system may still prompt for repeats the same request. A
 * denial the system will no longer prompt for shows a dialog that sends the user to the app's
 * settings page, and onResume requests the same permission again on return. When the queue is
 * empty the activity finishes and calls the SDK's initAfter.
 */
package com.zenvono.pay.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.dialog.TipDialog;
import com.zenvono.pay.listener.OnDialogClickListener;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public class CheckPermissionActivity extends Activity {
    private static  final String TAG = "CheckPermissionActivity";
    /**
     * Set when the user is sent to the settings screen, so the next onResume repeats the pending
     * request once and then clears the flag.
     */
    private boolean isGoPermissionControl=false;
    private List<String> permissionList;
    public static final int REQUESTPERMISSION=100;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present; empty or null entries are dropped, so an extra of ["A", "",
        // "B"] becomes the queue [A, B].
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        permissionList=new ArrayList<>();
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission)){
                permissionList.add(permission);
            }
        }

        singleRequestPermissions();
    }

    /**
     * The permission currently being asked for; it stays set after a denial so the same one is
     * requested again, and it is cleared only when it is granted.
     */
    private String nextPermission;

    /**
     * 申请权限 一个一个申请 不主动放弃
     */
    private void singleRequestPermissions() {

        if (permissionList.size()>0&&nextPermission==null){
            nextPermission=permissionList.remove(0);
        }
        if (nextPermission!=null){
            requestPermissions(new String[]{nextPermission},REQUESTPERMISSION);
        }else {
            // Reached when the queue is empty and nothing is pending, meaning every queued
            // permission was granted or none was passed; exceptions from initAfter are caught and
            // printed so they do not propagate out of this method.
            finish();
            try{
                ZenvoNoPaySDK.getInstance().initAfter();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        // Only one permission is requested per call, so index 0 holds its result; an empty
        // grantResults array, which Android delivers for an interrupted request, is ignored.
        if (requestCode==REQUESTPERMISSION&&grantResults.length>0){
            if (grantResults[0]==PackageManager.PERMISSION_DENIED){
                // No rationale after a denial means the system will not show the prompt again, so
                // the user has to grant it from the settings page.
                if (!shouldShowRequestPermissionRationale(permissions[0])){
                   //选择了始终不再询问
                    showTipDialog();
                }else {
                    singleRequestPermissions();
                }
            }else {
                nextPermission=null;
                singleRequestPermissions();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isGoPermissionControl){
            singleRequestPermissions();
            isGoPermissionControl=false;
        }
    }

    private void showTipDialog() {
        final TipDialog dialog = new TipDialog(this,"","","去提交");
        dialog.setContentChar("需要存储权限和获取手机信息权限，否则会导致游戏运行异常，您需要手动授权！");
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void OnCancelListener() {
                dialog.dismiss();

            }

            @Override
            public void OnAffirmListener() {
                //从 APP进入应用权限申请界面
                Intent packageURI = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                packageURI.setData(uri);
                startActivity(packageURI);
                isGoPermissionControl = true;

                dialog.dismiss();
            }
        });
        // With the cancel button hidden, back-cancel disabled and onBackPressed doing nothing, the
        // confirm button is the only way past this dialog.
        dialog.hideCancel();
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        //申请权限不能退出
    }

}
