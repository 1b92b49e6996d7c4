/*
 * Reads an optional XML file at a fixed system path and publishes the clock package and activity
 * names it finds through public static fields. Check is the entry point: it stops if the file is
 * absent or has already been read, and otherwise calls decodeXmlFileExtendCustom.
 * ExtendedCustomEnable becomes true only when that parse reaches the end of the document without a
 * caught exception. Each name value has its own Enable flag, set when that value is read, so a
 * caller can use one override without the other. isReadXML is set after every parse attempt, so
 * later Check calls skip parsing.
 */
package com.talletia.appwidget.hfweather;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ExtendConfigHelper {
    /**
     * Controls only whether diagnostic log lines are written; parsing behaves the same either way.
     */
    private static boolean DEBUG = true;
    public static final String EXTEND_CONFIG_PATH = "/system/etc/custom_config/app";
    private static final String TAG = "ExtendConfigHelper";
    private static final String CONFIG_MIFAVOR_XML = "/system/etc/custom_config/app/ZTEHFWeather/configWeather.xml";
    /**
     * Set after any parse attempt, including a failed one, so a file that fails once is never
     * parsed again in this process.
     */
    private static boolean isReadXML = false;
    public static boolean ExtendedCustomEnable = false;
    public static String exCfgClockPackagesName = "";
    public static String exCfgClockActivityName = "";
    public static boolean ExCfgClockPackagesNameEnable = false;
    public static boolean ExCfgClockActivityNameEnable = false;

    public static void Check(Context context) {
        File file = new File(CONFIG_MIFAVOR_XML);
        // A missing file returns before isReadXML is set, so each later Check repeats the
        // existence test.
        if (!file.exists()) {
            if (DEBUG) {
                Log.d(TAG, "file is not exist!");
                return;
            }
            return;
        }
        if (isReadXML || !decodeXmlFileExtendCustom(context, file)) {
            return;
        }
        ExtendedCustomEnable = true;
    }

    public static boolean decodeXmlFileExtendCustom(Context context, File file) {
        FileInputStream fileInputStream = null;
        boolean success = false;
        try {
            fileInputStream = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the pull parser take the encoding from the XML declaration or
            // its default.
            parser.setInput(fileInputStream, null);
            int next;
            do {
                next = parser.next();
                if (next == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Each start tag is matched by its name attribute first and by its tag name
                    // second; a matching name attribute on a tag other than "string" is only
                    // logged.
                    String attributeValue = parser.getAttributeValue(null, "name");
                    if ("config_clock_packages_name".equals(attributeValue)) {
                        if ("string".equals(name)) {
                            // nextText moves the parser to the matching end tag; if the same key
                            // appears twice, the later value replaces the earlier one.
                            exCfgClockPackagesName = String.valueOf(parser.nextText());
                            ExCfgClockPackagesNameEnable = true;
                        } else if (DEBUG) {
                            Log.e(TAG, "other tyle=" + name);
                        }
                    } else if ("config_clock_activity_name".equals(attributeValue)) {
                        if ("string".equals(name)) {
                            exCfgClockActivityName = String.valueOf(parser.nextText());
                            ExCfgClockActivityNameEnable = true;
                        } else if (DEBUG) {
                            Log.e(TAG, "other tyle=" + name);
                        }
                    }
                }
            } while (next != XmlPullParser.END_DOCUMENT);
            // Reached only when the loop ends at END_DOCUMENT, so any caught exception leaves the
            // result false.
            success = true;
        } catch (NullPointerException e) {
            Log.e(TAG, "failed parsing " + file, e);
        } catch (NumberFormatException e) {
            Log.e(TAG, "failed parsing " + file, e);
        } catch (XmlPullParserException e) {
            Log.e(TAG, "failed parsing " + file, e);
        } catch (IOException e) {
            Log.e(TAG, "failed parsing " + file, e);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "failed parsing " + file, e);
        }
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
            }
        }
        // Fields already filled before an exception keep their values and their Enable flags even
        // though false is returned.
        isReadXML = true;
        return success;
    }
}
