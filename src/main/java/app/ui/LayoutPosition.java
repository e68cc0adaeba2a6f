package app.ui;

/**
 * The file fields of the Import Statistics dialog (ImportDialog2), in the order of its fields: the three layout
 * files, the combined batting and pitching files, then one fielding file per position (P, C, 1B ... RF).
 */
public enum LayoutPosition {
    BLayout,
    PLayout,
    FLayout,
    BCombined,
    PCombined,
    FieldingP,
    FieldingC,
    Fielding1B,
    Fielding2B,
    Fielding3B,
    FieldingSS,
    FieldingLF,
    FieldingCF,
    FieldingRF;

    /**
     * @return the slot of the field in the dialog's list of file fields
     */
    public int getIndex() {
        // The index follows declaration order, so inserting or reordering constants shifts the
        // slot of every field after that point.
        return ordinal();
    }
}
