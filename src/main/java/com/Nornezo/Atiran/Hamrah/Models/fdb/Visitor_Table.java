/*
 * Maps Visitor objects to and from the backtick-quoted `Visitor` SQLite table for DBFlow's
 * ModelAdapter. It declares one typed Property per column and gives the fixed SQL text for create,
 * insert, update and delete. Each bind method fills that SQL's placeholders from the model's
 * fields in the same column order. loadFromCursor reads a row back into a Visitor. Id is the
 * primary key, and the update WHERE clause, the delete statement and exists all locate the row by
 * Id alone.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Visitor_Table extends ModelAdapter<Visitor> {


    /**
     * Primary-key column in the creation query, and the only column in getPrimaryConditionClause,
     * so it decides which row update, delete and exists touch.
     */
    public static final Property<Integer> Id = new Property<>(Visitor.class, "Id");

    public static final Property<String> Username = new Property<>(Visitor.class, "Username");

    public static final Property<String> Password = new Property<>(Visitor.class, "Password");

    public static final Property<Boolean> saveUsername = new Property<>(Visitor.class, "saveUsername");

    public static final Property<Boolean> savePassword = new Property<>(Visitor.class, "savePassword");

    public static final Property<Boolean> isCurrent = new Property<>(Visitor.class, "isCurrent");

    /**
     * The order here (Id, Username, Password, then the three flags) is the same as the column
     * order in the insert and update SQL and in the bind methods.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id, Username, Password, saveUsername, savePassword, isCurrent};

    public Visitor_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Visitor> getModelClass() {
        return Visitor.class;
    }

    @Override
    public final String getTableName() {
        // Returned already quoted with backticks, the same form used in every SQL string below.
        return "`Visitor`";
    }

    @Override
    public final Visitor newInstance() {
        return new Visitor();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "Username" and "`Username`" both reach
        // the same case; any name not listed throws instead of returning null.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`Id`": {
                return Id;
            }
            case "`Username`": {
                return Username;
            }
            case "`Password`": {
                return Password;
            }
            case "`saveUsername`": {
                return saveUsername;
            }
            case "`savePassword`": {
                return savePassword;
            }
            case "`isCurrent`": {
                return isCurrent;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Visitor model) {
        // Keys are quoted to match getCompiledStatementQuery; the booleans are stored as 1 or 0 to
        // fit the INTEGER columns declared in getCreationQuery.
        values.put("`Id`", model.Id);
        values.put("`Username`", model.Username);
        values.put("`Password`", model.Password);
        values.put("`saveUsername`", model.saveUsername ? 1 : 0);
        values.put("`savePassword`", model.savePassword ? 1 : 0);
        values.put("`isCurrent`", model.isCurrent ? 1 : 0);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Visitor model, int start) {
        // Positions are offset by start so these six values can follow parameters that are already
        // bound; with start 0 they fill placeholders 1 to 6 in insert-column order.
        statement.bindLong(start + 1, model.Id);
        statement.bindStringOrNull(start + 2, model.Username);
        statement.bindStringOrNull(start + 3, model.Password);
        statement.bindLong(start + 4, model.saveUsername ? 1L : 0L);
        statement.bindLong(start + 5, model.savePassword ? 1L : 0L);
        statement.bindLong(start + 6, model.isCurrent ? 1L : 0L);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Visitor model) {
        // Placeholders 1 to 6 are the SET values. The 7th binds Id again for the WHERE clause, so
        // the row that gets updated is the one whose key equals the model's current Id.
        statement.bindLong(1, model.Id);
        statement.bindStringOrNull(2, model.Username);
        statement.bindStringOrNull(3, model.Password);
        statement.bindLong(4, model.saveUsername ? 1L : 0L);
        statement.bindLong(5, model.savePassword ? 1L : 0L);
        statement.bindLong(6, model.isCurrent ? 1L : 0L);
        statement.bindLong(7, model.Id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Visitor model) {
        // Fills the single placeholder in getDeleteStatementQuery.
        statement.bindLong(1, model.Id);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Visitor`(`Id`,`Username`,`Password`,`saveUsername`,`savePassword`,`isCurrent`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Visitor` SET `Id`=?,`Username`=?,`Password`=?,`saveUsername`=?,`savePassword`=?,`isCurrent`=? WHERE `Id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Visitor` WHERE `Id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation calls harmless; the flags are INTEGER columns
        // holding the 1 or 0 written by the bind methods.
        return "CREATE TABLE IF NOT EXISTS `Visitor`(`Id` INTEGER, `Username` TEXT, `Password` TEXT, `saveUsername` INTEGER, `savePassword` INTEGER, `isCurrent` INTEGER, PRIMARY KEY(`Id`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Visitor model) {
        model.Id = cursor.getIntOrDefault("Id");
        model.Username = cursor.getStringOrDefault("Username");
        model.Password = cursor.getStringOrDefault("Password");
        // A column missing from the cursor (index -1) and a SQL NULL both leave the flag false
        // instead of throwing; the same pattern repeats for the next two flags.
        int index_saveUsername = cursor.getColumnIndex("saveUsername");
        if (index_saveUsername != -1 && !cursor.isNull(index_saveUsername)) {
            model.saveUsername = cursor.getBoolean(index_saveUsername);
        } else {
            model.saveUsername = false;
        }

        int index_savePassword = cursor.getColumnIndex("savePassword");
        if (index_savePassword != -1 && !cursor.isNull(index_savePassword)) {
            model.savePassword = cursor.getBoolean(index_savePassword);
        } else {
            model.savePassword = false;
        }

        int index_isCurrent = cursor.getColumnIndex("isCurrent");
        if (index_isCurrent != -1 && !cursor.isNull(index_isCurrent)) {
            model.isCurrent = cursor.getBoolean(index_isCurrent);
        } else {
            model.isCurrent = false;
        }

    }

    @Override
    public final boolean exists(Visitor model, DatabaseWrapper wrapper) {
        // Counts rows that match the Id clause; hasData is true when that count query finds a
        // matching row.
        return SQLite.selectCountOf().from(Visitor.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Visitor model) {
        // The clause holds only the Id equality, so two Visitors with the same Id count as the
        // same row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(Id.eq(model.Id));
        return clause;
    }
}
