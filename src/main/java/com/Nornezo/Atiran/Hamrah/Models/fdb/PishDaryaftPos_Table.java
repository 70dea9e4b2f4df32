/*
 * Maps PishDaryaftPos objects to the `PishDaryaftPos` SQLite table for DBFlow, covering the column
 * properties, the SQL strings, and the steps that bind a model to ContentValues or statements and
 * read it back from a cursor. IsPda is the one column that passes through a type converter: a
 * BooleanConverter taken from the DatabaseHolder at construction, because the table stores the
 * column as INTEGER. SQLite assigns RowID on insert, and the AutoIncrementModelSaver copies it
 * back through updateAutoIncrement. The PishDaryaft link is kept as its GhnoPishDaryaft key and is
 * reloaded with a separate query for each loaded row.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class PishDaryaftPos_Table extends ModelAdapter<PishDaryaftPos> {

  /**
   * Primary Key column
   * Type: {@link Integer}
   */
  public static final Property<Integer> RowID = new Property<Integer>(PishDaryaftPos.class, "RowID");

  /**
   * Type: {@link Long}
   */
  public static final Property<Long> price = new Property<Long>(PishDaryaftPos.class, "price");

  /**
   * Type: {@link String}
   */
  public static final Property<String> ShomarePeygiri = new Property<String>(PishDaryaftPos.class, "ShomarePeygiri");

  /**
   * Type: {@link Integer}
   */
  public static final Property<Integer> PosBankRdf = new Property<Integer>(PishDaryaftPos.class, "PosBankRdf");

  /**
   * Type: {@link String}
   */
  public static final Property<String> PosName = new Property<String>(PishDaryaftPos.class, "PosName");

  /**
   * Type: {@link Boolean}
   * {@link TypeConvertedProperty} to convert the Database type of {@link Integer} to the model type of {@link Boolean}
   */
  public static final TypeConvertedProperty<Integer, Boolean> IsPda = new TypeConvertedProperty<>(PishDaryaftPos.class, "IsPda",
                  true, new TypeConvertedProperty.TypeConverterGetter() {
          // The static property cannot reach the adapter's instance field, so it looks the
          // converter up at use time through the adapter that FlowManager holds for the model
          // class.
          @Override
          public TypeConverter getTypeConverter(Class<?> modelClass) {
            PishDaryaftPos_Table adapter = (PishDaryaftPos_Table) FlowManager.getInstanceAdapter(modelClass);
            return adapter.global_typeConverterBooleanConverter;
          }
        });

  /**
   * Type: {@link Integer}
   */
  public static final Property<Integer> PishDaryaft_GhnoPishDaryaft = new Property<Integer>(PishDaryaftPos.class, "PishDaryaft_GhnoPishDaryaft");

  /**
   * Same order as the columns in getCompiledStatementQuery and getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {RowID,price,ShomarePeygiri,PosBankRdf,PosName,IsPda,PishDaryaft_GhnoPishDaryaft};

  /**
   * Shared by every IsPda conversion in this adapter and by the static IsPda property through
   * getTypeConverter.
   */
  private final BooleanConverter global_typeConverterBooleanConverter;

  public PishDaryaftPos_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Takes whatever converter the holder registered for Boolean and casts it to BooleanConverter.
    global_typeConverterBooleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<PishDaryaftPos> getModelClass() {
    return PishDaryaftPos.class;
  }

  @Override
  public final String getTableName() {
    return "`PishDaryaftPos`";
  }

  @Override
  public final PishDaryaftPos newInstance() {
    return new PishDaryaftPos();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either PosName or `PosName`; an unknown name reaches the
    // default branch and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`RowID`":  {
        return RowID;
      }
      case "`price`":  {
        return price;
      }
      case "`ShomarePeygiri`":  {
        return ShomarePeygiri;
      }
      case "`PosBankRdf`":  {
        return PosBankRdf;
      }
      case "`PosName`":  {
        return PosName;
      }
      case "`IsPda`":  {
        return IsPda;
      }
      case "`PishDaryaft_GhnoPishDaryaft`":  {
        return PishDaryaft_GhnoPishDaryaft;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(PishDaryaftPos model, Number id) {
    // Receives the id SQLite assigned after an insert; intValue drops the high bits of an id
    // beyond the int range.
    model.RowID =  id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PishDaryaftPos model) {
    return model.RowID;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "RowID";
  }

  @Override
  public final ModelSaver<PishDaryaftPos> createSingleModelSaver() {
    // This saver inserts through the query without RowID and then stores the new id with
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<PishDaryaftPos>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Leaves RowID out so the database assigns it; bindToContentValues puts RowID first and then
   * reuses this method.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, PishDaryaftPos model) {

    values.put("`price`", model.price);

    values.put("`ShomarePeygiri`", model.ShomarePeygiri);

    values.put("`PosBankRdf`", model.PosBankRdf);

    values.put("`PosName`", model.PosName);

    // A null IsPda stays null and is stored as NULL without calling the converter; only a set
    // value is converted to its integer form.
    Integer refIsPda = null;
    if (model.IsPda != null) {
      refIsPda = global_typeConverterBooleanConverter.getDBValue(model.IsPda);
    }
    values.put("`IsPda`", refIsPda);

    // A model with no PishDaryaft gets a NULL foreign key instead of a dereference of null.
    if (model.PishDaryaft != null) {
      values.put("`PishDaryaft_GhnoPishDaryaft`", model.PishDaryaft.GhnoPishDaryaft); 
    } else {
      values.putNull("`PishDaryaft_GhnoPishDaryaft`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, PishDaryaftPos model) {
    values.put("`RowID`", model.RowID);
    bindToInsertValues(values, model);
  }

  /**
   * Indexes are relative to start: with 0 they fill the six placeholders of
   * getInsertStatementQuery, and with 1 they land at 2 to 7 after RowID.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PishDaryaftPos model, int start) {

    statement.bindNumberOrNull(1 + start, model.price);

    statement.bindStringOrNull(2 + start, model.ShomarePeygiri);

    // PosBankRdf is a primitive int, so it always binds a number, unlike the nullable price,
    // strings and IsPda.
    statement.bindLong(3 + start, model.PosBankRdf);

    statement.bindStringOrNull(4 + start, model.PosName);

    Integer refIsPda = null;
    if (model.IsPda != null) {
      refIsPda = global_typeConverterBooleanConverter.getDBValue(model.IsPda);
    }
    statement.bindNumberOrNull(5 + start, refIsPda);

    if (model.PishDaryaft != null) {
      statement.bindLong(6 + start, model.PishDaryaft.GhnoPishDaryaft); 
    } else {
      statement.bindNull(6 + start);
    }
  }

  /**
   * Example: RowID binds at 1, then start 1 moves price to 2 and the foreign key to 7, matching
   * the seven placeholders of getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, PishDaryaftPos model) {
    int start = 0;
    statement.bindLong(start + 1, model.RowID);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PishDaryaftPos model) {
    // RowID appears twice, as the SET value at 1 and in the WHERE clause at 8, so the key is
    // rewritten with its own value.
    statement.bindLong(1, model.RowID);
    statement.bindNumberOrNull(2, model.price);
    statement.bindStringOrNull(3, model.ShomarePeygiri);
    statement.bindLong(4, model.PosBankRdf);
    statement.bindStringOrNull(5, model.PosName);
    // The same null check as the insert paths keeps a null IsPda as NULL in the update.
    Integer refIsPda = null;
    if (model.IsPda != null) {
      refIsPda = global_typeConverterBooleanConverter.getDBValue(model.IsPda);
    }
    statement.bindNumberOrNull(6, refIsPda);
    if (model.PishDaryaft != null) {
      statement.bindLong(7, model.PishDaryaft.GhnoPishDaryaft); 
    } else {
      statement.bindNull(7);
    }
    statement.bindLong(8, model.RowID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PishDaryaftPos model) {
    statement.bindLong(1, model.RowID);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `PishDaryaftPos`(`price`,`ShomarePeygiri`,`PosBankRdf`,`PosName`,`IsPda`,`PishDaryaft_GhnoPishDaryaft`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PishDaryaftPos`(`RowID`,`price`,`ShomarePeygiri`,`PosBankRdf`,`PosName`,`IsPda`,`PishDaryaft_GhnoPishDaryaft`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PishDaryaftPos` SET `RowID`=?,`price`=?,`ShomarePeygiri`=?,`PosBankRdf`=?,`PosName`=?,`IsPda`=?,`PishDaryaft_GhnoPishDaryaft`=? WHERE `RowID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PishDaryaftPos` WHERE `RowID`=?";
  }

  /**
   * The foreign key uses PishDaryaft's table name as FlowManager resolves it; NO ACTION means an
   * update or delete of a PishDaryaft never cascades into these rows.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PishDaryaftPos`(`RowID` INTEGER PRIMARY KEY AUTOINCREMENT, `price` INTEGER, `ShomarePeygiri` TEXT, `PosBankRdf` INTEGER, `PosName` TEXT, `IsPda` INTEGER, `PishDaryaft_GhnoPishDaryaft` INTEGER, FOREIGN KEY(`PishDaryaft_GhnoPishDaryaft`) REFERENCES " + FlowManager.getTableName(PishDaryaft.class) + "(`GhnoPishDaryaft`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PishDaryaftPos model) {
    // A missing or NULL column falls back to the cursor's default, while price is given an
    // explicit null default so it stays null.
    model.RowID = cursor.getIntOrDefault("RowID");
    model.price = cursor.getLongOrDefault("price", null);
    model.ShomarePeygiri = cursor.getStringOrDefault("ShomarePeygiri");
    model.PosBankRdf = cursor.getIntOrDefault("PosBankRdf");
    model.PosName = cursor.getStringOrDefault("PosName");
    int index_IsPda = cursor.getColumnIndex("IsPda");
    // A missing or NULL IsPda column still goes through the converter, with null, so the field's
    // false default is replaced by what the converter returns for null.
    if (index_IsPda != -1 && !cursor.isNull(index_IsPda)) {
      model.IsPda = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_IsPda)); 
    } else {
      model.IsPda = global_typeConverterBooleanConverter.getModelValue(null);
    }
    int index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table = cursor.getColumnIndex("PishDaryaft_GhnoPishDaryaft");
    // Each loaded row with a non-null key costs one extra query on PishDaryaft; when no row
    // matches, querySingle leaves the relation null.
    if (index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table != -1 && !cursor.isNull(index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table)) {
      model.PishDaryaft = SQLite.select()
      .from(PishDaryaft.class)
      .where()
      .and(PishDaryaft_Table.GhnoPishDaryaft.eq(cursor.getInt(index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table)))
      .querySingle();
    } else {
      model.PishDaryaft = null;
    }
  }

  @Override
  public final boolean exists(PishDaryaftPos model, DatabaseWrapper wrapper) {
    // The RowID > 0 check skips the count query for models that have no key yet.
    return model.RowID > 0 && SQLite.selectCountOf()
    .from(PishDaryaftPos.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PishDaryaftPos model) {
    // RowID alone identifies a row; exists uses this clause, and a fresh clause is built on each
    // call.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(RowID.eq(model.RowID));
    return clause;
  }
}
