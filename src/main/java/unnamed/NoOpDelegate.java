/*
 * Provides an OpenDelegate that only carries a version and two identity strings to its superclass;
 * each of its seven hooks, from create through check, rejects any call by throwing
 * IllegalStateException.
 */
package unnamed;

public final class NoOpDelegate extends OpenDelegate {
    /**
     * The constructor is the only usable member, handing its three values straight to
     * OpenDelegate.
     */
    public NoOpDelegate(final int version, final String identity, final String legacyIdentity) {
        super(version, identity, legacyIdentity);
    }

    @Override
    public final void create(final Connection connection) {
        // getClass() raises NullPointerException for a null connection before the state error, so
        // null and non-null callers fail with different exceptions.
        connection.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void drop(final Connection connection) {
        connection.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void onCreate(final Connection connection) {
        connection.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void onOpen(final Connection connection) {
        connection.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void onPreMigrate(final Connection connection) {
        connection.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void onPostMigrate(final Connection connection) {
        connection.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    /**
     * No CheckResult is ever produced; like the other hooks, this ends in the exception below.
     */
    @Override
    public final CheckResult check(final Connection connection) {
        connection.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }
}
