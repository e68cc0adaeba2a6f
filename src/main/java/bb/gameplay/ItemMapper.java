package bb.gameplay;

import java.awt.Window;
import java.util.List;
import java.util.Map;

/**
 * Class which resolves candidate items based on partial name matches.
 */
public final class ItemMapper {
  /** The dialog owner. */
  private Window owner;

  /** The potential map items. */
  private List candidates;

  /** Index of mappings from file data to items. */
  private Map mappings;

  /**
   * Creates a new instance of the ItemMapper class.
   * 
   * @param owner
   *              the window that owns the dialog
   * @param candidates
   *              the list of items to show
   * @param mappings
   *              a Map containing any previously mapped items
   */
  public ItemMapper(Window owner, List candidates, Map mappings) {
    this.owner = owner;
    this.candidates = candidates;
    this.mappings = mappings;
  }

  /** Dialog result. */
  private DialogResult result = DialogResult.ok;

  /**
   * Tries to resolve the name to one of the candidate items.
   * 
   * @param partialName
   *              a partial or complete item name to be matched
   * 
   * @return a NameMatcher which is mapped to the passed in file data
   */
  public NameMatcher resolveItem(String partialName) {
    result = DialogResult.ok;
    int matchCount = 0;

    // remove anything that is after the first bracket -- this isn't
    // important so it can be ignored
    if (partialName.contains("(")) {
      // Text from the first bracket onward is dropped, e.g. "Pitcher (L)" becomes "Pitcher".
      partialName = partialName.substring(0, partialName.indexOf('(')).trim();
    }

    // check against our existing mappings
    NameMatcher m;
    NameMatcher match = null;
    String key = "";

    // first, see if we can map it directly
    for (Object o : candidates.toArray()) {
      m = (NameMatcher) o;

      if (m.matches(partialName)) {
        if (++matchCount > 1) {
          break;
        }

        // only add it if there is exactly one match
        key = partialName;
        match = m;
      }
    }

    if (matchCount == 1) {
      mappings.put(key, match);
    }

    // A cached mapping, whether just found or chosen earlier, is returned without prompting.
    if (mappings.containsKey(partialName)) {
      m = (NameMatcher) mappings.get(partialName);

      return m;
    }

    NameMatcher current = null;

    // prompt the user to match it with an item
    if (candidates.size() == 0) {
      return null;
    }

    int matchValue = 0;

    // The first candidate is the default unless some candidate scores above zero. Ties keep the
    // earlier candidate, because the test is strictly greater.
    m = (NameMatcher) candidates.toArray()[0];

    for (Object o : candidates.toArray()) {
      current = ((NameMatcher) o);
      int candValue = current.matchScore(partialName);

      if ((candValue > 0) && (candValue > matchValue)) {
        matchValue = candValue;
        m = current;
      }
    }

    Object[] itms = candidates.toArray();

    // only prompt if we have at least one item to show
    if (itms.length > 0) {
      String message = "<html>The file contains the following unidentified item:<b> " + partialName
          + ". </b>What do you want to map this to?</html>";
      MapItemDialog dlg;
      dlg = new MapItemDialog(owner, message, m, itms);
      result = dlg.getResult();

      // Skip and Cancel both return null and cache nothing. Callers tell them apart with
      // getResult.
      if (result == DialogResult.ok) {
        current = dlg.getSelectedItem();
      } else {
        current = null;
      }
    }

    if (current != null) {
      // The choice is remembered so the same name is not asked about again.
      mappings.put(partialName, current);
    }

    return current;
  }

  /**
   * Gets the result of the dialog.
   * 
   * @return dialog result
   */
  public DialogResult getResult() {
    return result;
  }
}
