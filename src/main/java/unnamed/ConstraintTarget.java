package unnamed;

/**
 * What a constraint tracker watches, named in its log lines.
 */
public final class ConstraintTarget {
    public final String id;

    public ConstraintTarget(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "{ConstraintTarget: " + id + "}";
    }
}
