package unnamed;

/**
 * A database connection handed to an OpenDelegate's callbacks.
 */
public interface Connection {
}
