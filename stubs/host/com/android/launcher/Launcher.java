/*
 * Robolectric host for the widget: install registers a launcher package and the weather provider,
 * installTheme installs a packed theme and records its name in the launcher's package_name
 * preference, and fill loads CSV rows, skipping empty fields. startWidget inflates the widget into
 * a fresh Activity after install has run. idleUntil returns quietly after 500 rounds of 10 ms, so
 * callers must assert the result themselves.
 */
package com.android.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.weather.WeatherProvider;
import com.talletia.appwidget.hfweather.HFWeatherWidget;
import com.talletia.appwidget.hfweather.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for the launcher that hosts the widget, with Robolectric as the Android host:
 * mvn -q test -Dtest=Launcher -Dweather=stubs/weather.csv [-Dtheme=target/theme.ap_]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    public static final String PACKAGE = "com.android.launcher";
    public static final Uri WEATHER_URI = Uri.parse("content://hf.weather/weather");

    /** Installs the launcher's own package and the weather app's provider. */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = PACKAGE;
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = PACKAGE;
        launcher.applicationInfo.dataDir = new File(app.getApplicationInfo().dataDir, "../" + PACKAGE).getPath();
        launcher.applicationInfo.credentialProtectedDataDir = launcher.applicationInfo.dataDir;
        launcher.applicationInfo.targetSdkVersion = 25;
        shadowOf(app.getPackageManager()).installPackage(launcher);
        Robolectric.setupContentProvider(WeatherProvider.class, "hf.weather");
    }

    /** Installs the theme pack packed at apk and makes it the launcher's theme. */
    public static void installTheme(String apk) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo theme = app.getPackageManager().getPackageArchiveInfo(apk, 0);
        theme.applicationInfo.sourceDir = new File(apk).getAbsolutePath();
        theme.applicationInfo.publicSourceDir = theme.applicationInfo.sourceDir;
        shadowOf(app.getPackageManager()).installPackage(theme);
        app.createPackageContext(PACKAGE, 0).getSharedPreferences("package_name", 0).edit()
                .putString("package_name", theme.packageName).commit();
    }

    /** Inserts the rows of a CSV file whose first line names the columns; an empty field is null. */
    public static void fill(File csv) throws Exception {
        List<String> lines = Files.readAllLines(csv.toPath());
        String[] columns = lines.get(0).split(",");
        for (String line : lines.subList(1, lines.size())) {
            String[] fields = line.split(",", -1);
            ContentValues values = new ContentValues();
            for (int i = 0; i < columns.length; i++) {
                if (!fields[i].isEmpty()) {
                    values.put(columns[i], fields[i]);
                }
            }
            RuntimeEnvironment.getApplication().getContentResolver().insert(WEATHER_URI, values);
        }
    }

    /** Inflates the widget into an Activity's window and waits until it shows its data. */
    public static HFWeatherWidget startWidget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HFWeatherWidget widget = (HFWeatherWidget) LayoutInflater.from(activity)
                .inflate(R.layout.typeb_weather_widget, activity.findViewById(android.R.id.content), false);
        activity.setContentView(widget, widget.getLayoutParams());
        TextView cityName = widget.findViewById(R.id.widget_city_name);
        idleUntil(() -> cityName.getText().length() > 0);
        return widget;
    }

    /** Runs the main looper until done, while the widget's queries answer from their thread. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        install();
        if (System.getProperty("theme") != null) {
            installTheme(System.getProperty("theme"));
        }
        fill(new File(System.getProperty("weather", "stubs/weather.csv")));
        HFWeatherWidget widget = startWidget();
        print(widget);
        widget.measure(View.MeasureSpec.makeMeasureSpec(widget.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(widget.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888);
        widget.draw(new Canvas(bitmap));
        File png = new File("target/widget.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drawn: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            System.out.println(name + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getBackground() != null) {
            System.out.println(name + ": level " + view.getBackground().getLevel());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
