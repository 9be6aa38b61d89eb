// Stand-in for Google Play services' check of a location request's priority.
package unnamed;

public final class PriorityChecks {
    private PriorityChecks() {
    }

    /** 100 high accuracy, 102 balanced, 104 low power, 105 passive; any other fails. */
    public static void validatePriority(int priority) {
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("priority " + priority + " must be a Priority.PRIORITY_* constant");
        }
    }
}
