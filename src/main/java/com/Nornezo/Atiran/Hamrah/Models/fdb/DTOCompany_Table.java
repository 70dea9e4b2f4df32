/*
 * Maps DTOCompany objects to the DTOCompany SQLite table through DBFlow's ModelAdapter contract.
 * The static Property constants name the eleven columns for query building.
 * getCompiledStatementQuery, getUpdateStatementQuery and getDeleteStatementQuery supply the SQL,
 * and the bind methods fill its placeholders in the same column order. loadFromCursor reads a row
 * back into a model, and exists and getPrimaryConditionClause match rows on Name, the primary key.
 * Logo is the only converted column: this adapter's single ByteConverter turns a non-null model
 * value into the String kept in a TEXT column, and turns what is read back into the model value.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.content.ContentValues;

import com.Nornezo.Atiran.Hamrah.util.ByteConverter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DTOCompany_Table extends ModelAdapter<DTOCompany> {

    /**
     * Column constants are used to build typed conditions, such as Name.eq(...) in
     * getPrimaryConditionClause; the string passed is the unquoted column name.
     */
    public static final Property<String> Name = new Property<String>(DTOCompany.class, "Name");

    public static final Property<String> Address = new Property<String>(DTOCompany.class, "Address");

    public static final Property<String> Tel1 = new Property<String>(DTOCompany.class, "Tel1");

    public static final Property<String> Tel2 = new Property<String>(DTOCompany.class, "Tel2");

    public static final Property<String> Fax = new Property<String>(DTOCompany.class, "Fax");

    public static final Property<String> CEgh = new Property<String>(DTOCompany.class, "CEgh");

    public static final Property<String> CMeli = new Property<String>(DTOCompany.class, "CMeli");

    public static final Property<String> CPos = new Property<String>(DTOCompany.class, "CPos");

    public static final Property<String> VisName = new Property<String>(DTOCompany.class, "VisName");

    public static final Property<String> VisCell = new Property<String>(DTOCompany.class, "VisCell");

    /**
     * Logo is declared with a converter getter instead of a converter object because the converter
     * is an instance field. The getter asks FlowManager for the adapter registered for modelClass
     * and returns that adapter's typeConverterByteConverter, so queries on Logo convert values the
     * same way the bind and load methods do.
     */
    public static final TypeConvertedProperty<String, byte[]> Logo =  new TypeConvertedProperty<>(DTOCompany.class,"Logo",
            true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
            // The cast succeeds only when the adapter registered for modelClass is a
            // DTOCompany_Table; any other adapter type makes it throw ClassCastException.
            DTOCompany_Table adapter = (DTOCompany_Table)
                    FlowManager.getInstanceAdapter(modelClass);
            return adapter.typeConverterByteConverter;
        }
    });

    /**
     * Listed in the same order as the column lists of the INSERT and CREATE TABLE statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {Name, Address, Tel1, Tel2, Fax, CEgh,
        CMeli, CPos, VisName, VisCell, Logo};

    /**
     * One converter per adapter instance, shared by the Logo property getter, the three bind
     * methods that write Logo, and loadFromCursor.
     */
    private final ByteConverter typeConverterByteConverter = new ByteConverter();

    public DTOCompany_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DTOCompany> getModelClass() {
        return DTOCompany.class;
    }

    @Override
    public final String getTableName() {
        return "`DTOCompany`";
    }

    @Override
    public final DTOCompany newInstance() {
        return new DTOCompany();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "Logo" and "`Logo`" both become
        // "`Logo`" and match the case below. Matching is case-sensitive, and a name that matches
        // no case throws IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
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
            case "`CEgh`": {
                return CEgh;
            }
            case "`CMeli`": {
                return CMeli;
            }
            case "`CPos`": {
                return CPos;
            }
            case "`VisName`": {
                return VisName;
            }
            case "`VisCell`": {
                return VisCell;
            }
            case "`Logo`": {
                return Logo;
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
    public final void bindToInsertValues(ContentValues values, DTOCompany model) {
        // ContentValues keys use the backtick-quoted column names; a null String field is put as a
        // null value.
        values.put("`Name`", model.Name);
        values.put("`Address`", model.Address);
        values.put("`Tel1`", model.Tel1);
        values.put("`Tel2`", model.Tel2);
        values.put("`Fax`", model.Fax);
        values.put("`CEgh`", model.CEgh);
        values.put("`CMeli`", model.CMeli);
        values.put("`CPos`", model.CPos);
        values.put("`VisName`", model.VisName);
        values.put("`VisCell`", model.VisCell);
       // A null Logo skips the converter and stores NULL; otherwise getDBValue produces the String
       // written to the TEXT column.
       String refLogo = null;
        if(model.Logo != null) {
            refLogo = this.typeConverterByteConverter.getDBValue(model.Logo);
        }
        values.put("`Logo`", refLogo);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DTOCompany model, int start) {
        // start shifts every index, letting a caller place these eleven values after other
        // parameters. With start 0, Name binds to placeholder 1 and Logo to 11, matching
        // getCompiledStatementQuery; bindStringOrNull binds NULL for a null field.
        statement.bindStringOrNull(1 + start, model.Name);
        statement.bindStringOrNull(2 + start, model.Address);
        statement.bindStringOrNull(3 + start, model.Tel1);
        statement.bindStringOrNull(4 + start, model.Tel2);
        statement.bindStringOrNull(5 + start, model.Fax);
        statement.bindStringOrNull(6 + start, model.CEgh);
        statement.bindStringOrNull(7 + start, model.CMeli);
        statement.bindStringOrNull(8 + start, model.CPos);
        statement.bindStringOrNull(9 + start, model.VisName);
        statement.bindStringOrNull(10 + start, model.VisCell);
        String refLogo = null;
        if(model.Logo != null) {
            refLogo = this.typeConverterByteConverter.getDBValue(model.Logo);
        }
        statement.bindStringOrNull(11 + start, refLogo);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DTOCompany model) {
        // Placeholders 1 to 11 fill the SET list of getUpdateStatementQuery in column order.
        statement.bindStringOrNull(1, model.Name);
        statement.bindStringOrNull(2, model.Address);
        statement.bindStringOrNull(3, model.Tel1);
        statement.bindStringOrNull(4, model.Tel2);
        statement.bindStringOrNull(5, model.Fax);
        statement.bindStringOrNull(6, model.CEgh);
        statement.bindStringOrNull(7, model.CMeli);
        statement.bindStringOrNull(8, model.CPos);
        statement.bindStringOrNull(9, model.VisName);
        statement.bindStringOrNull(10, model.VisCell);
        String refLogo = null;
        if(model.Logo != null) {
            refLogo = this.typeConverterByteConverter.getDBValue(model.Logo);
        }
        statement.bindStringOrNull(11, refLogo);
        // The twelfth placeholder is WHERE Name=?. Because it takes the same model.Name as the SET
        // list, an update only reaches the row whose Name already equals the model's. Changing
        // Name on a model and then updating targets the row with the new Name, or no row at all.
        statement.bindStringOrNull(12, model.Name);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DTOCompany model) {
        // Fills the single Name placeholder of getDeleteStatementQuery; a null Name binds NULL,
        // and Name=NULL matches no row in SQLite.
        statement.bindStringOrNull(1, model.Name);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DTOCompany`(`Name`,`Address`,`Tel1`,`Tel2`,`Fax`,`CEgh`,`CMeli`,`CPos`,`VisName`,`VisCell`,`Logo`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DTOCompany` SET `Name`=?,`Address`=?,`Tel1`=?,`Tel2`=?,`Fax`=?,`CEgh`=?,`CMeli`=?,`CPos`=?,`VisName`=?,`VisCell`=?,`Logo`=? WHERE `Name`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DTOCompany` WHERE `Name`=?";
    }

    @Override
    public final String getCreationQuery() {
        // Every column, Logo included, is TEXT, which is why Logo is stored as the converter's
        // String. IF NOT EXISTS leaves an existing table and its schema untouched.
        return "CREATE TABLE IF NOT EXISTS `DTOCompany`(`Name` TEXT, `Address` TEXT, `Tel1` TEXT, `Tel2` TEXT, `Fax` TEXT, `CEgh` TEXT, `CMeli` TEXT, `CPos` TEXT, `VisName` TEXT, `VisCell` TEXT, `Logo` TEXT, PRIMARY KEY(`Name`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DTOCompany model) {
        // getStringOrDefault looks the column up by name and yields null when the cursor lacks
        // that column or holds NULL there.
        model.Name = cursor.getStringOrDefault("Name");
        model.Address = cursor.getStringOrDefault("Address");
        model.Tel1 = cursor.getStringOrDefault("Tel1");
        model.Tel2 = cursor.getStringOrDefault("Tel2");
        model.Fax = cursor.getStringOrDefault("Fax");
        model.CEgh = cursor.getStringOrDefault("CEgh");
        model.CMeli = cursor.getStringOrDefault("CMeli");
        model.CPos = cursor.getStringOrDefault("CPos");
        model.VisName = cursor.getStringOrDefault("VisName");
        model.VisCell = cursor.getStringOrDefault("VisCell");
        // Logo is read by index so the converter can be applied. getColumnIndex returns -1 when
        // the cursor has no Logo column; in that case, or for a NULL value, the converter is
        // called with null and its result becomes model.Logo.
        int index_Logo = cursor.getColumnIndex("Logo");
        if(index_Logo != -1 && !cursor.isNull(index_Logo)) {
            model.Logo = typeConverterByteConverter.getModelValue(cursor.getString(index_Logo));
        } else {
            model.Logo = typeConverterByteConverter.getModelValue(null);
        }
    }

    @Override
    public final boolean exists(DTOCompany model, DatabaseWrapper wrapper) {
        // Runs a SELECT COUNT on the given wrapper with the Name condition and is true when at
        // least one row holds the model's Name.
        return SQLite.selectCountOf()
            .from(DTOCompany.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DTOCompany model) {
        // Builds the single-condition WHERE clause Name = model.Name used by exists; the value
        // goes through the Name property.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(Name.eq(model.Name));
        return clause;
    }
}
