/*
 * Checks the com.utils helpers in a Robolectric app. SystemShared saves and reads each value type
 * in the prefs named after the package and ignores a null context. SystemFile reports and deletes
 * files. SystemApp inspects installed packages and starts the launch activity only for a package
 * that exists.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SystemHelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sharedValuesRoundTripInThePackagePrefs() {
        // Each type has its own overload, and the type of the default passed to the read picks the
        // matching getter.
        SystemShared.saveValue(app, "int", 7);
        // 7 << 40 is 7696581394432, past the int range, so a cut to int would fail the check.
        SystemShared.saveValue(app, "long", 7L << 40);
        SystemShared.saveValue(app, "float", 1.5f);
        SystemShared.saveValue(app, "string", "text");
        SystemShared.saveValue(app, "boolean", true);
        assertEquals(7, SystemShared.getValue(app, "int", 0));
        assertEquals(7L << 40, SystemShared.getValue(app, "long", 0L));
        // 1.5 is exact in float, so a zero delta works.
        assertEquals(1.5f, SystemShared.getValue(app, "float", 0f), 0f);
        assertEquals("text", SystemShared.getValue(app, "string", ""));
        assertTrue(SystemShared.getValue(app, "boolean", false));
        // Five entries show that each key went into the package-named prefs and nothing else was
        // written there.
        assertEquals(5, app.getSharedPreferences("com.valvavan.school", 0).getAll().size());

        // With a null context the save is dropped and the read returns the default, 3, without
        // throwing.
        SystemShared.saveValue(null, "int", 9);
        assertEquals(3, SystemShared.getValue(null, "int", 3));
    }

    @Test
    public void fileExistsUntilDeletedAndANullOrEmptyPathIsNone() throws Exception {
        // createTempFile really creates the file on disk.
        String path = File.createTempFile("school", ".tmp").getPath();
        assertTrue(SystemFile.isFileExist(path));
        assertTrue(SystemFile.deleteFile(path));
        assertFalse(SystemFile.isFileExist(path));
        // A second delete finds nothing and returns false.
        assertFalse(SystemFile.deleteFile(path));
        // The cast picks the String overload for null.
        assertFalse(SystemFile.isFileExist((String) null));
        assertFalse(SystemFile.deleteFile(""));
    }

    @Test
    public void appInspectsPackagesAndOpensOnlyALaunchableOne() {
        String own = app.getPackageName();
        String absent = "com.example.absent";
        assertTrue(SystemApp.isAppInstalled(app, own));
        assertFalse(SystemApp.isAppInstalled(app, absent));
        // The app's own package is reported as installed in internal storage, and a missing one as
        // TYPE_NULL.
        assertEquals(SystemApp.TYPE_DATA, SystemApp.getInstallLocation(app, own));
        assertEquals(SystemApp.TYPE_NULL, SystemApp.getInstallLocation(app, absent));
        // INTERNET is granted to the app under test, and CAMERA is not.
        assertTrue(SystemApp.checkAppPermission(app, own, Manifest.permission.INTERNET));
        assertFalse(SystemApp.checkAppPermission(app, own, Manifest.permission.CAMERA));
        assertFalse(SystemApp.isSystemSignature(app, own));

        // Robolectric records the started intent instead of running it; its target is the launch
        // activity.
        assertTrue(SystemApp.openApp(app, own));
        assertEquals("com.valvavan.school.gameMain",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SystemApp.openApp(app, absent));
        // The earlier call took the only queued intent, so null shows that the absent package
        // started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
