package air.ane.yijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.ane.sdkbase.RequestPermissionsActivity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.limboworks.yijie.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The Android entry points in front of the game: the Application, the channel splash and the permission gates. */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {
    private static final String[] NEEDED = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void firstLaunch() {
        ReflectionHelpers.setStaticField(RequestPermissionsActivity.class, "mInitActivity", null);
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theApplicationIsTheChannelsAndTheSplashLeadsToTheGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GalaSFOnlineApplication);
        Activity splash = Robolectric.buildActivity(YijieSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppEntry.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedPermissionsStartTheGameOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NEEDED);
        Activity gate = Robolectric.buildActivity(YijieRequestPermissionsActivity.class).setup().get();
        assertEquals(AppEntry.class.getName(), started(gate));
        Activity again = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void askedPermissionsStartTheGameWhenGrantedAndExplainWhenDenied() {
        Activity gate = Robolectric.buildActivity(YijieRequestPermissionsActivity.class).setup().get();
        String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        shadowOf(gate).getNextStartedActivity();
        gate.onRequestPermissionsResult(366356, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertEquals("权限不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        gate.onRequestPermissionsResult(366356, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(AppEntry.class.getName(), started(gate));
    }
}
