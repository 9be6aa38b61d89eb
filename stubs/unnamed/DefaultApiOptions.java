// Stand-in for Google Play services' "no options" value of an API client.
package unnamed;

public final class DefaultApiOptions {
    public static final DefaultApiOptions NONE = new DefaultApiOptions();

    private DefaultApiOptions() {
    }
}
