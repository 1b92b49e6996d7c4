/*
 * Every activity-manager call except getConfiguration does nothing and answers null here, unlike
 * the system service.
 */
package com.android.server.am;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;

import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the system's activity manager: getConfiguration answers the application's current
 * configuration (Robolectric's own answers null). Registered in robolectric.properties.
 */
@Implements(value = ActivityManagerNative.class, isInAndroidSdk = false)
public class ShadowActivityManagerNative {
    @Implementation
    protected static IActivityManager getDefault() {
        return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                new Class<?>[] {IActivityManager.class},
                (proxy, method, args) -> "getConfiguration".equals(method.getName())
                        ? RuntimeEnvironment.getApplication().getResources().getConfiguration() : null);
    }
}
