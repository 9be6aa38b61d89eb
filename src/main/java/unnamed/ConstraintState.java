package unnamed;

/**
 * The state a constraint reports; SatisfiedState when it is met.
 */
public interface ConstraintState {
}
