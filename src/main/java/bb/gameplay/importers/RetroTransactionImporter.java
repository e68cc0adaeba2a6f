package bb.gameplay.importers;

import java.util.List;

/**
 * Imports transactions from a Retrosheet transaction file (tran.txt), comma separated with quoted text fields:
 * <pre>
 * primary date (YYYYMMDD), time, approximate flag, secondary date, approximate flag, transaction id, player id,
 * type, from team, from league, to team, to league, draft type, draft round, pick number, info
 *
 * "20100701","","","","",123456,"smitj001","T","NYA","AL","BOS","AL","","","",""
 * </pre>
 * The primary date decides the year and the date range; the player id is matched as Player.matches reads an
 * 8-character code. The teams found in the library decide the transaction: from and to team = trade, only the from
 * team = deactivate, only the to team = activate. The info of the transaction is the type code and the info field.
 */
public class RetroTransactionImporter extends TransactionImporter {
    @Override
    protected void readTransaction(final List fields) {
        // Info is the sixteenth field; a shorter line gets an empty one.
        final String info = fields.size() > 15 ? (String) fields.get(15) : "";

        // Fields 0, 6, 8 and 10 hold the primary date, player id, from team and to team, and field
        // 7 holds the type code. Type T with empty info gives "Retrosheet T".
        addTransaction((String) fields.get(0), null, (String) fields.get(6), (String) fields.get(8),
                (String) fields.get(10), "Retrosheet " + fields.get(7) + (info.isEmpty() ? "" : ": " + info));
    }
}
