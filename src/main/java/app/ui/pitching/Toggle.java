package app.ui.pitching;

/**
 * Wraps a flag fixed at construction; nothing changes it afterwards.
 */
public final class Toggle {
    private boolean enabled = false;

    public Toggle(boolean flag) {
        enabled = flag;
    }

    public final boolean getEnabled() {
        return enabled;
    }
}
