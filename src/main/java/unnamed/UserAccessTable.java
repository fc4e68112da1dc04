/*
 * Wraps a ClientDataSet in one of two layouts, chosen once by type. Type 1 is the editable
 * USERACCESS table of per-user access keys with allow flags. Any other type is a two-column
 * packaging dataset with no table name or write statements. The access methods use USERACCESS
 * columns, so they rely on a type 1 instance. setAccess writes one user/key pair, and
 * syncAccessForUser copies a source user's rights, or grants every CustomerRight, to a set of
 * users through saveAccessForUsers.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.HashSet;
import java.util.Iterator;

public final class UserAccessTable extends DatabaseHelper {
    public final int type;
    public final ClientDataSet table;

    public UserAccessTable(Context context, int type) {
        super(context);
        this.type = type;
        switch (type) {
            case 1:
                ClientDataSet accessTable = new ClientDataSet(context);
                this.table = accessTable;
                accessTable.tableName = "USERACCESS";
                // Rows are inserted with all four columns, updated only in UAALLOW, and updated or
                // deleted by matching the old UANOACCESS value.
                accessTable.insertFields = new String[]{"UANOACCESS", "UAUSER", "UAACCESS", "UAALLOW"};
                accessTable.updateWhere = "UANOACCESS = ?";
                accessTable.keyFields = new String[]{"OLD_UANOACCESS"};
                accessTable.updateFields = new String[]{"UAALLOW"};
                accessTable.deleteWhere = "UANOACCESS = ?";
                accessTable.deleteKeyFields = new String[]{"OLD_UANOACCESS"};
                ColumnDef idColumn = new ColumnDef("UANOACCESS", ColumnType.dtfInteger);
                accessTable.fields.add(idColumn);
                ColumnDef userColumn = new ColumnDef("UAUSER", ColumnType.dtfString);
                accessTable.fields.add(userColumn);
                ColumnRegistry.addColumn("UAACCESS", ColumnType.dtfString, accessTable.fields);
                ColumnRegistry.addColumn("UAALLOW", ColumnType.dtfInteger, accessTable.fields);
                accessTable.listener = new TaskStep(this, context, 2);
                return;
            default:
                ClientDataSet packagingTable = new ClientDataSet(context);
                this.table = packagingTable;
                // In the packaging layout only column definitions are set: no table name and no
                // insert, update or delete statements.
                ColumnDef codeColumn = new ColumnDef("PACCODEPACKAGING", ColumnType.dtfString);
                packagingTable.fields.add(codeColumn);
                ColumnRegistry.addColumn("PACDESIGNATION", ColumnType.dtfString, packagingTable.fields);
                return;
        }
    }

    @Override
    public final void close() {
        // Both types close the dataset the same way when it exists.
        int currentType = type;
        ClientDataSet clientDataSet = this.table;
        switch (currentType) {
            case 0:
                if (clientDataSet != null) {
                    clientDataSet.close();
                    return;
                }
                return;
            default:
                if (clientDataSet != null) {
                    clientDataSet.close();
                    return;
                }
                return;
        }
    }

    public void syncAccessForUser(NamedFlag namedFlag, HashSet<NamedFlag> users) {
        Context context = this.context;
        String accessColumn = "UAACCESS";
        // A default source does not copy rows: it grants every CustomerRight key with flag 1 to
        // all target users.
        if (namedFlag.isDefault()) {
            CustomerRight[] values = CustomerRight.values();
            int length = values.length;
            int index = 0;
            while (index < length) {
                saveAccessForUsers(values[index].key(context), 1, users);
                index++;
            }
            return;
        }
        // Otherwise each USERACCESS row of the source user, matched on its string form, is copied
        // with its UAALLOW value to every target user. The cursor is closed even if a copy fails.
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery("SELECT * FROM USERACCESS WHERE UAUSER = ?", new String[]{String.valueOf(namedFlag)});
        try {
            while (cursor.moveToNext()) {
                saveAccessForUsers(cursor.getString(cursor.getColumnIndex(accessColumn)), cursor.getInt(cursor.getColumnIndex("UAALLOW")), users);
            }
        } finally {
            cursor.close();
        }
    }

    public void setAccess(String user, String key, boolean value) {
        int allowed = 1;
        // An existing user/key row is edited only when its stored 0/1 differs from value, so
        // repeating the same call writes nothing.
        if (this.table.locate(new String[]{"UAUSER", "UAACCESS"}, new String[]{user, key})) {
            if (this.table.getField("UAALLOW").asInt() != (value ? 1 : 0)) {
                this.table.edit();
                FieldValue field = this.table.getField("UAALLOW");
                if (!value) {
                    allowed = 0;
                }
                field.setInt(allowed);
                this.table.save(true);
            }
            return;
        }
        // When there is no row yet, one is appended with UAALLOW 1 for true and 0 for false;
        // UANOACCESS is not set here.
        this.table.append();
        this.table.getField("UAUSER").setField(user);
        this.table.getField("UAACCESS").setField(key);
        FieldValue allowField = this.table.getField("UAALLOW");
        if (!value) {
            allowed = 0;
        }
        allowField.setInt(allowed);
        this.table.save(true);
    }

    public void saveAccessForUsers(String key, int flag, HashSet<NamedFlag> users) {
        // For each target user the dataset is reopened on that user's rows, so afterwards it holds
        // the rows of the last user visited. An empty set opens and saves nothing.
        Iterator<NamedFlag> iterator = users.iterator();
        while (iterator.hasNext()) {
            NamedFlag user = iterator.next();
            String queryStart = "SELECT * FROM USERACCESS WHERE UAUSER ='";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(queryStart);
            // Quotes are doubled so the user name stays inside the SQL literal
            stringBuilder.append(String.valueOf(user).replace("'", "''"));
            stringBuilder.append("'");
            this.table.open(stringBuilder.toString());
            // findFirst returns -1 when the user lacks this key, and then a row is appended under
            // user.name; otherwise the found row is edited. Either way UAALLOW takes flag, e.g.
            // flag 0 revokes an existing grant.
            int position = this.table.findFirst(new String[]{"UAACCESS"}, new String[]{key});
            if (position == -1) {
                this.table.append();
                this.table.getField("UAUSER").setField(user.name);
                this.table.getField("UAACCESS").setField(key);
                this.table.getField("UAALLOW").setInt(flag);
            } else {
                this.table.moveTo(position);
                this.table.edit();
                this.table.getField("UAALLOW").setInt(flag);
            }
            this.table.save(true);
        }
    }
}
