/*
 * An empty ConstraintState with no fields or methods of its own.
 */
package unnamed;

public final class SatisfiedState implements ConstraintState {
}
