/*
 * Packs two two-argument suspend lambdas into one class, picked by caseId. Case 0 holds a
 * ConstraintTarget and, when run, logs a constraints-changed message for it under
 * ConstraintTracker.TAG. Case 1 takes a ConstraintState and yields true unless that state is a
 * SatisfiedState. Each invoke first has create build a fresh instance that carries the argument or
 * the captured target, then runs invokeSuspend on that copy.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConstraintsChangedLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 selects the logging case and is set by the ConstraintTarget constructor; 1 selects the
     * state test and is set by the arity constructor.
     */
    public final int caseId;
    /**
     * Case 0 holds the captured ConstraintTarget; case 1 holds the ConstraintState passed to
     * invoke, stored on the copy made by create.
     */
    public Object payload;

    public ConstraintsChangedLambda(ConstraintTarget target, Continuation continuation) {
        super(2, continuation);
        this.caseId = 0;
        this.payload = target;
    }

    @Override
    public final Object invoke(Object x, Object x2) {
        // Case 1 expects a ConstraintState as the first argument and case 0 a CoroutineScope, so a
        // caller must pass the type matching the case.
        switch (this.caseId) {
            default: {
                return ((ConstraintsChangedLambda)this.create((ConstraintState)x, (Continuation)x2)).invokeSuspend(Unit.INSTANCE);
            }
            case 0: 
        }
        return ((ConstraintsChangedLambda)this.create((CoroutineScope)x, (Continuation)x2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        switch (this.caseId) {
            default: {
                // Arity 2 through the second constructor gives caseId 1, so the copy keeps the
                // state test with the new argument as payload.
                ConstraintsChangedLambda constraintsChangedLambda = new ConstraintsChangedLambda(2, continuation);
                constraintsChangedLambda.payload = object;
                return constraintsChangedLambda;
            }
            case 0: 
        }
        return new ConstraintsChangedLambda((ConstraintTarget)this.payload, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Neither branch below suspends, so each returns its result directly rather than this
        // marker.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.caseId) {
            default: {
                ResultKt.throwOnFailure(object);
                // For example, a SatisfiedState payload gives false, while any other
                // ConstraintState, or null, gives true.
                if (!((ConstraintState)this.payload instanceof SatisfiedState)) {
                    return true;
                }
                return false;
            }
            case 0: 
        }
        ResultKt.throwOnFailure(object);
        ConstraintTarget target = (ConstraintTarget)this.payload;
        Logger.get().log(ConstraintTracker.TAG, "Constraints changed for " + target);
        return Unit.INSTANCE;
    }

    public ConstraintsChangedLambda(int arity, Continuation continuation) {
        super(arity, continuation);
        this.caseId = 1;
    }
}
