/*
 * Maps integer facade types to class names read from an XML asset and builds instances of those
 * classes by reflection. loadConfig must run first to fill the table from each interface element.
 * createFacade then looks up the type, loads the named class and calls its constructor that takes
 * an Activity, passing the SDK's current context. All callers share one registry through
 * getInstance, so they all see the same table.
 */
package com.telvonix.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.util.Xml;

import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FacadeRegistry {

    /**
     * Maps a type number to a fully qualified class name. Only loadConfig fills it, and a later
     * entry with the same type replaces the earlier one.
     */
    private final SparseArray<String> facades = new SparseArray<>();
    private static FacadeRegistry instance;
    private static final String TAG = "a";

    private FacadeRegistry() {}

    /**
     * Creates the one registry lazily. The second null check inside the class lock stops two
     * threads that both saw null from each building their own instance.
     */
    public static FacadeRegistry getInstance() {
        if (instance == null) {
            synchronized (FacadeRegistry.class) {
                if (instance == null) {
                    instance = new FacadeRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 获取支持的接口名
     */
    private String getClassName(int type) {
        return facades.get(type);
    }

    /**
     * 判断是否支持接口
     */
    private boolean hasFacade(int type) {
        // indexOfKey returns a negative value when the key is absent, so any type that has an
        // entry counts as supported.
        return facades.indexOfKey(type) >= 0;
    }

    /**
     * 创建facade
     */
    public Object createFacade(int type) {
        // Returns null when the type is unknown, the class cannot be found, it has no Activity
        // constructor, or construction throws. Callers must check for null.
        try {
            if (!hasFacade(type)) {
                TPFLog.w(TAG, "not support facade:" + type);
                return null;
            }
            Class<?> facadeClass = Class.forName(getClassName(type));
            // Only a constructor taking exactly an Activity is looked up. Any failure here or in
            // newInstance falls to the generic catch and ends in null.
            Constructor<?> constructor = facadeClass.getDeclaredConstructor(Activity.class);
            return constructor.newInstance(TPFSdk.getInstance().getContext());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    void loadConfig(Context context) {
        // A missing asset leaves the table empty, so every later createFacade returns null.
        String config = TPFUtil.getAssetPropContent(context, "tpf_facade.config");
        if (config == null) {
            TPFLog.e(TAG, "facade config is null");
            return;
        }
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(config));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("interface".equals(parser.getName())) {
                            // Attributes are read by position: the first must hold the class name
                            // and the second the type. For an interface element with class x.Y
                            // first and type 3 second, this stores 3 -> x.Y. A non-numeric type
                            // throws NumberFormatException, which the catch below does not handle.
                            String clazz = parser.getAttributeValue(0);
                            int type = Integer.parseInt(parser.getAttributeValue(1));
                            facades.put(type, clazz);
                            TPFLog.d(TAG, "support facade: type:" + type
                                    + "; name:" + clazz);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

}
