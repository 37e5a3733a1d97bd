/*
 * When run, sends BillingResults.NO_RESULT to the emitter's pending target. An emitter that is not
 * a ResultEmitterImpl throws ClassCastException.
 */
package app.billing.client;

public final class EmitResultRunnable implements Runnable {
    public final ResultEmitter emitter;

    public EmitResultRunnable(ResultEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void run() {
        ((ResultEmitterImpl) emitter).pending.j(BillingResults.NO_RESULT);
    }
}
