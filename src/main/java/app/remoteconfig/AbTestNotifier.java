/*
 * Coroutine body that AbTestCallback launches on the main dispatcher after a successful response.
 * It calls onConfigUpdate on each listener registered with the manager at the moment it runs. It
 * has no suspension points, so invokeSuspend finishes in one pass and returns Unit.
 */
package app.remoteconfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AbTestNotifier extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final RemoteConfigManager manager;

    public AbTestNotifier(RemoteConfigManager manager, Continuation<? super AbTestNotifier> completion) {
        super(2, (Continuation) completion);
        this.manager = manager;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object it) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(it);
        // Iterates over a copy of the list, so a listener may register during this loop.
        for (RemoteConfigManager.ConfigUpdateListener listener : new ArrayList<RemoteConfigManager.ConfigUpdateListener>(manager.listeners)) {
            // An exception from one listener ends the loop, so listeners after it in the list are
            // not called.
            listener.onConfigUpdate();
        }
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
        // Each start gets a fresh instance bound to the same manager.
        return (Continuation<Unit>) (Continuation) new AbTestNotifier(manager, (Continuation<? super AbTestNotifier>) completion);
    }

    @Override
    public final Object invoke(@NotNull CoroutineScope coroutine, Continuation<? super Unit> completion) {
        return ((AbTestNotifier) (Continuation) create(coroutine, completion)).invokeSuspend(Unit.INSTANCE);
    }
}
