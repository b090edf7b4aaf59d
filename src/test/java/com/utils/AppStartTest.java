/*
 * Checks what Android sets up before any screen opens. The Application is PreferenceManager, which
 * has opened the private animalsound preferences and an editor. The manifest's launch intent names
 * StartActivity.
 */
package com.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void androidCreatesTheApplicationWhichOpensItsPreferencesAndLaunchesStartActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PreferenceManager);
        // getSharedPreferences returns one object per name within a process, so assertSame holds
        // only if the static field holds that preferences object.
        assertSame(app.getSharedPreferences("animalsound", Context.MODE_PRIVATE), PreferenceManager.preferences);
        assertNotNull(PreferenceManager.editor);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.ralvotec.calendar.StartActivity", launch.getComponent().getClassName());
    }
}
