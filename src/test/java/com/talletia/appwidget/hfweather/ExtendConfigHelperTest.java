/*
 * Feeds decodeXmlFileExtendCustom small XML files written to temp files, then checks the static
 * fields it fills. Only string elements with the clock keys count, a repeated name keeps its last
 * value, and a file that breaks mid-parse returns false but keeps what was read before the break.
 */
package com.talletia.appwidget.hfweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtendConfigHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The flags are static and stay set after a test, so they are reset here to keep one
        // test's parse from showing up in the next.
        ExtendConfigHelper.ExCfgClockPackagesNameEnable = false;
        ExtendConfigHelper.ExCfgClockActivityNameEnable = false;
    }

    private static File write(String xml) throws Exception {
        // Each call makes a new temp file and none is deleted, so no two tests share a file.
        File file = File.createTempFile("configWeather", ".xml");
        try (FileWriter out = new FileWriter(file)) {
            out.write(xml);
        }
        return file;
    }

    @Test
    public void readsOnlyStringElementsAndTheLastOfEachName() throws Exception {
        // The integer element uses the activity key but is ignored, so its flag stays false; both
        // string elements set the package name, and the second, com.example.b, wins.
        assertTrue(ExtendConfigHelper.decodeXmlFileExtendCustom(context, write("<resources>"
                + "<integer name=\"config_clock_activity_name\">7</integer>"
                + "<string name=\"config_clock_packages_name\">com.example.a</string>"
                + "<string name=\"config_clock_packages_name\">com.example.b</string></resources>")));

        assertEquals("com.example.b", ExtendConfigHelper.exCfgClockPackagesName);
        assertTrue(ExtendConfigHelper.ExCfgClockPackagesNameEnable);
        assertFalse(ExtendConfigHelper.ExCfgClockActivityNameEnable);
    }

    @Test
    public void brokenFileKeepsWhatWasReadBefore() throws Exception {
        // The trailing unclosed tag makes the parse fail and return false, yet the activity name
        // read before it stays in place with its flag set.
        assertFalse(ExtendConfigHelper.decodeXmlFileExtendCustom(context, write("<resources>"
                + "<string name=\"config_clock_activity_name\">com.example.Clock</string><string")));

        assertEquals("com.example.Clock", ExtendConfigHelper.exCfgClockActivityName);
        assertTrue(ExtendConfigHelper.ExCfgClockActivityNameEnable);
    }
}
