package bb.transactions;

/**
 * Constant names are stored in the Type column and matched by name when loading.
 */
public enum TransactionType {
    activate, deactivate, trade,
}
