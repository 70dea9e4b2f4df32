/*
 * Maps ForoshPrice objects to and from the SQLite table `ForoshPrice` through DBFlow's
 * ModelAdapter contract. Nineteen static Property objects name the columns, and shka is the sole
 * primary key. ALL_COLUMN_PROPERTIES, the three statement strings and every bind method list the
 * columns in one fixed order. Each get...Query string pairs with the bind method that fills its
 * placeholders, so their positions must agree. loadFromCursor fills a model from a cursor row, and
 * exists and getPrimaryConditionClause find a row by shka alone.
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

public final class ForoshPrice_Table extends ModelAdapter<ForoshPrice> {


  /**
   * Primary key column. The UPDATE WHERE clause, the DELETE statement and
   * getPrimaryConditionClause all match on shka only, so two models with equal shka address the
   * same row.
   */
  public static final Property<Long> shka = new Property<Long>(ForoshPrice.class, "shka");

  /**
   * Columns 2 to 16 repeat a Float, Integer, Double triple five times with suffixes 1 to 5.
   * getCreationQuery stores them as REAL, INTEGER and REAL.
   */
  public static final Property<Float> forosh1 = new Property<Float>(ForoshPrice.class, "forosh1");

  public static final Property<Integer> mp1 = new Property<Integer>(ForoshPrice.class, "mp1");

  public static final Property<Double> pv1 = new Property<Double>(ForoshPrice.class, "pv1");

  public static final Property<Float> forosh2 = new Property<Float>(ForoshPrice.class, "forosh2");

  public static final Property<Integer> mp2 = new Property<Integer>(ForoshPrice.class, "mp2");

  public static final Property<Double> pv2 = new Property<Double>(ForoshPrice.class, "pv2");

  public static final Property<Float> forosh3 = new Property<Float>(ForoshPrice.class, "forosh3");

  public static final Property<Integer> mp3 = new Property<Integer>(ForoshPrice.class, "mp3");

  public static final Property<Double> pv3 = new Property<Double>(ForoshPrice.class, "pv3");

  public static final Property<Float> forosh4 = new Property<Float>(ForoshPrice.class, "forosh4");

  public static final Property<Integer> mp4 = new Property<Integer>(ForoshPrice.class, "mp4");

  public static final Property<Double> pv4 = new Property<Double>(ForoshPrice.class, "pv4");

  public static final Property<Float> forosh5 = new Property<Float>(ForoshPrice.class, "forosh5");

  public static final Property<Integer> mp5 = new Property<Integer>(ForoshPrice.class, "mp5");

  public static final Property<Double> pv5 = new Property<Double>(ForoshPrice.class, "pv5");

  /**
   * naka and active are the only String columns. They are stored as TEXT and bound with
   * bindStringOrNull, so a null field becomes SQL NULL.
   */
  public static final Property<String> naka = new Property<String>(ForoshPrice.class, "naka");

  public static final Property<Integer> group_rdf = new Property<Integer>(ForoshPrice.class, "group_rdf");

  public static final Property<String> active = new Property<String>(ForoshPrice.class, "active");

  /**
   * This order is the column order of the INSERT and UPDATE text and of every bind index. Adding
   * or moving a column means changing all of them together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {shka,forosh1,mp1,pv1,forosh2,mp2,pv2,forosh3,mp3,pv3,forosh4,mp4,pv4,forosh5,mp5,pv5,naka,group_rdf,active};

  public ForoshPrice_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ForoshPrice> getModelClass() {
    return ForoshPrice.class;
  }

  @Override
  public final String getTableName() {
    return "`ForoshPrice`";
  }

  @Override
  public final ForoshPrice newInstance() {
    return new ForoshPrice();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "mp1" and "`mp1`" reach the same case. The
    // switch is case-sensitive, so "MP1" falls through to the default.
    switch(QueryBuilder.quoteIfNeeded(name)) {
      case "`shka`":
        return shka;
      case "`forosh1`":
        return forosh1;
      case "`mp1`":
        return mp1;
      case "`pv1`":
        return pv1;
      case "`forosh2`":
        return forosh2;
      case "`mp2`":
        return mp2;
      case "`pv2`":
        return pv2;
      case "`forosh3`":
        return forosh3;
      case "`mp3`":
        return mp3;
      case "`pv3`":
        return pv3;
      case "`forosh4`":
        return forosh4;
      case "`mp4`":
        return mp4;
      case "`pv4`":
        return pv4;
      case "`forosh5`":
        return forosh5;
      case "`mp5`":
        return mp5;
      case "`pv5`":
        return pv5;
      case "`naka`":
        return naka;
      case "`group_rdf`":
        return group_rdf;
      case "`active`":
        return active;
      default:
        // Any name outside the nineteen columns ends here instead of returning null, so a column
        // of another table fails at once.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ForoshPrice model) {
    values.put("`shka`", model.shka);
    values.put("`forosh1`", model.forosh1);
    values.put("`mp1`", model.mp1);
    values.put("`pv1`", model.pv1);
    values.put("`forosh2`", model.forosh2);
    values.put("`mp2`", model.mp2);
    values.put("`pv2`", model.pv2);
    values.put("`forosh3`", model.forosh3);
    values.put("`mp3`", model.mp3);
    values.put("`pv3`", model.pv3);
    values.put("`forosh4`", model.forosh4);
    values.put("`mp4`", model.mp4);
    values.put("`pv4`", model.pv4);
    values.put("`forosh5`", model.forosh5);
    values.put("`mp5`", model.mp5);
    values.put("`pv5`", model.pv5);
    values.put("`naka`", model.naka);
    values.put("`group_rdf`", model.group_rdf);
    values.put("`active`", model.active);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ForoshPrice model, int start) {
    // Binds placeholders start+1 through start+19 in ALL_COLUMN_PROPERTIES order. With start 0,
    // shka goes to placeholder 1 and active to 19, matching getCompiledStatementQuery.
    statement.bindLong(1 + start, model.shka);
    // Float fields go through bindDouble and int fields through bindLong, which widens them
    // without loss into SQLite's REAL and INTEGER storage.
    statement.bindDouble(2 + start, model.forosh1);
    statement.bindLong(3 + start, model.mp1);
    statement.bindDouble(4 + start, model.pv1);
    statement.bindDouble(5 + start, model.forosh2);
    statement.bindLong(6 + start, model.mp2);
    statement.bindDouble(7 + start, model.pv2);
    statement.bindDouble(8 + start, model.forosh3);
    statement.bindLong(9 + start, model.mp3);
    statement.bindDouble(10 + start, model.pv3);
    statement.bindDouble(11 + start, model.forosh4);
    statement.bindLong(12 + start, model.mp4);
    statement.bindDouble(13 + start, model.pv4);
    statement.bindDouble(14 + start, model.forosh5);
    statement.bindLong(15 + start, model.mp5);
    statement.bindDouble(16 + start, model.pv5);
    statement.bindStringOrNull(17 + start, model.naka);
    statement.bindLong(18 + start, model.group_rdf);
    statement.bindStringOrNull(19 + start, model.active);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ForoshPrice model) {
    // Positions 1 to 19 fill the SET list in insert order. There is no start offset because the
    // UPDATE text has no earlier placeholders.
    statement.bindLong(1, model.shka);
    statement.bindDouble(2, model.forosh1);
    statement.bindLong(3, model.mp1);
    statement.bindDouble(4, model.pv1);
    statement.bindDouble(5, model.forosh2);
    statement.bindLong(6, model.mp2);
    statement.bindDouble(7, model.pv2);
    statement.bindDouble(8, model.forosh3);
    statement.bindLong(9, model.mp3);
    statement.bindDouble(10, model.pv3);
    statement.bindDouble(11, model.forosh4);
    statement.bindLong(12, model.mp4);
    statement.bindDouble(13, model.pv4);
    statement.bindDouble(14, model.forosh5);
    statement.bindLong(15, model.mp5);
    statement.bindDouble(16, model.pv5);
    statement.bindStringOrNull(17, model.naka);
    statement.bindLong(18, model.group_rdf);
    statement.bindStringOrNull(19, model.active);
    // The twentieth placeholder is the WHERE shka, taken from the same field as the SET value. The
    // row updated is therefore the one whose key equals the model's current shka, and a row cannot
    // be moved to a new key this way.
    statement.bindLong(20, model.shka);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ForoshPrice model) {
    statement.bindLong(1, model.shka);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Its nineteen placeholders match bindToInsertStatement one to one. This is a plain INSERT, so
    // a duplicate shka is rejected by the primary key constraint.
    return "INSERT INTO `ForoshPrice`(`shka`,`forosh1`,`mp1`,`pv1`,`forosh2`,`mp2`,`pv2`,`forosh3`,`mp3`,`pv3`,`forosh4`,`mp4`,`pv4`,`forosh5`,`mp5`,`pv5`,`naka`,`group_rdf`,`active`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ForoshPrice` SET `shka`=?,`forosh1`=?,`mp1`=?,`pv1`=?,`forosh2`=?,`mp2`=?,`pv2`=?,`forosh3`=?,`mp3`=?,`pv3`=?,`forosh4`=?,`mp4`=?,`pv4`=?,`forosh5`=?,`mp5`=?,`pv5`=?,`naka`=?,`group_rdf`=?,`active`=? WHERE `shka`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ForoshPrice` WHERE `shka`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table as it is, including its existing column set. Only
    // shka is declared PRIMARY KEY.
    return "CREATE TABLE IF NOT EXISTS `ForoshPrice`(`shka` INTEGER, `forosh1` REAL, `mp1` INTEGER, `pv1` REAL, `forosh2` REAL, `mp2` INTEGER, `pv2` REAL, `forosh3` REAL, `mp3` INTEGER, `pv3` REAL, `forosh4` REAL, `mp4` INTEGER, `pv4` REAL, `forosh5` REAL, `mp5` INTEGER, `pv5` REAL, `naka` TEXT, `group_rdf` INTEGER, `active` TEXT, PRIMARY KEY(`shka`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ForoshPrice model) {
    // Each column is read by name, not position, so result-set column order does not matter. A
    // missing or NULL column yields the getter's default instead of throwing.
    model.shka = cursor.getLongOrDefault("shka");
    model.forosh1 = cursor.getFloatOrDefault("forosh1");
    model.mp1 = cursor.getIntOrDefault("mp1");
    model.pv1 = cursor.getDoubleOrDefault("pv1");
    model.forosh2 = cursor.getFloatOrDefault("forosh2");
    model.mp2 = cursor.getIntOrDefault("mp2");
    model.pv2 = cursor.getDoubleOrDefault("pv2");
    model.forosh3 = cursor.getFloatOrDefault("forosh3");
    model.mp3 = cursor.getIntOrDefault("mp3");
    model.pv3 = cursor.getDoubleOrDefault("pv3");
    model.forosh4 = cursor.getFloatOrDefault("forosh4");
    model.mp4 = cursor.getIntOrDefault("mp4");
    model.pv4 = cursor.getDoubleOrDefault("pv4");
    model.forosh5 = cursor.getFloatOrDefault("forosh5");
    model.mp5 = cursor.getIntOrDefault("mp5");
    model.pv5 = cursor.getDoubleOrDefault("pv5");
    model.naka = cursor.getStringOrDefault("naka");
    model.group_rdf = cursor.getIntOrDefault("group_rdf");
    model.active = cursor.getStringOrDefault("active");
  }

  @Override
  public final boolean exists(ForoshPrice model, DatabaseWrapper wrapper) {
    // Counts the rows that match the shka clause and reports whether that result has data. Only
    // the key is compared, never the price or text fields.
    return SQLite.selectCountOf()
    .from(ForoshPrice.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ForoshPrice model) {
    // A new clause is built on every call and holds the single condition shka equals model.shka;
    // for example, shka 42 gives `shka`=42.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(shka.eq(model.shka));
    return clause;
  }
}
