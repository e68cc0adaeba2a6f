package baseball.models;

/**
 * Receives the progress of a long job that works through a set of records.
 */
public interface RecordHandler {
    /**
     * Reports progress.
     *
     * @param min The first record number.
     * @param max The last record number.
     * @param value The record being worked on.
     * @param label A text describing the step.
     */
    void handleRecord(int min, int max, int value, String label);
}
