/*
 * Checks Utils's theme lookups against a real theme pack installed in setUp and a package that is
 * not installed. A colour, drawable or nine-patch the pack lacks, or any name in the missing
 * package, gives the caller's default, null or the app's own resource. NATIVE graphics let the
 * tests compare bitmap pixels rather than drawable objects.
 */
package com.talletia.appwidget.hfweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.android.launcher.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {
    private static final String THEME = "com.example.theme";
    private static final String MISSING = "com.example.missing";
    /**
     * Pixel colour of the app's own weather_seperator, so seeing it proves the fallback resource
     * id was applied.
     */
    private static final int OWN_SEPERATOR = 0xFFB0BEC5;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Launcher.install();
        Launcher.installTheme("target/theme.ap_");
    }

    private static int pixel(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void colourFallsBackWhereNameOrPackageIsMissing() {
        // The last call names a colour the pack has but asks a missing package; both missing cases
        // return the default 1 unchanged.
        assertEquals(0xFFFF8A80, Utils.getColor(context, THEME, "weather_date_text_color", 1));
        assertEquals(1, Utils.getColor(context, THEME, "weather_week_text_color", 1));
        assertEquals(1, Utils.getColor(context, MISSING, "weather_date_text_color", 1));
    }

    @Test
    public void drawableIsNullWhereNameOrPackageIsMissing() {
        assertNotNull(Utils.getBackgroundDrawable(context, THEME, "weather_time_seperator"));
        assertNull(Utils.getBackgroundDrawable(context, THEME, "weather_seperator"));
        assertNull(Utils.getBackgroundDrawable(context, MISSING, "weather_time_seperator"));
    }

    @Test
    public void backgroundFallsBackToTheDefaultResource() {
        View view = new View(context);
        Utils.setBackgroundDrawable(view, THEME, "weather_seperator", R.drawable.weather_seperator);
        assertEquals(OWN_SEPERATOR, pixel(view));
        Utils.setBackgroundDrawable(view, MISSING, "weather_time_seperator", R.drawable.weather_seperator);
        assertEquals(OWN_SEPERATOR, pixel(view));
    }

    @Test
    public void fourViewsShareTheThemedDrawableElseEachGetsTheDefault() {
        View[] views = {new View(context), new View(context), new View(context), new View(context)};
        Utils.setBackgroundDrawable(views[0], views[1], views[2], views[3], THEME, "weather_time_seperator",
                R.drawable.weather_seperator);
        assertEquals(0xFFFFC107, pixel(views[0]));
        // assertSame shows the four views get one shared drawable instance, so a level set through
        // one view shows on all four.
        assertSame(views[0].getBackground(), views[3].getBackground());

        // With the package missing, each view gets the default resource instead.
        Utils.setBackgroundDrawable(views[0], views[1], views[2], views[3], MISSING, "weather_time_seperator",
                R.drawable.weather_seperator);
        for (View view : views) {
            assertEquals(OWN_SEPERATOR, pixel(view));
        }
    }

    @Test
    public void ninePatchIsThePacksElseTheDefault() {
        assertNotNull(Utils.getNinePatchDrawable(context, THEME, "weather_widget_bg", null));
        // weather_time_seperator is in the pack, as the drawable test shows, but it is not given
        // back as a nine-patch, so the null default comes back.
        assertNull(Utils.getNinePatchDrawable(context, THEME, "weather_time_seperator", null));
        assertNull(Utils.getNinePatchDrawable(context, MISSING, "weather_widget_bg", null));
    }

    @Test
    public void themePackageNameIsStoredWithTheDefaultUntilSet() {
        // setUp's installTheme does not change this answer; only setThemePackageName does.
        assertEquals("com.android.launcher", Utils.getThemePackageName(context));
        Utils.setThemePackageName(context, THEME);
        assertEquals(THEME, Utils.getThemePackageName(context));
    }
}
