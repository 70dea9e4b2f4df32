/*
 * Maps Anb objects to the SQLite table `Anb` for DBFlow, with dbId as an AUTOINCREMENT key
 * assigned by the database. A plain insert binds only the eight data columns, and
 * updateAutoIncrement then writes the new row id back into the model. Update and delete use that
 * id in their WHERE clause. The table also keeps the pair shka and rdf_anbars unique, replacing an
 * older row on conflict. The column order in each SQL string must match the slot numbers in its
 * bind method.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Anb_Table extends ModelAdapter<Anb> {
  /**
   * The auto-increment key. It is left out of getInsertStatementQuery and bindToInsertValues, but
   * is part of the full-row paths.
   */
  public static final Property<Long> dbId = new Property<Long>(Anb.class, "dbId");

  public static final Property<Long> shka = new Property<Long>(Anb.class, "shka");

  public static final Property<Integer> rdf_anbars = new Property<Integer>(Anb.class, "rdf_anbars");

  public static final Property<Float> mojkajoz = new Property<Float>(Anb.class, "mojkajoz");

  public static final Property<Float> mojkavah = new Property<Float>(Anb.class, "mojkavah");

  public static final Property<Float> MojodiPish_vah = new Property<Float>(Anb.class, "MojodiPish_vah");

  public static final Property<Float> MojodiPish_joz = new Property<Float>(Anb.class, "MojodiPish_joz");

  public static final Property<String> name = new Property<String>(Anb.class, "name");

  public static final Property<Double> tedbastebandi = new Property<Double>(Anb.class, "tedbastebandi");

  /**
   * Order matches getCompiledStatementQuery: dbId first, then the eight columns of the plain
   * insert.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{dbId, shka, rdf_anbars, mojkajoz, mojkavah, MojodiPish_vah, MojodiPish_joz, name, tedbastebandi};

  /**
   * Two non-unique index definitions, each led by dbId and followed by shka or by rdf_anbars
   * respectively.
   */
  public static final IndexProperty<Anb> index_firstIndex = new IndexProperty<Anb>("firstIndex", false, Anb.class, dbId,shka);

  public static final IndexProperty<Anb> index_secondIndex = new IndexProperty<Anb>("secondIndex", false, Anb.class, dbId,rdf_anbars);

  public Anb_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Anb> getModelClass() {
    return Anb.class;
  }

  @Override
  public final String getTableName() {
    return "`Anb`";
  }

  @Override
  public final Anb newInstance() {
    return new Anb();
  }

  @Override
  public final Property getProperty(String name) {
    // Quotes the name if needed, so bare and backticked names resolve alike. An unknown column
    // throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`dbId`": {
        return dbId;
      }
      case "`shka`": {
        return shka;
      }
      case "`rdf_anbars`": {
        return rdf_anbars;
      }
      case "`mojkajoz`": {
        return mojkajoz;
      }
      case "`mojkavah`": {
        return mojkavah;
      }
      case "`MojodiPish_vah`": {
        return MojodiPish_vah;
      }
      case "`MojodiPish_joz`": {
        return MojodiPish_joz;
      }
      case "`name`": {
        // The parameter name shadows the static field, so the class qualifier is what returns the
        // Property rather than the String argument.
        return Anb_Table.name;
      }
      case "`tedbastebandi`": {
        return tedbastebandi;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Anb model, Number id) {
    // Receives the row id SQLite assigned on insert. If SQLite gives the row 17, dbId becomes 17,
    // and later updates, deletes and exists checks target row 17.
    model.dbId = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Anb model) {
    return model.dbId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "dbId";
  }

  /**
   * The auto-increment saver uses getInsertStatementQuery, which omits dbId, and relies on
   * updateAutoIncrement to store the id SQLite assigns.
   */
  @Override
  public final ModelSaver<Anb> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Anb>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Anb model) {
    // dbId is omitted so SQLite picks the key. bindToContentValues prepends it when the full row
    // is wanted.
    values.put("`shka`", model.shka);
    values.put("`rdf_anbars`", model.rdf_anbars);
    values.put("`mojkajoz`", model.mojkajoz);
    values.put("`mojkavah`", model.mojkavah);
    values.put("`MojodiPish_vah`", model.MojodiPish_vah);
    values.put("`MojodiPish_joz`", model.MojodiPish_joz);
    values.put("`name`", model.name);
    values.put("`tedbastebandi`", model.tedbastebandi);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Anb model) {
    // Full-row variant: dbId first, then the same eight values as the plain insert.
    values.put("`dbId`", model.dbId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Anb model, int start) {
    // The float columns widen to double for bindDouble. When start is 1, as in bindToStatement,
    // shka lands in slot 2, after dbId in slot 1.
    statement.bindLong(1 + start, model.shka);
    statement.bindLong(2 + start, model.rdf_anbars);
    statement.bindDouble(3 + start, model.mojkajoz);
    statement.bindDouble(4 + start, model.mojkavah);
    statement.bindDouble(5 + start, model.MojodiPish_vah);
    statement.bindDouble(6 + start, model.MojodiPish_joz);
    statement.bindStringOrNull(7 + start, model.name);
    statement.bindDouble(8 + start, model.tedbastebandi);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Anb model) {
    // dbId fills slot 1. Passing 1 as the offset puts the other eight values in slots 2 to 9,
    // matching the nine placeholders of getCompiledStatementQuery.
    int start = 0;
    statement.bindLong(1 + start, model.dbId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Anb model) {
    // Slots 1 to 9 fill the SET list in column order. Slot 10 is the WHERE `dbId`=? parameter, so
    // the key is rewritten with its own value.
    statement.bindLong(1, model.dbId);
    statement.bindLong(2, model.shka);
    statement.bindLong(3, model.rdf_anbars);
    statement.bindDouble(4, model.mojkajoz);
    statement.bindDouble(5, model.mojkavah);
    statement.bindDouble(6, model.MojodiPish_vah);
    statement.bindDouble(7, model.MojodiPish_joz);
    statement.bindStringOrNull(8, model.name);
    statement.bindDouble(9, model.tedbastebandi);
    statement.bindLong(10, model.dbId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Anb model) {
    statement.bindLong(1, model.dbId);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Eight columns without dbId, so SQLite assigns the key, which updateAutoIncrement then copies
    // into the model.
    return "INSERT INTO `Anb`(`shka`,`rdf_anbars`,`mojkajoz`,`mojkavah`,`MojodiPish_vah`,`MojodiPish_joz`,`name`,`tedbastebandi`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Anb`(`dbId`,`shka`,`rdf_anbars`,`mojkajoz`,`mojkavah`,`MojodiPish_vah`,`MojodiPish_joz`,`name`,`tedbastebandi`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Anb` SET `dbId`=?,`shka`=?,`rdf_anbars`=?,`mojkajoz`=?,`mojkavah`=?,`MojodiPish_vah`=?,`MojodiPish_joz`=?,`name`=?,`tedbastebandi`=? WHERE `dbId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Anb` WHERE `dbId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // ON CONFLICT REPLACE applies to the pair shka and rdf_anbars. Suppose dbId 3 holds shka 5 and
    // rdf_anbars 2, and another Anb with 5 and 2 is inserted. Row 3 is deleted and the new row
    // gets a fresh, larger dbId, so the old id stops finding anything.
    return "CREATE TABLE IF NOT EXISTS `Anb`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `shka` INTEGER, `rdf_anbars` INTEGER, `mojkajoz` REAL, `mojkavah` REAL, `MojodiPish_vah` REAL, `MojodiPish_joz` REAL, `name` TEXT, `tedbastebandi` REAL, UNIQUE(`shka`,`rdf_anbars`) ON CONFLICT REPLACE)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Anb model) {
    // Missing or NULL columns fall back to 0 or null instead of throwing.
    model.dbId = cursor.getLongOrDefault("dbId");
    model.shka = cursor.getLongOrDefault("shka");
    model.rdf_anbars = cursor.getIntOrDefault("rdf_anbars");
    model.mojkajoz = cursor.getFloatOrDefault("mojkajoz");
    model.mojkavah = cursor.getFloatOrDefault("mojkavah");
    model.MojodiPish_vah = cursor.getFloatOrDefault("MojodiPish_vah");
    model.MojodiPish_joz = cursor.getFloatOrDefault("MojodiPish_joz");
    model.name = cursor.getStringOrDefault("name");
    model.tedbastebandi = cursor.getDoubleOrDefault("tedbastebandi");
  }

  @Override
  public final boolean exists(Anb model, DatabaseWrapper wrapper) {
    // A dbId of 0 or below means the model was never inserted. In that case it counts as absent,
    // and the count query is skipped.
    return model.dbId > 0
    && SQLite.selectCountOf()
    .from(Anb.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Anb model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The row is identified by dbId alone. The unique pair of shka and rdf_anbars plays no part in
    // this lookup.
    clause.and(dbId.eq(model.dbId));
    return clause;
  }
}
