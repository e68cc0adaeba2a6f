package bb.gameplay.importers;

import bb.transactions.TransactionType;

import java.util.List;

/**
 * Imports transactions in the "Simple Format": one transaction a line, comma separated (a field holding a comma is
 * put in double quotes):
 * <pre>
 * Date,Type,Player,Team,ToTeam,Info
 *
 * Date    YYYYMMDD
 * Type    activate, deactivate or trade
 * Player  "First Last", "Last, First" or a Retrosheet player id (e.g. jeted001)
 * Team    tag of the player's team (the team he leaves in a trade)
 * ToTeam  tag of the team he joins (trade only, else empty)
 * Info    details (optional)
 *
 * 20100405,deactivate,John Smith,NYA,,On the disabled list
 * 20100420,activate,"Smith, John",NYA
 * 20100701,trade,John Smith,NYA,BOS,Traded for cash
 * </pre>
 * A line whose first field is not a date (a header line) is skipped.
 */
public class SimpleTransactionImporter extends TransactionImporter {
    @Override
    protected void readTransaction(final List fields) {
        final TransactionType type = TransactionType.valueOf(((String) fields.get(1)).toLowerCase());

        addTransaction((String) fields.get(0), type, (String) fields.get(2), (String) fields.get(3),
                fields.size() > 4 ? (String) fields.get(4) : "", fields.size() > 5 ? (String) fields.get(5) : "");
    }
}
