/*
 * Maps the Order model onto a SQLite table named `Order` for the DBFlow library. Static Property
 * objects name each column for typed queries, and the overridden ModelAdapter methods supply the
 * SQL for create, insert, update and delete, plus the binders that fill those statements'
 * placeholders from an Order. The model's visit reference is stored only as the integer column
 * visit_dbId and is rebuilt on load by a separate query against the Visit table. orderId is an
 * AUTOINCREMENT key: inserts leave it out, SQLite assigns it, and the adapter writes it back into
 * the model. The column order in every query string must match the position numbers used by the
 * bind methods.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.content.ContentValues;

import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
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

public final class Order_Table extends ModelAdapter<Order> {


    
    /**
     * Primary key column; a value of 0 or less is treated by exists as a model that was never
     * saved.
     */
    public static final Property<Integer> orderId = new Property<Integer>(Order.class, "orderId");

    
    /**
     * Holds the primary key of the linked Visit, filled from visit.dbId when binding and turned
     * back into a Visit object in loadFromCursor.
     */
    public static final Property<Integer> visit_dbId = new Property<Integer>(Order.class, "visit_dbId");

    
    public static final Property<Double> RawPrice = new Property<Double>(Order.class, "RawPrice");

    
    public static final Property<Integer> DiscountPrice = new Property<Integer>(Order.class, "DiscountPrice");

    
    public static final Property<Integer> TotalPrice = new Property<Integer>(Order.class, "TotalPrice");

    
    public static final Property<Long> Created = new Property<Long>(Order.class, "Created");

    
    public static final Property<String> Description = new Property<String>(Order.class, "Description");

    
    public static final Property<String> Stamp = new Property<String>(Order.class, "Stamp");

    
    public static final Property<Integer> test = new Property<Integer>(Order.class, "test");

    
    public static final Property<Integer> AvarezMaliat = new Property<Integer>(Order.class, "AvarezMaliat");

    
    public static final Property<Integer> Poromotion = new Property<Integer>(Order.class, "Poromotion");

    
    public static final Property<Integer> SumAllCalculated = new Property<Integer>(Order.class, "SumAllCalculated");

    
    public static final Property<Integer> SumAllDisCount = new Property<Integer>(Order.class, "SumAllDisCount");

    
    public static final Property<Long> pishFactNo = new Property<Long>(Order.class, "pishFactNo");

    
    public static final Property<String> name = new Property<String>(Order.class, "name");

    /**
     * Listed in the same order as the columns in getCreationQuery and getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {orderId, visit_dbId, RawPrice, DiscountPrice, TotalPrice, Created, Description, Stamp, test, AvarezMaliat, Poromotion, SumAllCalculated, SumAllDisCount, pishFactNo, name};

    public Order_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Order> getModelClass() {
        return Order.class;
    }

    @Override
    public final String getTableName() {
        // The backticks are required because ORDER is an SQL keyword, and an unquoted table name
        // would break every query built from it.
        return "`Order`";
    }

    @Override
    public final Order newInstance() {
        return new Order();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks only when they are missing, so "orderId" and "`orderId`"
        // reach the same case; any other name, including a column of another table, throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`orderId`":
                return orderId;
            case "`visit_dbId`":
                return visit_dbId;
            case "`RawPrice`":
                return RawPrice;
            case "`DiscountPrice`":
                return DiscountPrice;
            case "`TotalPrice`":
                return TotalPrice;
            case "`Created`":
                return Created;
            case "`Description`":
                return Description;
            case "`Stamp`":
                return Stamp;
            case "`test`":
                return test;
            case "`AvarezMaliat`":
                return AvarezMaliat;
            case "`Poromotion`":
                return Poromotion;
            case "`SumAllCalculated`":
                return SumAllCalculated;
            case "`SumAllDisCount`":
                return SumAllDisCount;
            case "`pishFactNo`":
                return pishFactNo;
            case "`name`":
                return name;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(Order model, Number id) {
        // Called with the row id SQLite generated after an insert; intValue narrows a long id, so
        // an id beyond the int range would wrap.
        model.orderId = id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(Order model) {
        return model.orderId;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "orderId";
    }

    @Override
    public final ModelSaver<Order> createSingleModelSaver() {
        // This saver inserts through getInsertStatementQuery, which omits orderId, and then stores
        // the generated key through updateAutoIncrement.
        return new AutoIncrementModelSaver<Order>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Order model) {

        // A null visit is stored as NULL, which loadFromCursor turns back into a null visit
        // without running a lookup.
        if (model.visit != null) {
            values.put("`visit_dbId`", model.visit.dbId);
        } else {
            values.putNull("`visit_dbId`");
        }

        values.put("`RawPrice`", model.RawPrice);
        values.put("`DiscountPrice`", model.DiscountPrice);
        values.put("`TotalPrice`", model.TotalPrice);
        values.put("`Created`", model.Created);
        values.put("`Description`", model.Description);
        values.put("`Stamp`", model.Stamp);
        values.put("`test`", model.test);
        values.put("`AvarezMaliat`", model.AvarezMaliat);
        values.put("`Poromotion`", model.Poromotion);
        values.put("`SumAllCalculated`", model.SumAllCalculated);
        values.put("`SumAllDisCount`", model.SumAllDisCount);
        values.put("`pishFactNo`", model.pishFactNo);
        // name is read through its getter, while every other column is read straight from a field.
        values.put("`name`", model.getName());
    }

    @Override
    public final void bindToContentValues(ContentValues values, Order model) {
        // orderId is put first, then the same columns an insert uses, giving the full row.
        values.put("`orderId`", model.orderId);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Order model, int start) {

        // Positions are offset by start: with start 0 they fill placeholders 1 to 14 of
        // getInsertStatementQuery; bindToStatement passes 1, so they fill 2 to 15 after orderId.
        if (model.visit != null) {
            statement.bindLong(1 + start, model.visit.dbId);
        } else {
            statement.bindNull(1 + start);
        }

        statement.bindDouble(2 + start, model.RawPrice);
        statement.bindLong(3 + start, model.DiscountPrice);
        statement.bindLong(4 + start, model.TotalPrice);
        statement.bindLong(5 + start, model.Created);
        statement.bindStringOrNull(6 + start, model.Description);
        statement.bindStringOrNull(7 + start, model.Stamp);
        statement.bindLong(8 + start, model.test);
        statement.bindLong(9 + start, model.AvarezMaliat);
        statement.bindLong(10 + start, model.Poromotion);
        statement.bindLong(11 + start, model.SumAllCalculated);
        statement.bindLong(12 + start, model.SumAllDisCount);
        statement.bindLong(13 + start, model.pishFactNo);
        statement.bindStringOrNull(14 + start, model.getName());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Order model) {
        int start = 0;
        // orderId takes placeholder 1 of getCompiledStatementQuery, which is why the remaining
        // columns are shifted by one.
        statement.bindLong(1 + start, model.orderId);

        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Order model) {
        // Placeholders 1 to 15 are the SET list in column order and 16 is the WHERE key, so
        // orderId is bound twice and the key is rewritten to its own value.
        statement.bindLong(1, model.orderId);

        if (model.visit != null) {
            statement.bindLong(2, model.visit.dbId);
        } else {
            statement.bindNull(2);
        }

        statement.bindDouble(3, model.RawPrice);
        statement.bindLong(4, model.DiscountPrice);
        statement.bindLong(5, model.TotalPrice);
        statement.bindLong(6, model.Created);
        statement.bindStringOrNull(7, model.Description);
        statement.bindStringOrNull(8, model.Stamp);
        statement.bindLong(9, model.test);
        statement.bindLong(10, model.AvarezMaliat);
        statement.bindLong(11, model.Poromotion);
        statement.bindLong(12, model.SumAllCalculated);
        statement.bindLong(13, model.SumAllDisCount);
        statement.bindLong(14, model.pishFactNo);
        statement.bindStringOrNull(15, model.getName());
        // This last placeholder picks the row to change; if no row has this orderId, the update
        // changes nothing.
        statement.bindLong(16, model.orderId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Order model) {
        statement.bindLong(1, model.orderId);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out orderId, giving 14 placeholders, so SQLite generates the key.
        return "INSERT INTO `Order`(`visit_dbId`,`RawPrice`,`DiscountPrice`,`TotalPrice`,`Created`,`Description`,`Stamp`,`test`,`AvarezMaliat`,`Poromotion`,`SumAllCalculated`,`SumAllDisCount`,`pishFactNo`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes orderId, giving 15 placeholders, which bindToStatement fills with the model's
        // current key.
        return "INSERT INTO `Order`(`orderId`,`visit_dbId`,`RawPrice`,`DiscountPrice`,`TotalPrice`,`Created`,`Description`,`Stamp`,`test`,`AvarezMaliat`,`Poromotion`,`SumAllCalculated`,`SumAllDisCount`,`pishFactNo`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Order` SET `orderId`=?,`visit_dbId`=?,`RawPrice`=?,`DiscountPrice`=?,`TotalPrice`=?,`Created`=?,`Description`=?,`Stamp`=?,`test`=?,`AvarezMaliat`=?,`Poromotion`=?,`SumAllCalculated`=?,`SumAllDisCount`=?,`pishFactNo`=?,`name`=? WHERE `orderId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Order` WHERE `orderId`=?";
    }

    @Override
    public final String getCreationQuery() {
        // The referenced table name is resolved at runtime from the Visit definition; with NO
        // ACTION on both update and delete, changes to a Visit's dbId or its deletion are not
        // cascaded to these rows.
        return "CREATE TABLE IF NOT EXISTS `Order`(`orderId` INTEGER PRIMARY KEY AUTOINCREMENT," +
                " `visit_dbId` INTEGER," +
                " `RawPrice` REAL," +
                " `DiscountPrice` INTEGER," +
                " `TotalPrice` INTEGER," +
                " `Created` INTEGER," +
                " `Description` TEXT," +
                " `Stamp` TEXT," +
                " `test` INTEGER," +
                " `AvarezMaliat` INTEGER," +
                " `Poromotion` INTEGER," +
                " `SumAllCalculated` INTEGER," +
                " `SumAllDisCount` INTEGER," +
                " `pishFactNo` INTEGER," +
                " `name` TEXT," +
                " FOREIGN KEY(`visit_dbId`) REFERENCES " + FlowManager.getTableName(Visit.class) + "(`dbId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Order model) {
        // The OrDefault getters fall back to a default (0, or null for strings) when the column is
        // absent from the cursor or NULL, so partial projections still load.
        model.orderId = cursor.getIntOrDefault("orderId");

        // Checking for index -1 lets a cursor without this column load with visit set to null
        // instead of failing.
        final int index_visit_dbId_Visit_Table = cursor.getColumnIndex("visit_dbId");
        if (index_visit_dbId_Visit_Table != -1 && !cursor.isNull(index_visit_dbId_Visit_Table)) {
            // Runs one extra query for each loaded row that has a visit key; when no Visit has
            // that dbId, querySingle yields null and visit ends up null.
            model.visit = SQLite.select().from(Visit.class).where(Visit_Table.dbId.eq(cursor.getInt(index_visit_dbId_Visit_Table))).querySingle();
        } else {
            model.visit = null;
        }

        model.RawPrice = cursor.getDoubleOrDefault("RawPrice");
        model.DiscountPrice = cursor.getIntOrDefault("DiscountPrice");
        model.TotalPrice = cursor.getIntOrDefault("TotalPrice");
        model.Created = cursor.getLongOrDefault("Created");
        model.Description = cursor.getStringOrDefault("Description");
        model.Stamp = cursor.getStringOrDefault("Stamp");
        model.test = cursor.getIntOrDefault("test");
        model.AvarezMaliat = cursor.getIntOrDefault("AvarezMaliat");
        model.Poromotion = cursor.getIntOrDefault("Poromotion");
        model.SumAllCalculated = cursor.getIntOrDefault("SumAllCalculated");
        model.SumAllDisCount = cursor.getIntOrDefault("SumAllDisCount");
        model.pishFactNo = cursor.getLongOrDefault("pishFactNo");
        model.setName(cursor.getStringOrDefault("name"));
    }

    @Override
    public final boolean exists(Order model, DatabaseWrapper wrapper) {
        // An id of 0 or less short-circuits to false without querying, so saving such a model
        // takes the insert path; otherwise a row with that key must be present.
        return model.orderId > 0 && SQLite.selectCountOf()
                .from(Order.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Order model) {
        // A row is identified by orderId alone; exists counts rows matching this clause.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(orderId.eq(model.orderId));
        return clause;
    }
}
