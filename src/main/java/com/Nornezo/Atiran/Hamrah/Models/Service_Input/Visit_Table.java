/*
 * Maps Visit objects to rows of a SQLite table named Visit for the DBFlow library. The static
 * Property fields describe the 17 columns for typed queries. The bind methods copy model fields
 * into statements or ContentValues in a fixed column order, and loadFromCursor copies a row back
 * into a model. Each SQL string and the bind method that fills it must agree on placeholder count
 * and order. dbId is an auto-incrementing primary key, and update, delete, exists and
 * getPrimaryConditionClause all find a row by dbId alone.
 */
package com.Nornezo.Atiran.Hamrah.Models.Service_Input;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Visit_Table extends ModelAdapter<Visit> {

    /**
     * Primary key column; it is the only column used in the WHERE clauses built for update, delete
     * and exists.
     */
    public static final Property<Integer> dbId = new Property<Integer>(Visit.class, "dbId");

    public static final Property<Long> VisitID = new Property<Long>(Visit.class, "VisitID");

    public static final Property<Integer> VisRdf = new Property<Integer>(Visit.class, "VisRdf");

    public static final Property<Integer> Shmo = new Property<Integer>(Visit.class, "Shmo");

    public static final Property<Integer> Duration = new Property<Integer>(Visit.class, "Duration");

    public static final Property<Long> Created = new Property<Long>(Visit.class, "Created");

    public static final Property<Long> Sent = new Property<Long>(Visit.class, "Sent");

    public static final Property<String> Description = new Property<String>(Visit.class, "Description");

    public static final Property<Float> SentLng = new Property<Float>(Visit.class, "SentLng");

    public static final Property<Float> SentLat = new Property<Float>(Visit.class, "SentLat");

    public static final Property<String> Sign = new Property<String>(Visit.class, "Sign");

    public static final Property<Float> SaveLat = new Property<Float>(Visit.class, "SaveLat");

    public static final Property<Float> SaveLng = new Property<Float>(Visit.class, "SaveLng");

    public static final Property<Integer> SysID = new Property<Integer>(Visit.class, "SysID");

    public static final Property<String> starttime = new Property<String>(Visit.class, "starttime");

    public static final Property<String> startIranianDate = new Property<String>(Visit.class, "startIranianDate");

    public static final Property<String> stopIranianDate = new Property<String>(Visit.class, "stopIranianDate");

    /**
     * Lists the columns in the same order as the CREATE TABLE query; getAllColumnProperties
     * returns this shared array.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{dbId, VisitID, VisRdf, Shmo, Duration, Created, Sent, Description, SentLng, SentLat, Sign, SaveLat, SaveLng, SysID, starttime, startIranianDate, stopIranianDate};

    public Visit_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Visit> getModelClass() {
        return Visit.class;
    }

    @Override
    public final String getTableName() {
        return "`Visit`";
    }

    @Override
    public final Visit newInstance() {
        return new Visit();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets both bare and backticked names match the quoted case labels, so
        // "Sign" becomes "`Sign`" and returns the Sign property.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`dbId`":
                {
                    return dbId;
                }
            case "`VisitID`":
                {
                    return VisitID;
                }
            case "`VisRdf`":
                {
                    return VisRdf;
                }
            case "`Shmo`":
                {
                    return Shmo;
                }
            case "`Duration`":
                {
                    return Duration;
                }
            case "`Created`":
                {
                    return Created;
                }
            case "`Sent`":
                {
                    return Sent;
                }
            case "`Description`":
                {
                    return Description;
                }
            case "`SentLng`":
                {
                    return SentLng;
                }
            case "`SentLat`":
                {
                    return SentLat;
                }
            case "`Sign`":
                {
                    return Sign;
                }
            case "`SaveLat`":
                {
                    return SaveLat;
                }
            case "`SaveLng`":
                {
                    return SaveLng;
                }
            case "`SysID`":
                {
                    return SysID;
                }
            case "`starttime`":
                {
                    return starttime;
                }
            case "`startIranianDate`":
                {
                    return startIranianDate;
                }
            case "`stopIranianDate`":
                {
                    return stopIranianDate;
                }
            default:
                {
                    // An unknown column name throws instead of returning null, so a misspelled
                    // name fails at the call site.
                    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
                }
        }
    }

    @Override
    public final void updateAutoIncrement(Visit model, Number id) {
        // The row id arrives as a Number and is narrowed with intValue because the model's dbId
        // field is an int.
        model.dbId = id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(Visit model) {
        return model.dbId;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "dbId";
    }

    @Override
    public final ModelSaver<Visit> createSingleModelSaver() {
        // The auto-increment saver is chosen because dbId is generated by SQLite on insert rather
        // than set by the caller.
        return new AutoIncrementModelSaver<Visit>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Visit model) {
        // dbId is left out here so SQLite assigns it on insert; bindToContentValues adds it when
        // the full row is needed.
        values.put("`VisitID`", model.VisitID);
        values.put("`VisRdf`", model.VisRdf);
        values.put("`Shmo`", model.Shmo);
        values.put("`Duration`", model.Duration);
        values.put("`Created`", model.Created);
        values.put("`Sent`", model.Sent);
        values.put("`Description`", model.Description);
        values.put("`SentLng`", model.SentLng);
        values.put("`SentLat`", model.SentLat);
        values.put("`Sign`", model.Sign);
        values.put("`SaveLat`", model.SaveLat);
        values.put("`SaveLng`", model.SaveLng);
        values.put("`SysID`", model.SysID);
        values.put("`starttime`", model.starttime);
        values.put("`startIranianDate`", model.startIranianDate);
        values.put("`stopIranianDate`", model.stopIranianDate);
    }

    @Override
    public final void bindToContentValues(ContentValues values, Visit model) {
        // Puts dbId first, then reuses the insert binding for the other 16 columns, so the two
        // methods stay in sync.
        values.put("`dbId`", model.dbId);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Visit model, int start) {
        // Positions 1 to 16, shifted by start, match the 16 placeholders of
        // getInsertStatementQuery, which has no dbId. Integer fields go through bindLong, float
        // coordinates are widened through bindDouble, and bindStringOrNull binds SQL NULL for a
        // null string.
        statement.bindLong(1 + start, model.VisitID);
        statement.bindLong(2 + start, model.VisRdf);
        statement.bindLong(3 + start, model.Shmo);
        statement.bindLong(4 + start, model.Duration);
        statement.bindLong(5 + start, model.Created);
        statement.bindLong(6 + start, model.Sent);
        statement.bindStringOrNull(7 + start, model.Description);
        statement.bindDouble(8 + start, model.SentLng);
        statement.bindDouble(9 + start, model.SentLat);
        statement.bindStringOrNull(10 + start, model.Sign);
        statement.bindDouble(11 + start, model.SaveLat);
        statement.bindDouble(12 + start, model.SaveLng);
        statement.bindLong(13 + start, model.SysID);
        statement.bindStringOrNull(14 + start, model.starttime);
        statement.bindStringOrNull(15 + start, model.startIranianDate);
        statement.bindStringOrNull(16 + start, model.stopIranianDate);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Visit model) {
        // dbId takes position 1, then start moves to 1, so VisitID lands at 2 and stopIranianDate
        // at 17. This matches the 17 placeholders of getCompiledStatementQuery.
        int start = 0;
        statement.bindLong(1 + start, model.dbId);
        start = start + 1;
        statement.bindLong(1 + start, model.VisitID);
        statement.bindLong(2 + start, model.VisRdf);
        statement.bindLong(3 + start, model.Shmo);
        statement.bindLong(4 + start, model.Duration);
        statement.bindLong(5 + start, model.Created);
        statement.bindLong(6 + start, model.Sent);
        statement.bindStringOrNull(7 + start, model.Description);
        statement.bindDouble(8 + start, model.SentLng);
        statement.bindDouble(9 + start, model.SentLat);
        statement.bindStringOrNull(10 + start, model.Sign);
        statement.bindDouble(11 + start, model.SaveLat);
        statement.bindDouble(12 + start, model.SaveLng);
        statement.bindLong(13 + start, model.SysID);
        statement.bindStringOrNull(14 + start, model.starttime);
        statement.bindStringOrNull(15 + start, model.startIranianDate);
        statement.bindStringOrNull(16 + start, model.stopIranianDate);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Visit model) {
        // Positions 1 to 17 fill the SET list in column order, and position 18 fills the WHERE
        // clause. Both get the same dbId, so a model with dbId 5 rewrites row 5 and keeps its key.
        statement.bindLong(1, model.dbId);
        statement.bindLong(2, model.VisitID);
        statement.bindLong(3, model.VisRdf);
        statement.bindLong(4, model.Shmo);
        statement.bindLong(5, model.Duration);
        statement.bindLong(6, model.Created);
        statement.bindLong(7, model.Sent);
        statement.bindStringOrNull(8, model.Description);
        statement.bindDouble(9, model.SentLng);
        statement.bindDouble(10, model.SentLat);
        statement.bindStringOrNull(11, model.Sign);
        statement.bindDouble(12, model.SaveLat);
        statement.bindDouble(13, model.SaveLng);
        statement.bindLong(14, model.SysID);
        statement.bindStringOrNull(15, model.starttime);
        statement.bindStringOrNull(16, model.startIranianDate);
        statement.bindStringOrNull(17, model.stopIranianDate);
        statement.bindLong(18, model.dbId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Visit model) {
        // The only placeholder in the delete query is dbId, so only the key decides which row is
        // removed.
        statement.bindLong(1, model.dbId);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Omits dbId so the AUTOINCREMENT key is generated; the placeholder order must match
        // bindToInsertStatement.
        return "INSERT INTO `Visit`(`VisitID`,`VisRdf`,`Shmo`,`Duration`,`Created`,`Sent`,`Description`,`SentLng`,`SentLat`,`Sign`,`SaveLat`,`SaveLng`,`SysID`,`starttime`,`startIranianDate`,`stopIranianDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Unlike the insert query, this one writes dbId explicitly as its first column, matching
        // bindToStatement.
        return "INSERT INTO `Visit`(`dbId`,`VisitID`,`VisRdf`,`Shmo`,`Duration`,`Created`,`Sent`,`Description`,`SentLng`,`SentLat`,`Sign`,`SaveLat`,`SaveLng`,`SysID`,`starttime`,`startIranianDate`,`stopIranianDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Also sets dbId to its own value; the trailing WHERE placeholder is bound last, at
        // position 18.
        return "UPDATE `Visit` SET `dbId`=?,`VisitID`=?,`VisRdf`=?,`Shmo`=?,`Duration`=?,`Created`=?,`Sent`=?,`Description`=?,`SentLng`=?,`SentLat`=?,`Sign`=?,`SaveLat`=?,`SaveLng`=?,`SysID`=?,`starttime`=?,`startIranianDate`=?,`stopIranianDate`=? WHERE `dbId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Visit` WHERE `dbId`=?";
    }

    @Override
    public final String getCreationQuery() {
        // int and long fields map to INTEGER, floats to REAL and strings to TEXT. IF NOT EXISTS
        // lets this run again without failing once the table exists.
        return "CREATE TABLE IF NOT EXISTS `Visit`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `VisitID` INTEGER, `VisRdf` INTEGER, `Shmo` INTEGER, `Duration` INTEGER, `Created` INTEGER, `Sent` INTEGER, `Description` TEXT, `SentLng` REAL, `SentLat` REAL, `Sign` TEXT, `SaveLat` REAL, `SaveLng` REAL, `SysID` INTEGER, `starttime` TEXT, `startIranianDate` TEXT, `stopIranianDate` TEXT)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Visit model) {
        // Columns are read by name, so their order in the cursor does not matter. The OrDefault
        // getters fall back to a default value when a column is absent or NULL.
        model.dbId = cursor.getIntOrDefault("dbId");
        model.VisitID = cursor.getLongOrDefault("VisitID");
        model.VisRdf = cursor.getIntOrDefault("VisRdf");
        model.Shmo = cursor.getIntOrDefault("Shmo");
        model.Duration = cursor.getIntOrDefault("Duration");
        model.Created = cursor.getLongOrDefault("Created");
        model.Sent = cursor.getLongOrDefault("Sent");
        model.Description = cursor.getStringOrDefault("Description");
        model.SentLng = cursor.getFloatOrDefault("SentLng");
        model.SentLat = cursor.getFloatOrDefault("SentLat");
        model.Sign = cursor.getStringOrDefault("Sign");
        model.SaveLat = cursor.getFloatOrDefault("SaveLat");
        model.SaveLng = cursor.getFloatOrDefault("SaveLng");
        model.SysID = cursor.getIntOrDefault("SysID");
        model.starttime = cursor.getStringOrDefault("starttime");
        model.startIranianDate = cursor.getStringOrDefault("startIranianDate");
        model.stopIranianDate = cursor.getStringOrDefault("stopIranianDate");
    }

    @Override
    public final boolean exists(Visit model, DatabaseWrapper wrapper) {
        // A model whose dbId is 0 or less is treated as unsaved and returns false without
        // querying. Otherwise it counts rows whose dbId matches, so dbId 7 exists only if row 7 is
        // present.
        return model.dbId > 0 && SQLite.selectCountOf().from(Visit.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Visit model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The key condition holds dbId only; no other field takes part in identifying a row.
        clause.and(dbId.eq(model.dbId));
        return clause;
    }
}
