package baseball.models;

/**
 * Holder for a parsed name; both parts start empty, not null.
 */
final class NameQuery {
    public String firstName = "";

    public String lastName = "";

    private NameQuery(byte unused) {
    }

    NameQuery() {
        this((byte) 0);
    }
}
