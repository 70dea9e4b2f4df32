/*
 * Lets DBFlow store, read and delete cheques in an eight-column table keyed by rdf. The SQL texts
 * and binders share the column order rdf, shmo, date, sarDate, bank, shobe, serial, mablagh. A new
 * column has to go in at the same place in ALL_COLUMN_PROPERTIES, the queries, bindToInsertValues,
 * both statement binders and loadFromCursor. The key comes with the model rather than from SQLite,
 * so inserts always bind rdf. exists finds a stored cheque by rdf, and the default save path then
 * picks UPDATE over INSERT.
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
 * Maps Check to the `Check` table, keyed by rdf. CHECK is an SQL keyword, so the table name must
 * stay quoted in backticks everywhere.
 */
public final class Check_Table extends ModelAdapter<Check> {

  public static final Property<Integer> rdf = new Property<Integer>(Check.class, "rdf");

  public static final Property<Integer> shmo = new Property<Integer>(Check.class, "shmo");

  public static final Property<String> date = new Property<String>(Check.class, "date");

  public static final Property<String> sarDate = new Property<String>(Check.class, "sarDate");

  public static final Property<String> bank = new Property<String>(Check.class, "bank");

  public static final Property<String> shobe = new Property<String>(Check.class, "shobe");

  public static final Property<String> serial = new Property<String>(Check.class, "serial");

  public static final Property<Double> mablagh = new Property<Double>(Check.class, "mablagh");

  /**
   * Same order as the creation query and the positions used by the binders.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{rdf, shmo, date, sarDate, bank, shobe, serial, mablagh};

  public Check_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Check> getModelClass() {
    return Check.class;
  }

  @Override
  public final String getTableName() {
    return "`Check`";
  }

  @Override
  public final Check newInstance() {
    return new Check();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks only when missing, so "sarDate" and "`sarDate`" both match; any
    // other column name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`rdf`": {
        return rdf;
      }
      case "`shmo`": {
        return shmo;
      }
      case "`date`": {
        return date;
      }
      case "`sarDate`": {
        return sarDate;
      }
      case "`bank`": {
        return bank;
      }
      case "`shobe`": {
        return shobe;
      }
      case "`serial`": {
        return serial;
      }
      case "`mablagh`": {
        return mablagh;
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
  public final void bindToInsertValues(ContentValues values, Check model) {
    // date and sarDate go in as the text the model holds; no date parsing happens here, so their
    // format is whatever the caller set.
    values.put("`rdf`", model.rdf);
    values.put("`shmo`", model.shmo);
    values.put("`date`", model.date);
    values.put("`sarDate`", model.sarDate);
    values.put("`bank`", model.bank);
    values.put("`shobe`", model.shobe);
    values.put("`serial`", model.serial);
    // mablagh is a double stored as REAL, so amounts keep double precision.
    values.put("`mablagh`", model.mablagh);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Check model, int start) {
    // With start 0, the eight fields fill positions 1 to 8 of getCompiledStatementQuery in column
    // order. bindStringOrNull writes SQL NULL for any null text field.
    statement.bindLong(1 + start, model.rdf);
    statement.bindLong(2 + start, model.shmo);
    statement.bindStringOrNull(3 + start, model.date);
    statement.bindStringOrNull(4 + start, model.sarDate);
    statement.bindStringOrNull(5 + start, model.bank);
    statement.bindStringOrNull(6 + start, model.shobe);
    statement.bindStringOrNull(7 + start, model.serial);
    statement.bindDouble(8 + start, model.mablagh);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Check model) {
    // Positions 1 to 8 follow the SET list with rdf first, so the key is rewritten with its own
    // value and the row keeps its rdf.
    statement.bindLong(1, model.rdf);
    statement.bindLong(2, model.shmo);
    statement.bindStringOrNull(3, model.date);
    statement.bindStringOrNull(4, model.sarDate);
    statement.bindStringOrNull(5, model.bank);
    statement.bindStringOrNull(6, model.shobe);
    statement.bindStringOrNull(7, model.serial);
    statement.bindDouble(8, model.mablagh);
    // Position 9 is the WHERE key.
    statement.bindLong(9, model.rdf);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Check model) {
    statement.bindLong(1, model.rdf);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Check`(`rdf`,`shmo`,`date`,`sarDate`,`bank`,`shobe`,`serial`,`mablagh`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Check` SET `rdf`=?,`shmo`=?,`date`=?,`sarDate`=?,`bank`=?,`shobe`=?,`serial`=?,`mablagh`=? WHERE `rdf`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Check` WHERE `rdf`=?";
  }

  @Override
  public final String getCreationQuery() {
    // shmo has no index or constraint, so several cheques may share one customer, and a lookup by
    // shmo scans the table.
    return "CREATE TABLE IF NOT EXISTS `Check`(`rdf` INTEGER, `shmo` INTEGER, `date` TEXT, `sarDate` TEXT, `bank` TEXT, `shobe` TEXT, `serial` TEXT, `mablagh` REAL, PRIMARY KEY(`rdf`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Check model) {
    // A NULL mablagh loads as 0.0, a NULL shmo as 0 and a NULL text column as null.
    model.rdf = cursor.getIntOrDefault("rdf");
    model.shmo = cursor.getIntOrDefault("shmo");
    model.date = cursor.getStringOrDefault("date");
    model.sarDate = cursor.getStringOrDefault("sarDate");
    model.bank = cursor.getStringOrDefault("bank");
    model.shobe = cursor.getStringOrDefault("shobe");
    model.serial = cursor.getStringOrDefault("serial");
    model.mablagh = cursor.getDoubleOrDefault("mablagh");
  }

  @Override
  public final boolean exists(Check model, DatabaseWrapper wrapper) {
    // No rdf value marks an unsaved model, so every call runs the count query, rdf 0 included.
    return SQLite.selectCountOf()
    .from(Check.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Check model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only rdf is matched, so two cheques with the same serial and bank but different rdf stay
    // separate rows.
    clause.and(rdf.eq(model.rdf));
    return clause;
  }
}
