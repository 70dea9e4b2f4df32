/*
 * Tells DBFlow how to turn a CustGrp into a row of the `CustGrp` table and back. The three
 * Property constants name the columns for queries. The bind methods fill statement parameters in
 * the column order the SQL strings below use, and loadFromCursor reads a row back into a model.
 * exists and getPrimaryConditionClause both match on GroupRdf alone, so a save updates the row
 * that already has that key instead of adding a second one.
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

/**
 * Maps CustGrp to the `CustGrp` table, keyed by GroupRdf.
 */
public final class CustGrp_Table extends ModelAdapter<CustGrp> {

  public static final Property<Integer> GroupRdf = new Property<Integer>(CustGrp.class, "GroupRdf");

  public static final Property<String> GroupName = new Property<String>(CustGrp.class, "GroupName");

  public static final Property<Integer> PriceNo = new Property<Integer>(CustGrp.class, "PriceNo");

  /**
   * The order GroupRdf, GroupName, PriceNo is kept here, in every bind method and in the INSERT
   * and UPDATE strings, so a new column has to be added in all of them at the same position.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{GroupRdf, GroupName, PriceNo};

  public CustGrp_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CustGrp> getModelClass() {
    return CustGrp.class;
  }

  @Override
  public final String getTableName() {
    return "`CustGrp`";
  }

  @Override
  public final CustGrp newInstance() {
    return new CustGrp();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "PriceNo" and "`PriceNo`" both reach the
    // same case; any other name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`GroupRdf`": {
        return GroupRdf;
      }
      case "`GroupName`": {
        return GroupName;
      }
      case "`PriceNo`": {
        return PriceNo;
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
  public final void bindToInsertValues(ContentValues values, CustGrp model) {
    values.put("`GroupRdf`", model.GroupRdf);
    values.put("`GroupName`", model.GroupName);
    values.put("`PriceNo`", model.PriceNo);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CustGrp model, int start) {
    // start shifts every position, so with start 0 the three values land on parameters 1 to 3 of
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.GroupRdf);
    statement.bindStringOrNull(2 + start, model.GroupName);
    statement.bindLong(3 + start, model.PriceNo);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CustGrp model) {
    // GroupRdf is set to its own value as well as matched, so an update never moves the row to
    // another key; a group with GroupRdf 7 binds 7 at positions 1 and 4.
    statement.bindLong(1, model.GroupRdf);
    statement.bindStringOrNull(2, model.GroupName);
    statement.bindLong(3, model.PriceNo);
    // Position 4 is the WHERE key.
    statement.bindLong(4, model.GroupRdf);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CustGrp model) {
    statement.bindLong(1, model.GroupRdf);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CustGrp`(`GroupRdf`,`GroupName`,`PriceNo`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CustGrp` SET `GroupRdf`=?,`GroupName`=?,`PriceNo`=? WHERE `GroupRdf`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CustGrp` WHERE `GroupRdf`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this do nothing on a table that is already there, so changed columns do
    // not reach an existing database by this query. GroupRdf is the INTEGER primary key, so
    // inserting a second row with the same GroupRdf fails.
    return "CREATE TABLE IF NOT EXISTS `CustGrp`(`GroupRdf` INTEGER, `GroupName` TEXT, `PriceNo` INTEGER, PRIMARY KEY(`GroupRdf`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CustGrp model) {
    // A NULL or absent column reads as 0 for GroupRdf and PriceNo and as null for GroupName.
    model.GroupRdf = cursor.getIntOrDefault("GroupRdf");
    model.GroupName = cursor.getStringOrDefault("GroupName");
    model.PriceNo = cursor.getIntOrDefault("PriceNo");
  }

  @Override
  public final boolean exists(CustGrp model, DatabaseWrapper wrapper) {
    // Counts rows with this GroupRdf and is true when there is at least one; a save uses this to
    // choose update over insert. A GroupRdf of 0 is looked up like any other key, with no guard
    // like the one in LastPrice_Table.
    return SQLite.selectCountOf()
    .from(CustGrp.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CustGrp model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(GroupRdf.eq(model.GroupRdf));
    return clause;
  }
}
