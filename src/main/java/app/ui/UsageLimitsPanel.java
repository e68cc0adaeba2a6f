package app.ui;

import app.util.GameUtils;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configure options for game behavior
 */
public final class UsageLimitsPanel extends EditorPanel {

    /**
     * Controls
     */
    private JComponent[] controls;

    /**
     * Keys for options
     */
    private String[] optionKeys = new String[] {
            "generalplay.other.enableUsageLimits", //$NON-NLS-1$
            "generalplay.other.normalizeUsage", //$NON-NLS-1$
            "generalplay.other.maximumUsage", //$NON-NLS-1$
            "generalplay.other.enableUsagepenalty", //$NON-NLS-1$
            "generalplay.other.maximumUsagePenalty" //$NON-NLS-1$
    };

    /**
     * Current option value
     */
    private String[] values;

    /**
     * Constructor
     */
    public UsageLimitsPanel(TabBase inType) {
        super(inType);

        // Create the data controls
        controls = new JComponent[] {
                new JCheckBox(), //
                new JCheckBox(), //
                newDefaultNumberField(4), //
                new JCheckBox(), //
                newDefaultNumberField(4), //
        };

        // Populate status arrays
        values = new String[controls.length];
        for (int i = 0; i < values.length; ++i)
            values[i] = ""; //$NON-NLS-1$

        String[] labels = new String[] {
                "Enable playing time limits:", //$NON-NLS-1$
                "Normalize limits based on length of schedule:", //$NON-NLS-1$
                "Maximum player usage (0-999%):", //$NON-NLS-1$
                "Enable overuse penalty:", //$NON-NLS-1$
                "Maximum usage penalty: ", //$NON-NLS-1$
        };

        disableHelp();
        Box box = buildSection(labels, controls, values, 0, labels.length);
        JPanel panel = newRowPanel();
        panel.setBorder(GameUtils.createTitledBorder("Playing Time Limits")); //$NON-NLS-1$
        panel.add(box);
        Box b = Box.createVerticalBox();
        b.add(panel);
        add(b);
        load();
    }

    @Override
    protected final JComponent[] getOptionComponents() {
        return controls;
    }

    @Override
    protected final String[] getKeys() {
        return optionKeys;
    }
}
