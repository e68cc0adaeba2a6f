package baseball.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder of per-player options; entries starts empty, roster and team null.
 */
public final class PlayerOptions {
    public boolean isHidden = false;

    public boolean isLocked = false;

    public String notes = "";

    public Team roster;

    public League team;

    public String photoUrl = "";

    public int sortOrder = 0;

    public boolean isVisible = true;

    public boolean isEnabled = true;

    public List entries = new ArrayList();
}
