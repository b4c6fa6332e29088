package im.dlg.core.api;

/**
 * Ways a request lets the server answer in less: leave out the users or the groups the answer
 * refers to.
 */
public enum Optimization {
    /**
     * The wire values start at 1 and are not ordinals. fromValue maps them back and rejects any
     * other number.
     */
    SKIP_USERS(1), SKIP_GROUPS(2);

    public static Optimization fromValue(int value) {
        for (Optimization o : values()) {
            if (o.value == value) {
                return o;
            }
        }
        throw new IllegalArgumentException("unknown optimization " + value);
    }

    private final int value;

    Optimization(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
