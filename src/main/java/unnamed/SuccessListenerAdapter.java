package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The success listener that hands the task's result to its body.
 */
public final class SuccessListenerAdapter implements PendingTask.SuccessListener {
    public final Function1 body;

    public SuccessListenerAdapter(int id, Function1 body) {
        this.body = body;
    }

    @Override
    public void onSuccess(Object result) {
        body.invoke(result);
    }
}
