package unnamed;

/**
 * The callbacks a database runs through when it is created, opened or migrated, with the schema
 * version and the identity hashes the stored schema is checked against.
 */
public abstract class OpenDelegate {
    public final int version;
    public final String identity;
    public final String legacyIdentity;

    protected OpenDelegate(int version, String identity, String legacyIdentity) {
        this.version = version;
        this.identity = identity;
        this.legacyIdentity = legacyIdentity;
    }

    public abstract void create(Connection connection);

    public abstract void drop(Connection connection);

    public abstract void onCreate(Connection connection);

    public abstract void onOpen(Connection connection);

    public abstract void onPreMigrate(Connection connection);

    public abstract void onPostMigrate(Connection connection);

    public abstract CheckResult check(Connection connection);
}
