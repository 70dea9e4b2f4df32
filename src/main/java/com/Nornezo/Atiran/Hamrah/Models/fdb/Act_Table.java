/*
 * Maps Act objects to and from the SQLite table `Act` for DBFlow. Static Property objects name
 * each column for typed queries. The bind methods copy fields into ContentValues or
 * prepared-statement slots in one fixed column order, and loadFromCursor copies a result row back
 * into a model. Rows are keyed by rdf_ alone, and the database never assigns it, so the update,
 * delete and exists paths all find a row through that caller-set value. The column order in the
 * SQL strings and the bind slot numbers must stay matched.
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

public final class Act_Table extends ModelAdapter<Act> {
  /**
   * Primary Key.
   */
  public static final Property<Integer> rdf_ = new Property<Integer>(Act.class, "rdf_");

  public static final Property<Long> ghno = new Property<Long>(Act.class, "ghno");

  public static final Property<Integer> shmo = new Property<Integer>(Act.class, "shmo");

  public static final Property<String> date = new Property<String>(Act.class, "date");

  public static final Property<String> act_dis = new Property<String>(Act.class, "act_dis");

  public static final Property<Integer> act_id = new Property<Integer>(Act.class, "act_id");

  public static final Property<Integer> HAct_id = new Property<Integer>(Act.class, "HAct_id");

  public static final Property<Double> act_bed = new Property<Double>(Act.class, "act_bed");

  public static final Property<Double> act_bes = new Property<Double>(Act.class, "act_bes");

  /**
   * Same order as the column list of getCompiledStatementQuery, so a column at position n is bound
   * to slot n.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{rdf_, ghno, shmo, date, act_dis, act_id, HAct_id, act_bed, act_bes};

  public Act_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Act> getModelClass() {
    return Act.class;
  }

  @Override
  public final String getTableName() {
    return "`Act`";
  }

  @Override
  public final Act newInstance() {
    return new Act();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks only when they are missing, so "ghno" and "`ghno`" both return
    // the ghno Property. Any name outside the nine columns throws instead of returning null.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`rdf_`": {
        return rdf_;
      }
      case "`ghno`": {
        return ghno;
      }
      case "`shmo`": {
        return shmo;
      }
      case "`date`": {
        return date;
      }
      case "`act_dis`": {
        return act_dis;
      }
      case "`act_id`": {
        return act_id;
      }
      case "`HAct_id`": {
        return HAct_id;
      }
      case "`act_bed`": {
        return act_bed;
      }
      case "`act_bes`": {
        return act_bes;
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
  public final void bindToInsertValues(ContentValues values, Act model) {
    // Keys carry the backticks, matching the quoted column names used in every SQL string of this
    // adapter.
    values.put("`rdf_`", model.rdf_);
    values.put("`ghno`", model.ghno);
    values.put("`shmo`", model.shmo);
    values.put("`date`", model.date);
    values.put("`act_dis`", model.act_dis);
    values.put("`act_id`", model.act_id);
    values.put("`HAct_id`", model.HAct_id);
    values.put("`act_bed`", model.act_bed);
    values.put("`act_bes`", model.act_bes);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Act model, int start) {
    // start shifts every slot so these nine columns can follow parameters bound earlier. With
    // start 0, rdf_ goes to slot 1 and act_bes to slot 9, matching the nine placeholders of
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.rdf_);
    statement.bindLong(2 + start, model.ghno);
    statement.bindLong(3 + start, model.shmo);
    // A null date or act_dis is bound as SQL NULL rather than causing an error.
    statement.bindStringOrNull(4 + start, model.date);
    statement.bindStringOrNull(5 + start, model.act_dis);
    statement.bindLong(6 + start, model.act_id);
    statement.bindLong(7 + start, model.HAct_id);
    statement.bindDouble(8 + start, model.act_bed);
    statement.bindDouble(9 + start, model.act_bes);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Act model) {
    // Slots 1 to 9 fill the SET list of getUpdateStatementQuery in column order. Slot 10 fills its
    // WHERE, so the row is found by the model's current rdf_ and the key is rewritten with that
    // same value.
    statement.bindLong(1, model.rdf_);
    statement.bindLong(2, model.ghno);
    statement.bindLong(3, model.shmo);
    statement.bindStringOrNull(4, model.date);
    statement.bindStringOrNull(5, model.act_dis);
    statement.bindLong(6, model.act_id);
    statement.bindLong(7, model.HAct_id);
    statement.bindDouble(8, model.act_bed);
    statement.bindDouble(9, model.act_bes);
    statement.bindLong(10, model.rdf_);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Act model) {
    // The one slot is the WHERE `rdf_`=? parameter of getDeleteStatementQuery.
    statement.bindLong(1, model.rdf_);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Act`(`rdf_`,`ghno`,`shmo`,`date`,`act_dis`,`act_id`,`HAct_id`,`act_bed`,`act_bes`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Act` SET `rdf_`=?,`ghno`=?,`shmo`=?,`date`=?,`act_dis`=?,`act_id`=?,`HAct_id`=?,`act_bed`=?,`act_bes`=? WHERE `rdf_`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Act` WHERE `rdf_`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run on every open without error. The key has no AUTOINCREMENT, and
    // every insert binds rdf_ explicitly, so each Act needs a distinct rdf_ before saving. A
    // second Act left at rdf_ 0 would clash with the first one.
    return "CREATE TABLE IF NOT EXISTS `Act`(`rdf_` INTEGER, `ghno` INTEGER, `shmo` INTEGER, `date` TEXT, `act_dis` TEXT, `act_id` INTEGER, `HAct_id` INTEGER, `act_bed` REAL, `act_bes` REAL, PRIMARY KEY(`rdf_`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Act model) {
    // Each getXOrDefault returns 0 or null when the column is absent from the cursor or holds
    // NULL. A narrower projection therefore leaves those fields at their defaults rather than
    // throwing.
    model.rdf_ = cursor.getIntOrDefault("rdf_");
    model.ghno = cursor.getLongOrDefault("ghno");
    model.shmo = cursor.getIntOrDefault("shmo");
    model.date = cursor.getStringOrDefault("date");
    model.act_dis = cursor.getStringOrDefault("act_dis");
    model.act_id = cursor.getIntOrDefault("act_id");
    model.HAct_id = cursor.getIntOrDefault("HAct_id");
    model.act_bed = cursor.getDoubleOrDefault("act_bed");
    model.act_bes = cursor.getDoubleOrDefault("act_bes");
  }

  @Override
  public final boolean exists(Act model, DatabaseWrapper wrapper) {
    // True when a row with this rdf_ is counted. There is no early check on the key, so the count
    // query runs even for rdf_ 0.
    return SQLite.selectCountOf()
    .from(Act.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Act model) {
    // The clause holds the single condition rdf_ = model.rdf_, which is shared by exists and
    // DBFlow's keyed lookups.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(rdf_.eq(model.rdf_));
    return clause;
  }
}
