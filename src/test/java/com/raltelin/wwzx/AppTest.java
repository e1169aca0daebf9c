/*
 * Checks through Robolectric that the packaged app matches its build: package name, version,
 * label, icon, requested permissions and their message strings, the launcher activity and its
 * splash theme, resource IDs mapping back to their field names, and the window attributes of four
 * themes. JUnit builds a fresh instance per test, so `context` and `pm` are set up again each
 * time. The theme test does its checks through `assertTheme`.
 */
package com.raltelin.wwzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's identity, launch, permission texts and themes, through what aapt packaged. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final PackageManager pm = context.getPackageManager();

  @Test
  public void packageCarriesBuildIdentityLabelIconAndPermissions() throws Exception {
    PackageInfo info = pm.getPackageInfo(BuildConfig.APPLICATION_ID, PackageManager.GET_PERMISSIONS);
    assertEquals(BuildConfig.APPLICATION_ID, info.packageName);
    // `VERSION_CODE` widens to long, so `assertEquals(long, long)` compares it with
    // `getLongVersionCode()`.
    assertEquals(BuildConfig.VERSION_CODE, info.getLongVersionCode());
    assertEquals(BuildConfig.VERSION_NAME, info.versionName);
    assertEquals(context.getString(R.string.app_name), info.applicationInfo.loadLabel(pm).toString());
    // Compares raw resource IDs; the manifest icon must be exactly `R.drawable.icon`.
    assertEquals(R.drawable.icon, info.applicationInfo.icon);

    // `requestedPermissions` is filled only because `GET_PERMISSIONS` was passed above.
    List<String> asked = Arrays.asList(info.requestedPermissions);
    assertTrue(asked.contains(Manifest.permission.READ_PHONE_STATE));
    assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    // Substring checks on the message text, so they depend on the default-locale wording.
    assertTrue(context.getString(R.string.dcloud_permission_read_phone_state_message).contains("phone state"));
    assertTrue(context.getString(R.string.dcloud_permission_write_external_storage_message).contains("storage"));
  }

  @Test
  public void launchIntentStartsLauncherUnderSplash() throws Exception {
    Intent launch = pm.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
    assertNotNull(launch);
    // Reads the theme declared on the manifest entry for the launcher, not the theme the running
    // activity resolves.
    assertEquals(R.style.DCloudSplashTheme, pm.getActivityInfo(launch.getComponent(), 0).theme);

    // The launcher class is loaded by name, and `asSubclass` throws if it is not an Activity.
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // `setup()` drives the activity through create, start, resume and visible, so its window and
    // decor view exist.
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    TypedValue background = new TypedValue();
    // `resolveRefs` is true, so `resourceId` holds the drawable the theme's window background
    // points at.
    assertTrue(activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true));
    assertEquals(R.drawable.splash, background.resourceId);
    assertNotNull(activity.getWindow().getDecorView().getBackground());
  }

  @Test
  public void everyShippedIdResolvesToItsOwnName() throws Exception {
    Resources res = context.getResources();
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.string.class, R.style.class}) {
      for (Field field : type.getFields()) {
        if (field.getName().startsWith("agc_")) continue; // not shipped: see README
        int id = field.getInt(null);
        // Catches an ID whose resource entry has a different name; the type check relies on
        // `R.drawable` giving "drawable", and likewise for string and style.
        assertEquals(field.getName(), res.getResourceEntryName(id));
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
      }
    }
    // Loads every drawable field, with no name skipped, so an unloadable file fails with the field
    // name as its message.
    for (Field field : R.drawable.class.getFields()) {
      assertNotNull(field.getName(), context.getDrawable(field.getInt(null)));
    }
  }

  @Test
  public void themesAreOfTheKindTheirNamesSay() {
    // For example, the splash theme must be fullscreen and opaque, with `splash` as its
    // background.
    assertTheme(R.style.DCloudActivityTheme, false, false, 0);
    assertTheme(R.style.DCloudActivityWithSPlashTheme, false, false, R.drawable.splash);
    assertTheme(R.style.DCloudSplashTheme, true, false, R.drawable.splash);
    assertTheme(R.style.DCloudTranslucentTheme, false, true, 0);
  }

  /** Every theme has no title; splash, when given, is its window background. */
  private void assertTheme(int theme, boolean fullscreen, boolean translucent, int splash) {
    // A new theme holds only the style and its parents. Indexes 0 to 3 follow this attribute
    // order.
    TypedArray a = context.getResources().newTheme().obtainStyledAttributes(theme, new int[] {
        android.R.attr.windowBackground, android.R.attr.windowNoTitle,
        android.R.attr.windowFullscreen, android.R.attr.windowIsTranslucent});
    String name = context.getResources().getResourceEntryName(theme);
    // A zero `splash` only forbids the splash background; any other background passes.
    if (splash != 0) assertEquals(name, splash, a.getResourceId(0, 0));
    else assertFalse(name, a.getResourceId(0, 0) == R.drawable.splash);
    assertTrue(name, a.getBoolean(1, false));
    assertEquals(name, fullscreen, a.getBoolean(2, false));
    assertEquals(name, translucent, a.getBoolean(3, false));
    // Returns the array to the pool, so it must come after every read.
    a.recycle();
  }
}
