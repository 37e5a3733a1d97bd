/*
 * Initializer handed to LazyKt.lazy in RemoteConfigManager. invoke builds a new manager on each
 * call, and the lazy wrapper calls it only once.
 */
package app.remoteconfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceInitializer extends Lambda<RemoteConfigManager> implements Function0<RemoteConfigManager> {
    public static final InstanceInitializer INSTANCE = new InstanceInitializer();

    public InstanceInitializer() {
        super(0);
    }

    public final RemoteConfigManager invoke() {
        return new RemoteConfigManager();
    }
}
