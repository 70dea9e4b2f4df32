/*
 * Maps DTOLine objects to the DTOLine SQLite table through DBFlow's ModelAdapter contract, with
 * LineID as the primary key. The Property constants name the eleven columns for typed queries, and
 * the three query methods supply INSERT, UPDATE and DELETE SQL. The bind methods fill those
 * placeholders in the same column order. loadFromCursor copies a row back into a model, while
 * exists and getPrimaryConditionClause select by LineID. No column needs a converter: int fields
 * bind as longs, Eteb binds as a double, and the rest bind as nullable strings.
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

public final class DTOLine_Table extends ModelAdapter<DTOLine> {

    /**
     * LineID and kind_f are Integer properties and Eteb is a Double property, matching the INTEGER
     * and REAL columns in getCreationQuery.
     */
    public static final Property<Integer> LineID = new Property<Integer>(DTOLine.class, "LineID");

    public static final Property<String> Name = new Property<String>(DTOLine.class, "Name");

    public static final Property<String> Address = new Property<String>(DTOLine.class, "Address");

    public static final Property<String> Tel1 = new Property<String>(DTOLine.class, "Tel1");

    public static final Property<String> Tel2 = new Property<String>(DTOLine.class, "Tel2");

    public static final Property<String> Fax = new Property<String>(DTOLine.class, "Fax");

    public static final Property<String> ShSabt = new Property<String>(DTOLine.class, "ShSabt");

    public static final Property<String> CPos = new Property<String>(DTOLine.class, "CPos");

    public static final Property<String> CEgh = new Property<String>(DTOLine.class, "CEgh");

    public static final Property<Integer> kind_f = new Property<Integer>(DTOLine.class, "kind_f");

    public static final Property<Double> Eteb = new Property<Double>(DTOLine.class, "Eteb");

    /**
     * Same order as the INSERT and CREATE TABLE column lists.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {LineID, Name, Address, Tel1, Tel2, Fax,
        ShSabt, CPos, CEgh, kind_f, Eteb};

    public DTOLine_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DTOLine> getModelClass() {
        return DTOLine.class;
    }

    @Override
    public final String getTableName() {
        return "`DTOLine`";
    }

    @Override
    public final DTOLine newInstance() {
        return new DTOLine();
    }

    @Override
    public final Property getProperty(String columnName) {
        // After quoting, "kind_f" becomes "`kind_f`" and returns kind_f. Matching is
        // case-sensitive, and an unknown name throws IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`LineID`": {
                return LineID;
            }
            case "`Name`": {
                return Name;
            }
            case "`Address`": {
                return Address;
            }
            case "`Tel1`": {
                return Tel1;
            }
            case "`Tel2`": {
                return Tel2;
            }
            case "`Fax`": {
                return Fax;
            }
            case "`ShSabt`": {
                return ShSabt;
            }
            case "`CPos`": {
                return CPos;
            }
            case "`CEgh`": {
                return CEgh;
            }
            case "`kind_f`": {
                return kind_f;
            }
            case "`Eteb`": {
                return Eteb;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DTOLine model) {
        // The int and double fields are boxed and can never be null, so LineID, kind_f and Eteb
        // always get a value; LineID is 0 on a model where it was never assigned.
        values.put("`LineID`", model.LineID);
        values.put("`Name`", model.Name);
        values.put("`Address`", model.Address);
        values.put("`Tel1`", model.Tel1);
        values.put("`Tel2`", model.Tel2);
        values.put("`Fax`", model.Fax);
        values.put("`ShSabt`", model.ShSabt);
        values.put("`CPos`", model.CPos);
        values.put("`CEgh`", model.CEgh);
        values.put("`kind_f`", model.kind_f);
        values.put("`Eteb`", model.Eteb);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DTOLine model, int start) {
        // LineID is bound explicitly rather than left for SQLite to assign, so two models that
        // both keep the default 0 insert the same primary key. start shifts each index: with start
        // 0, LineID is placeholder 1 and Eteb is placeholder 11.
        statement.bindLong(1 + start, model.LineID);
        statement.bindStringOrNull(2 + start, model.Name);
        statement.bindStringOrNull(3 + start, model.Address);
        statement.bindStringOrNull(4 + start, model.Tel1);
        statement.bindStringOrNull(5 + start, model.Tel2);
        statement.bindStringOrNull(6 + start, model.Fax);
        statement.bindStringOrNull(7 + start, model.ShSabt);
        statement.bindStringOrNull(8 + start, model.CPos);
        statement.bindStringOrNull(9 + start, model.CEgh);
        statement.bindLong(10 + start, model.kind_f);
        statement.bindDouble(11 + start, model.Eteb);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DTOLine model) {
        // Placeholders 1 to 11 set every column, LineID included.
        statement.bindLong(1, model.LineID);
        statement.bindStringOrNull(2, model.Name);
        statement.bindStringOrNull(3, model.Address);
        statement.bindStringOrNull(4, model.Tel1);
        statement.bindStringOrNull(5, model.Tel2);
        statement.bindStringOrNull(6, model.Fax);
        statement.bindStringOrNull(7, model.ShSabt);
        statement.bindStringOrNull(8, model.CPos);
        statement.bindStringOrNull(9, model.CEgh);
        statement.bindLong(10, model.kind_f);
        statement.bindDouble(11, model.Eteb);
        // The WHERE LineID=? takes the same model.LineID as the SET list, so the update reaches
        // only the row already holding that LineID. Changing LineID in the model retargets the
        // update rather than renumbering a row.
        statement.bindLong(12, model.LineID);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DTOLine model) {
        // Fills the single placeholder of getDeleteStatementQuery with the model's LineID.
        statement.bindLong(1, model.LineID);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DTOLine`(`LineID`,`Name`,`Address`,`Tel1`,`Tel2`,`Fax`,`ShSabt`,`CPos`,`CEgh`,`kind_f`,`Eteb`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DTOLine` SET `LineID`=?,`Name`=?,`Address`=?,`Tel1`=?,`Tel2`=?,`Fax`=?,`ShSabt`=?,`CPos`=?,`CEgh`=?,`kind_f`=?,`Eteb`=? WHERE `LineID`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DTOLine` WHERE `LineID`=?";
    }

    @Override
    public final String getCreationQuery() {
        // PRIMARY KEY(`LineID`) makes LineID unique, which lets update, delete and exists each
        // target a single row by it.
        return "CREATE TABLE IF NOT EXISTS `DTOLine`(`LineID` INTEGER, `Name` TEXT, `Address` TEXT, `Tel1` TEXT, `Tel2` TEXT, `Fax` TEXT, `ShSabt` TEXT, `CPos` TEXT, `CEgh` TEXT, `kind_f` INTEGER, `Eteb` REAL, PRIMARY KEY(`LineID`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DTOLine model) {
        // Missing or NULL columns fall back to defaults: 0 for LineID and kind_f through
        // getIntOrDefault, 0.0 for Eteb through getDoubleOrDefault, and null for the strings.
        model.LineID = cursor.getIntOrDefault("LineID");
        model.Name = cursor.getStringOrDefault("Name");
        model.Address = cursor.getStringOrDefault("Address");
        model.Tel1 = cursor.getStringOrDefault("Tel1");
        model.Tel2 = cursor.getStringOrDefault("Tel2");
        model.Fax = cursor.getStringOrDefault("Fax");
        model.ShSabt = cursor.getStringOrDefault("ShSabt");
        model.CPos = cursor.getStringOrDefault("CPos");
        model.CEgh = cursor.getStringOrDefault("CEgh");
        model.kind_f = cursor.getIntOrDefault("kind_f");
        model.Eteb = cursor.getDoubleOrDefault("Eteb");
    }

    @Override
    public final boolean exists(DTOLine model, DatabaseWrapper wrapper) {
        // Counts rows matching getPrimaryConditionClause on the given wrapper and is true when at
        // least one row holds the model's LineID.
        return SQLite.selectCountOf()
            .from(DTOLine.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DTOLine model) {
        // Builds the WHERE condition LineID = model.LineID. Since LineID is a primitive int, a
        // model whose LineID was never set matches the row with LineID 0, if one exists.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(LineID.eq(model.LineID));
        return clause;
    }
}
