package bb.gameplay.importers;

import java.util.List;

/**
 * Imports transactions in the "Baseball Goodies (ATMGR)" format: one player move a line, comma separated (a field
 * holding a comma is put in double quotes):
 * <pre>
 * Date,Player,FromTeam,ToTeam,Info
 *
 * Date      YYYYMMDD
 * Player    "First Last", "Last, First" or a Retrosheet player id (e.g. jeted001)
 * FromTeam  tag of the team the player leaves (empty if none)
 * ToTeam    tag of the team the player joins (empty if none)
 * Info      details (optional)
 *
 * 20100405,John Smith,NYA,,Placed on the 15-day disabled list
 * 20100420,John Smith,,NYA,Activated from the disabled list
 * 20100701,John Smith,NYA,BOS,Traded for cash
 * </pre>
 * The teams found in the library decide the transaction: both = trade, only FromTeam = deactivate, only
 * ToTeam = activate. A line whose first field is not a date (a header line) is skipped.
 */
public class DefaultTransactionImporter extends TransactionImporter {
    @Override
    protected void readTransaction(final List fields) {
        // No type is passed, so addTransaction decides it from which of the two teams are found.
        // get(2) needs at least three fields on the line. A missing ToTeam or Info becomes empty.
        addTransaction((String) fields.get(0), null, (String) fields.get(1), (String) fields.get(2),
                fields.size() > 3 ? (String) fields.get(3) : "", fields.size() > 4 ? (String) fields.get(4) : "");
    }
}
