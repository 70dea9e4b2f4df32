/*
 * Maps PishDaryaftMultiFactor objects to the `PishDaryaftMultiFactor` SQLite table for DBFlow,
 * supplying the column properties, the SQL text and the steps that bind a model to values or
 * statements and read it back from a cursor. Insert paths leave RowID out so SQLite assigns it,
 * and the AutoIncrementModelSaver then writes the new id back through updateAutoIncrement. The
 * linked PishDaryaft is stored only as its GhnoPishDaryaft key, and a separate query fetches it
 * again whenever a row is loaded. Each bind method must fill placeholders in the exact column
 * order of its matching query string, so a column change has to be made in both places together.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.content.ContentValues;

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

public final class PishDaryaftMultiFactor_Table extends ModelAdapter<PishDaryaftMultiFactor> {

  /**
   * Primary Key column
   * Type: {@link Integer}
   */
  public static final Property<Integer> RowID = new Property<Integer>(PishDaryaftMultiFactor.class, "RowID");

  /**
   * Type: {@link Integer}
   */
  public static final Property<Integer> GhnoPishDaryaft = new Property<Integer>(PishDaryaftMultiFactor.class, "GhnoPishDaryaft");

  /**
   * Type: {@link Integer}
   */
  public static final Property<Integer> Shfacfo = new Property<Integer>(PishDaryaftMultiFactor.class, "Shfacfo");

  /**
   * Type: {@link Long}
   */
  public static final Property<Long> Price = new Property<Long>(PishDaryaftMultiFactor.class, "Price");

  /**
   * Type: {@link Integer}
   */
  public static final Property<Integer> PishDaryaft_GhnoPishDaryaft = new Property<Integer>(PishDaryaftMultiFactor.class, "PishDaryaft_GhnoPishDaryaft");

  /**
   * Same order as the columns in getCompiledStatementQuery and getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {RowID,GhnoPishDaryaft,Shfacfo,Price,PishDaryaft_GhnoPishDaryaft};

  public PishDaryaftMultiFactor_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PishDaryaftMultiFactor> getModelClass() {
    return PishDaryaftMultiFactor.class;
  }

  @Override
  public final String getTableName() {
    return "`PishDaryaftMultiFactor`";
  }

  @Override
  public final PishDaryaftMultiFactor newInstance() {
    return new PishDaryaftMultiFactor();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either RowID or `RowID`; any other name falls to the default
    // branch and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`RowID`":  {
        return RowID;
      }
      case "`GhnoPishDaryaft`":  {
        return GhnoPishDaryaft;
      }
      case "`Shfacfo`":  {
        return Shfacfo;
      }
      case "`Price`":  {
        return Price;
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
  public final void updateAutoIncrement(PishDaryaftMultiFactor model, Number id) {
    // Receives the id SQLite assigned after an insert; intValue drops the high bits of an id
    // beyond the int range.
    model.RowID =  id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PishDaryaftMultiFactor model) {
    return model.RowID;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "RowID";
  }

  @Override
  public final ModelSaver<PishDaryaftMultiFactor> createSingleModelSaver() {
    // This saver inserts through the query without RowID and then stores the new id with
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<PishDaryaftMultiFactor>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills ContentValues without RowID so the database chooses it; bindToContentValues puts RowID
   * first and then reuses this method.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, PishDaryaftMultiFactor model) {

    values.put("`GhnoPishDaryaft`", model.GhnoPishDaryaft);

    values.put("`Shfacfo`", model.Shfacfo);

    values.put("`Price`", model.Price);

    // A model with no PishDaryaft is written with a NULL foreign key instead of dereferencing
    // null.
    if (model.PishDaryaft != null) {
      values.put("`PishDaryaft_GhnoPishDaryaft`", model.PishDaryaft.GhnoPishDaryaft); 
    } else {
      values.putNull("`PishDaryaft_GhnoPishDaryaft`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, PishDaryaftMultiFactor model) {
    values.put("`RowID`", model.RowID);
    bindToInsertValues(values, model);
  }

  /**
   * Every index is shifted by start: 0 fills the four placeholders of getInsertStatementQuery, and
   * 1 is used when bindToStatement has already put RowID at index 1.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PishDaryaftMultiFactor model, int start) {

    statement.bindLong(1 + start, model.GhnoPishDaryaft);

    statement.bindLong(2 + start, model.Shfacfo);

    // Price may be null and then binds SQL NULL, whereas the two int columns always bind a number.
    statement.bindNumberOrNull(3 + start, model.Price);

    if (model.PishDaryaft != null) {
      statement.bindLong(4 + start, model.PishDaryaft.GhnoPishDaryaft); 
    } else {
      statement.bindNull(4 + start);
    }
  }

  /**
   * Example: RowID binds at 1, then start 1 puts GhnoPishDaryaft at 2 through the foreign key at
   * 5, matching the five placeholders of getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, PishDaryaftMultiFactor model) {
    int start = 0;
    statement.bindLong(start + 1, model.RowID);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PishDaryaftMultiFactor model) {
    // RowID fills the SET slot at 1 and the WHERE slot at 6, so the key is rewritten with its own
    // value.
    statement.bindLong(1, model.RowID);
    statement.bindLong(2, model.GhnoPishDaryaft);
    statement.bindLong(3, model.Shfacfo);
    statement.bindNumberOrNull(4, model.Price);
    if (model.PishDaryaft != null) {
      statement.bindLong(5, model.PishDaryaft.GhnoPishDaryaft); 
    } else {
      statement.bindNull(5);
    }
    statement.bindLong(6, model.RowID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PishDaryaftMultiFactor model) {
    statement.bindLong(1, model.RowID);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `PishDaryaftMultiFactor`(`GhnoPishDaryaft`,`Shfacfo`,`Price`,`PishDaryaft_GhnoPishDaryaft`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PishDaryaftMultiFactor`(`RowID`,`GhnoPishDaryaft`,`Shfacfo`,`Price`,`PishDaryaft_GhnoPishDaryaft`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PishDaryaftMultiFactor` SET `RowID`=?,`GhnoPishDaryaft`=?,`Shfacfo`=?,`Price`=?,`PishDaryaft_GhnoPishDaryaft`=? WHERE `RowID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PishDaryaftMultiFactor` WHERE `RowID`=?";
  }

  /**
   * The foreign key uses PishDaryaft's table name as FlowManager resolves it; NO ACTION means an
   * update or delete of a PishDaryaft never cascades into these rows.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PishDaryaftMultiFactor`(`RowID` INTEGER PRIMARY KEY AUTOINCREMENT, `GhnoPishDaryaft` INTEGER, `Shfacfo` INTEGER, `Price` INTEGER, `PishDaryaft_GhnoPishDaryaft` INTEGER, FOREIGN KEY(`PishDaryaft_GhnoPishDaryaft`) REFERENCES " + FlowManager.getTableName(PishDaryaft.class) + "(`GhnoPishDaryaft`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PishDaryaftMultiFactor model) {
    // A missing or NULL integer column falls back to the cursor's default, while Price is given an
    // explicit null default so it stays null.
    model.RowID = cursor.getIntOrDefault("RowID");
    model.GhnoPishDaryaft = cursor.getIntOrDefault("GhnoPishDaryaft");
    model.Shfacfo = cursor.getIntOrDefault("Shfacfo");
    model.Price = cursor.getLongOrDefault("Price", null);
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
  public final boolean exists(PishDaryaftMultiFactor model, DatabaseWrapper wrapper) {
    // The RowID > 0 check skips the count query for models that have no key yet.
    return model.RowID > 0 && SQLite.selectCountOf()
    .from(PishDaryaftMultiFactor.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PishDaryaftMultiFactor model) {
    // RowID alone identifies a row; exists uses this clause, and a fresh clause is built on each
    // call.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(RowID.eq(model.RowID));
    return clause;
  }
}
