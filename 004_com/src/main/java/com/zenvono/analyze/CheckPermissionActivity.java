package com.zenvono.analyze;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

/**
 * Description: 检查权限
 */

public class CheckPermissionActivity extends Activity{
    String[] permission;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        permission = intent.getStringArrayExtra("permissions");
        requestPermissions(permission, 100);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                for (String permission : permissions) {
                    Log.e("CheckPermissionActivity", "permissions:" + permission);
                }
                for (int result : grantResults) {
                    Log.e("CheckPermissionActivity", "resulst:" + result);
                }
                //检查权限之后发送初始化事件
                DataFocus.sendInitEvent();
                finish();
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
