// Stand-in for the Android host's embedding of activities in an ActivityGroup (LocalActivityManager), which
// Robolectric cannot launch: each embedded activity is built and resumed under its id, and its window handed back.
package stubs.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
    private String currentId;
    @RealObject
    private LocalActivityManager real;

    /** Starts the activity of the intent under the id, or brings back the one of the same class already there. */
    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = started.get(id);
        if (controller != null && !controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
            destroyActivity(id, true);
            controller = null;
        }
        if (controller == null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
            started.put(id, controller);
        }
        currentId = id;
        // the group's own getCurrentActivity (Robolectric's ActivityGroup) names the activity shown
        Activity parent = ReflectionHelpers.getField(real, "mParent");
        if (parent instanceof ActivityGroup) Shadows.shadowOf((ActivityGroup) parent).setCurrentActivity(controller.get());
        return controller.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> controller = started.get(id);
        return controller == null ? null : controller.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : getActivity(currentId);
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    @Implementation
    protected Window destroyActivity(String id, boolean finish) {
        ActivityController<? extends Activity> controller = started.remove(id);
        if (controller == null) return null;
        if (id.equals(currentId)) currentId = null;
        if (finish) controller.get().finish();
        controller.pause().stop().destroy();
        return controller.get().getWindow();
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (String id : started.keySet().toArray(new String[0])) destroyActivity(id, finishing);
    }
}
