/*
 * Maps the NewMassage model to an SQLite table through DBFlow. Six static column properties
 * describe the columns. The bind methods copy model fields into insert, update and delete
 * statements in the same column order as the SQL strings, and loadFromCursor copies a row back
 * into a model. The two Boolean fields are stored as INTEGER and converted both ways by the
 * BooleanConverter that the constructor takes from the DatabaseHolder. The static converted
 * properties reach that same converter through the registered adapter instance. rowID is the only
 * key and is used for updates, deletes and the existence check.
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
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NewMassage_Table extends ModelAdapter<NewMassage> {

  public static final Property<Long> rowID = new Property<Long>(NewMassage.class, "rowID");

  public static final Property<String> sendDate = new Property<String>(NewMassage.class, "sendDate");

  public static final Property<String> message = new Property<String>(NewMassage.class, "message");

  public static final Property<String> title = new Property<String>(NewMassage.class, "title");

  /**
   * The converter is fetched lazily through the adapter FlowManager has registered for the model
   * class, because a static field cannot read the instance field booleanConverter while the class
   * is loading; the cast requires that adapter to be this class.
   */
  public static final TypeConvertedProperty<Integer, Boolean> forcedUpdate = new TypeConvertedProperty<Integer, Boolean>(NewMassage.class, "forcedUpdate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          NewMassage_Table adapter = (NewMassage_Table) FlowManager.getInstanceAdapter(modelClass);
          return adapter.booleanConverter;
        }
      });

  /**
   * Built the same way as forcedUpdate and shares the adapter's single BooleanConverter.
   */
  public static final TypeConvertedProperty<Integer, Boolean> readmaassage = new TypeConvertedProperty<Integer, Boolean>(NewMassage.class, "readmaassage", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          NewMassage_Table adapter = (NewMassage_Table) FlowManager.getInstanceAdapter(modelClass);
          return adapter.booleanConverter;
        }
      });

  /**
   * Kept in table column order, which is also the order of the INSERT column list and of the bind
   * indexes.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{rowID, sendDate, message, title, forcedUpdate, readmaassage};

  /**
   * Converts between Boolean model values and the INTEGER values stored for forcedUpdate and
   * readmaassage.
   */
  private final BooleanConverter booleanConverter;

  public NewMassage_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    TypeConverter type;

    // The holder's converter registered for Boolean is cast to BooleanConverter; a converter of
    // any other type registered there fails this cast with ClassCastException.
    type = holder.getTypeConverterForClass(Boolean.class);
    booleanConverter = (BooleanConverter) type;
  }

  @Override
  public final Class<NewMassage> getModelClass() {
    return NewMassage.class;
  }

  @Override
  public final String getTableName() {
    return "`NewMassage`";
  }

  @Override
  public final NewMassage newInstance() {
    return new NewMassage();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Because the name is quoted first, both a bare name such as title and a backticked `title`
    // reach the same case; any other name, including a column of another table, throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`rowID`": {
        return rowID;
      }
      case "`sendDate`": {
        return sendDate;
      }
      case "`message`": {
        return message;
      }
      case "`title`": {
        return title;
      }
      case "`forcedUpdate`": {
        return forcedUpdate;
      }
      case "`readmaassage`": {
        return readmaassage;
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
  public final void bindToInsertValues(ContentValues values, NewMassage model) {
    values.put("`rowID`", model.rowID);
    values.put("`sendDate`", model.sendDate);
    values.put("`message`", model.message);
    values.put("`title`", model.title);
    // Booleans go through the converter only when non-null, so an unset flag is stored as SQL NULL
    // rather than as the integer form of false.
    values.put("`forcedUpdate`", model.forcedUpdate != null ? booleanConverter.getDBValue(model.forcedUpdate) : null);
    values.put("`readmaassage`", model.readmaassage != null ? booleanConverter.getDBValue(model.readmaassage) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NewMassage model, int start) {
    // Indexes are offset by start so the caller can place these six values after earlier
    // arguments; with start 0 they fill placeholders 1 to 6 of getCompiledStatementQuery in its
    // column order.
    statement.bindNumberOrNull(1 + start, model.rowID);
    statement.bindStringOrNull(2 + start, model.sendDate);
    statement.bindStringOrNull(3 + start, model.message);
    statement.bindStringOrNull(4 + start, model.title);
    statement.bindNumberOrNull(5 + start, model.forcedUpdate != null ? booleanConverter.getDBValue(model.forcedUpdate) : null);
    statement.bindNumberOrNull(6 + start, model.readmaassage != null ? booleanConverter.getDBValue(model.readmaassage) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NewMassage model) {
    // Placeholders 1 to 6 fill the SET list and 7 fills the WHERE clause, both from the same
    // model.rowID, so an update rewrites the row keyed by the model's current rowID and leaves
    // that key unchanged.
    statement.bindNumberOrNull(1, model.rowID);
    statement.bindStringOrNull(2, model.sendDate);
    statement.bindStringOrNull(3, model.message);
    statement.bindStringOrNull(4, model.title);
    statement.bindNumberOrNull(5, model.forcedUpdate != null ? booleanConverter.getDBValue(model.forcedUpdate) : null);
    statement.bindNumberOrNull(6, model.readmaassage != null ? booleanConverter.getDBValue(model.readmaassage) : null);
    statement.bindNumberOrNull(7, model.rowID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NewMassage model) {
    // Binds the only placeholder of getDeleteStatementQuery.
    statement.bindNumberOrNull(1, model.rowID);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `NewMassage`(`rowID`,`sendDate`,`message`,`title`,`forcedUpdate`,`readmaassage`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `NewMassage` SET `rowID`=?,`sendDate`=?,`message`=?,`title`=?,`forcedUpdate`=?,`readmaassage`=? WHERE `rowID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `NewMassage` WHERE `rowID`=?";
  }

  @Override
  public final String getCreationQuery() {
    // rowID is declared INTEGER and is the sole primary key, which in SQLite makes it an alias of
    // the built-in rowid, so an insert with a null rowID gets a key assigned.
    return "CREATE TABLE IF NOT EXISTS `NewMassage`(`rowID` INTEGER, `sendDate` TEXT, `message` TEXT, `title` TEXT, `forcedUpdate` INTEGER, `readmaassage` INTEGER, PRIMARY KEY(`rowID`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NewMassage model) {
    // A missing or NULL rowID column leaves the model's rowID null.
    model.rowID = cursor.getLongOrDefault("rowID", null);
    model.sendDate = cursor.getStringOrDefault("sendDate");
    model.message = cursor.getStringOrDefault("message");
    model.title = cursor.getStringOrDefault("title");
    // A column absent from the cursor (index -1) or holding SQL NULL is not read; null is handed
    // to the converter instead, so a cursor over a partial projection does not throw here.
    int index_forcedUpdate = cursor.getColumnIndex("forcedUpdate");
    if (index_forcedUpdate != -1 && !cursor.isNull(index_forcedUpdate)) {
      model.forcedUpdate = booleanConverter.getModelValue(cursor.getInt(index_forcedUpdate));
    } else {
      model.forcedUpdate = booleanConverter.getModelValue(null);
    }
    int index_readmaassage = cursor.getColumnIndex("readmaassage");
    if (index_readmaassage != -1 && !cursor.isNull(index_readmaassage)) {
      model.readmaassage = booleanConverter.getModelValue(cursor.getInt(index_readmaassage));
    } else {
      model.readmaassage = booleanConverter.getModelValue(null);
    }
  }

  @Override
  public final boolean exists(NewMassage model, DatabaseWrapper wrapper) {
    // Counts rows that match getPrimaryConditionClause, that is, the model's rowID, on the given
    // wrapper.
    return SQLite.selectCountOf()
    .from(NewMassage.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NewMassage model) {
    // Matches on rowID alone, since it is the only primary key column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(rowID.eq(model.rowID));
    return clause;
  }
}
