package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The success body of enableLocation: the location settings are satisfied, so it answers true.
 */
public final class ResultCallback implements Function1 {
    public final ChannelResult result;

    public ResultCallback(int id, ChannelResult result) {
        this.result = result;
    }

    @Override
    public Object invoke(Object response) {
        result.success(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
