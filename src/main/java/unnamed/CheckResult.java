package unnamed;

/**
 * What OpenDelegate.check found of the stored schema.
 */
public final class CheckResult {
}
