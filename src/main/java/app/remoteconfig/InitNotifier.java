/*
 * Coroutine body that calls onConfigUpdate on each listener held by the given manager. invoke
 * builds a fresh instance through create and runs invokeSuspend straight away with Unit. It has no
 * suspension points, so it finishes in one pass.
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

/**
 * 通知所有的监听者
 */
public final class InitNotifier extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final RemoteConfigManager manager;

    public InitNotifier(RemoteConfigManager manager, Continuation<? super InitNotifier> completion) {
        super(2, (Continuation) completion);
        this.manager = manager;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object it) {
        ResultKt.throwOnFailure(it);
        // A listener that registers another while iterating the live ArrayList would cause a
        // ConcurrentModificationException. The copy avoids that and limits this round to listeners
        // present when it starts.
        for (RemoteConfigManager.ConfigUpdateListener listener : new ArrayList<RemoteConfigManager.ConfigUpdateListener>(manager.listeners)) {
            listener.onConfigUpdate();
        }
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
        // A fresh instance bound to the same manager is made for each start.
        return (Continuation<Unit>) (Continuation) new InitNotifier(manager, (Continuation<? super InitNotifier>) completion);
    }

    @Override
    public final Object invoke(@NotNull CoroutineScope coroutine, Continuation<? super Unit> completion) {
        return ((InitNotifier) (Continuation) create(coroutine, completion)).invokeSuspend(Unit.INSTANCE);
    }
}
