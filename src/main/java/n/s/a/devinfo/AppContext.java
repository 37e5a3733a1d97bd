/*
 * Keeps the process-wide Application in a static field and hands out it or its application
 * context. isDebug reads a Boolean from a property delegate that the static initializer builds.
 */
package n.s.a.devinfo;

import android.app.Application;
import android.content.Context;

import java.util.Objects;

import q.q.c.m_2;
import q.q.c.w;

public final class AppContext {
    public static final AppContext instance;
    public static Application app;

    public static final q.u.h_2<Object>[] properties;
    public static final q.r.c isDebugDelegate;

    public final boolean isDebug() {
        return ((Boolean)isDebugDelegate.a(this, properties[0])).booleanValue();
    }

    public static final Application getApp() {
        return app;
    }


    public static final Context getContext() {
        // Throws NullPointerException if app has not been assigned yet.
        return app.getApplicationContext();
    }

    static { q.u.h_2[] propertyArray = new q.u.h_2[1];
        // properties[0] describes the isDebug property and is passed to the delegate on each read.
        m_2 isDebugProperty = new m_2(w.a(AppContext.class), "isDebug", "isDebug()Z");
        Objects.requireNonNull(w.a);
        propertyArray[0] = isDebugProperty;
        properties = propertyArray;

        instance = new AppContext();
        isDebugDelegate = new q.r.a();
    }

}
