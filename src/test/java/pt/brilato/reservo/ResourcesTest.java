/*
 * Runs under Robolectric to check that the app's packaged Android resources resolve as expected.
 * It covers the app label, launcher icons, theme and splash attributes, dev-server settings, and
 * bundled images and fonts looked up by name, and it confirms that every generated R field maps
 * back to its own resource name. Theme checks go through one helper that applies a style and reads
 * attributes, so each test indexes the result by argument position.
 */
package pt.brilato.reservo;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();
  private final String pkg = app.getPackageName();

  /**
   * A fresh theme per call keeps attributes from other styles out, and force=true lets the style
   * override any attribute already present; index i of the returned array holds the value for
   * attrs[i].
   */
  private TypedArray styled(int style, int... attrs) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    return theme.obtainStyledAttributes(attrs);
  }

  @Test
  public void appLabelAndLauncherIcons() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("reservo", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertNotNull(res.getDrawable(info.icon, null));
    assertNotNull(res.getDrawable(info.roundIconRes, null));
  }

  @Test
  public void appTheme() {
    assertEquals(R.style.AppTheme, app.getApplicationInfo().theme);
    TypedArray a = styled(R.style.AppTheme, android.R.attr.editTextBackground,
        android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark);
    // The 0 default stands for an unresolved attribute, so a missing editTextBackground fails here
    // instead of passing silently.
    assertEquals(R.drawable.rn_edit_text_material, a.getResourceId(0, 0));
    assertEquals(res.getColor(R.color.colorPrimary, null), a.getColor(1, 0));
    assertEquals(res.getColor(R.color.colorPrimaryDark, null), a.getColor(2, 0));
  }

  @Test
  public void splashScreen() {
    TypedArray a = styled(R.style.Theme_App_SplashScreen,
        android.R.attr.windowSplashScreenBackground, android.R.attr.windowSplashScreenAnimatedIcon);
    assertEquals(res.getColor(R.color.splashscreen_background, null), a.getColor(0, 0));
    assertEquals(R.drawable.splashscreen_logo, a.getResourceId(1, 0));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
  }

  @Test
  public void devServer() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
  }

  @Test
  public void bundledImageByName() {
    // getIdentifier resolves by name at runtime and returns 0 when nothing matches, which is what
    // the unknown-name check relies on.
    int id = res.getIdentifier("node_modules_exporouter_assets_error", "drawable", pkg);
    assertEquals(R.drawable.node_modules_exporouter_assets_error, id);
    assertNotNull(res.getDrawable(id, null));
    assertEquals(0, res.getIdentifier("node_modules_unknown", "drawable", pkg));
  }

  @Test
  public void bundledFontAndKeepList() throws Exception {
    int id = res.getIdentifier("node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial", "raw", pkg);
    assertEquals(R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial, id);
    // openRawResource throws if the entry cannot be opened, so opening and closing the stream
    // shows the font file is packaged.
    res.openRawResource(id).close();
    String keep = new String(res.openRawResource(R.raw.keep).readAllBytes());
    // Passing keep as the message prints the whole file when the pattern is absent.
    assertTrue(keep, keep.contains("\"@drawable/node_modules_*,@raw/node_modules_*\""));
  }

  @Test
  public void everyFieldOfRNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field f : type.getDeclaredFields()) {
        // R style fields hold underscores where resource names have dots, so
        // Theme_App_SplashScreen is compared as Theme.App.SplashScreen.
        String name = type == R.style.class ? f.getName().replace('_', '.') : f.getName();
        // getInt(null) reads the static id, and the expected name takes the form
        // package:type/entry.
        assertEquals(pkg + ":" + type.getSimpleName() + "/" + name, res.getResourceName(f.getInt(null)));
      }
    }
  }
}
