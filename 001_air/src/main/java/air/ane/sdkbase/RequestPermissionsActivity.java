/*
 * Gates game start on runtime permissions. On API 23 and later it requests whichever listed
 * permissions are missing; a denial shows a dialog that either opens the app's system settings or
 * kills the process, and on return from settings it rechecks and closes the app if any permission
 * is still missing. Once everything is granted, on older APIs, or for packages containing
 * ".nearme.gamecenter", it starts the package's AppEntry activity and finishes itself. The static
 * mInitActivity records the first instance to launch the game, so any other instance goes to the
 * doWhenActivityDuplicate hook instead.
 */
package air.ane.sdkbase;

import air.ane.utils.AppUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionsActivity extends Activity {
    private AlertDialog dialog;
    /**
     * Static, so it is shared by every instance in the process; it is set only after
     * doWhenActivityNormal runs.
     */
    private static Activity mInitActivity = null;

    private static final int PERMISSIONS_REQUEST_GALA = 366356;
    private static final int GOTOAPPSETTING_REQUEST_GALA = 366357;
    /**
     * Both checkPermission and onActivityResult walk this array, so an entry added here is
     * requested and rechecked in both places.
     */
    private String[] permissionList = new String[] { Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
 
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.e("ANE" ,"checkPermission");
        // 包名含 .nearme.gamecenter 时跳过检查权限
        if (this.getPackageName().contains(".nearme.gamecenter")) {
            removeDuplicateActivityAndInitGame();
            finish();
        } else {
            checkPermission();
        }
    }
 
    private void checkPermission(){
        // Runtime permission checks start at API 23 (M); older devices go straight to game launch.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            Log.e("ANE" ,"检查权限");
            List<String> need2RequestPermissions = new ArrayList<>();
            for(int i = 0;i<permissionList.length;i++){
                // Only ungranted entries are requested; if just storage is missing, the request
                // asks for WRITE_EXTERNAL_STORAGE alone.
                if(ContextCompat.checkSelfPermission(this,permissionList[i])!= PackageManager.PERMISSION_GRANTED){
                    need2RequestPermissions.add(permissionList[i]);
                }
            }
            if(need2RequestPermissions.size()!=0){
                Log.e("ANE" ,"need2RequestPermissions");
                // The answer arrives later in onRequestPermissionsResult, so the activity must
                // stay open here rather than finish.
                ActivityCompat.requestPermissions(this,need2RequestPermissions.toArray(new String[need2RequestPermissions.size()]), PERMISSIONS_REQUEST_GALA);
            }else{
                removeDuplicateActivityAndInitGame();
                finish();
            }
        }else{
            Log.e("ANE" ,"检查权限");
            removeDuplicateActivityAndInitGame();
            finish();
        }
    }
 
    /**
     * 当用户选择是否授权时执行
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    @SuppressLint("Override")  
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults){
        if(requestCode == PERMISSIONS_REQUEST_GALA){
            boolean flag = true;
            // Once one result is not granted the flag stays false, because the flag && test fails
            // from then on; an empty permissions array leaves it true and the game starts.
            for(int i=0;i<permissions.length;i++){
                if(flag
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    flag = true;
                }else{

                    flag = false;;
                }
                
            }
                if(flag){
                    removeDuplicateActivityAndInitGame();
                    finish();
                }else{
                    showDialogTipUserGoToAppSettting();
                }
            }
        }

    /**
     * 当权限不足时，导航至本APP的系统设置界面，引导用户手动添加权限。
     */
    private void goToAppSetting(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme URI points the settings action at this app's own details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Started for a result so that coming back from settings reaches onActivityResult with
        // GOTOAPPSETTING_REQUEST_GALA.
        startActivityForResult(intent, GOTOAPPSETTING_REQUEST_GALA);
    }

    /**
     * 当权限不足时， 弹出对话框提示用户至系统设置中添加权限。
     */
    private void showDialogTipUserGoToAppSettting(){
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must open settings
        // or end the process.
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.init_check_permission_dialog_title)
                .setMessage(R.string.init_check_permission_dialog_message)
                .setPositiveButton(R.string.init_check_permission_dialog_positive_button, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i){
                        goToAppSetting();
                    }
                })
                .setNegativeButton(R.string.init_check_permission_dialog_negative_button, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i){
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setCancelable(false)
                .show();
    }
 
 
    /**
     * 用户在进入系统设置为本应用授权后返回
     * 再次检查权限是否足够，若不足够则提示权限不足，并关闭应用
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
 
        // 从设置中返回
        if(requestCode == GOTOAPPSETTING_REQUEST_GALA){
            // resultCode is ignored; each permission is checked again directly, since the grant
            // state is what decides.
            List<String> need2RequestPermissions = new ArrayList<>();
            for(int i = 0;i<permissionList.length;i++){
                if(ContextCompat.checkSelfPermission(this,permissionList[i])!= PackageManager.PERMISSION_GRANTED){
                    need2RequestPermissions.add(permissionList[i]);
                }
            }
            if(need2RequestPermissions.size()!=0){
                Toast.makeText(getApplicationContext(), R.string.init_check_permission_fail_toast, Toast.LENGTH_LONG).show();
                AppUtil.CloseAPP(this);
            }else{
                removeDuplicateActivityAndInitGame();
                finish();
            }
        }
    }
    /**
     * 若已存在另一个实例，则交由doWhenActivityDuplicate处理；否则进入游戏。
     *
     */
    private void removeDuplicateActivityAndInitGame() {
        // The instance already recorded counts as normal too, so calling again from the same
        // activity launches the game again instead of treating it as a duplicate.
        if (mInitActivity == null || mInitActivity.equals(this))
        {
            doWhenActivityNormal();
            mInitActivity = this;
        }
        else
        {
            Log.e("InitActivity", "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            doWhenActivityDuplicate();
        }
    }
    /**
     * The target class name is the package name plus ".AppEntry", e.g. com.example.game gives
     * com.example.game.AppEntry; if that class is absent the stack trace is printed and no
     * activity starts.
     */
    protected void doWhenActivityNormal() {
        try {
            Class<?> cls = Class.forName(this.getPackageName() + ".AppEntry");
            Intent intent = new Intent(this, cls);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Empty by default for subclasses to override; every caller finishes the activity afterwards,
     * so a duplicate instance simply closes.
     */
    protected void doWhenActivityDuplicate() {}
}
