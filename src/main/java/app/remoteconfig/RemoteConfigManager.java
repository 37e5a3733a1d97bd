/*
 * Holds the remote configuration state shared across the app: a loaded flag, a listener list and
 * an analytics handle, with one instance created lazily through Companion.getGet. AbTestCallback
 * sets the loaded flag and schedules AbTestNotifier for the listeners already registered. A
 * listener that registers after loading gets its own ListenerNotifier. These notifications are
 * launched in GlobalScope on the main dispatcher, so they arrive asynchronously on the main
 * thread.
 */
package app.remoteconfig;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lib.common.devinfo.AppConstants;
import n.s.a.devinfo.SpHelper;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>
 *     后台远程配置管理
 * </p>
 */
public final class RemoteConfigManager {
    /**
     * Set by AbTestCallback on a successful response; read at registration to decide whether a
     * late listener needs its own notification.
     */
    public boolean isConfigLoaded;
    /**
     * Plain ArrayList with no locking; the notifier coroutines iterate a copy of it.
     */
    public final ArrayList<ConfigUpdateListener> listeners = new ArrayList<>();
    public final FirebaseAnalytics analytics;

    /**
     * Static flag reported as the scene property of the ab_return event; starts true.
     */
    public static boolean isLaunchPage = true;

    public RemoteConfigManager() {
        analytics = FirebaseAnalytics.getInstance(AppConstants.getContext());
    }

    public static final Companion companion = new Companion(null);

    /**
     * LazyKt.lazy with only an initializer uses synchronized mode, so the first getGet call builds
     * exactly one manager, even across threads.
     */
    public static final Lazy<RemoteConfigManager> get$delegate = LazyKt.lazy(InstanceInitializer.INSTANCE);

    public final void registerRemoteConfigListener(@NotNull ConfigUpdateListener listener) {

        // contains detects duplicates with equals, by a linear scan of the list.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        } else {
            // Returning here keeps a repeated registration from calling onConfigUpdate a second
            // time.
            return;
        }
        // AbTestNotifier only reaches listeners present when it runs, so a listener added after
        // loading gets its own single callback here, delivered asynchronously on the main thread.
        if (isConfigLoaded) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ListenerNotifier(listener, null));//launch, 主线程
        }
    }

    /**
     * 配置已加载时, 通知新注册的listener
     */
    public static final class ListenerNotifier extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        public final ConfigUpdateListener listener;

        public ListenerNotifier(ConfigUpdateListener listener, Continuation<? super ListenerNotifier> completion) {
            super(2, (Continuation) completion);
            this.listener = listener;
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object it) {
            ResultKt.throwOnFailure(it);
            // Notifies only the one listener captured at registration.
            listener.onConfigUpdate();
            return Unit.INSTANCE;
        }

        @Override
        @NotNull
        public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
            return (Continuation<Unit>) (Continuation) new ListenerNotifier(listener, (Continuation<? super ListenerNotifier>) completion);
        }

        @Override
        public final Object invoke(@NotNull CoroutineScope coroutine, Continuation<? super Unit> completion) {
            return ((ListenerNotifier) (Continuation) ListenerNotifier.this.create(coroutine, completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    public static final class Companion {

        public static final KProperty<Object>[] $$delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            properties[0] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "get", "getGet()Lcom/lib/common/remoteconfig/RemoteConfigManager;"));
            $$delegatedProperties = properties;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        public final RemoteConfigManager getGet() {
            // The first call runs InstanceInitializer; later calls return the same manager.
            return get$delegate.getValue();
        }

        public final boolean isFirstTime() {
            // Returns true when nothing has been stored; AbTestCallback writes false on its
            // failure paths.
            return SpHelper.INSTANCE.get("is_firstTime", true).booleanValue();
        }

    }

    /**
     * <p>
     *     远程配置更新监听器
     * </p>
     */
    public interface ConfigUpdateListener {
        /**
         * <p>
         *     配置文件更新回调.
         * </p>
         */
        void onConfigUpdate();
    }
}
