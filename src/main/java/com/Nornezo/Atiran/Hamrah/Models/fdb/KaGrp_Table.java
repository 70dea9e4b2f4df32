/*
 * Maps KaGrp objects to and from the SQLite table `KaGrp` through DBFlow's ModelAdapter contract,
 * with GroupRdf as the sole primary key. Five Property objects name the columns in a fixed order.
 * The statement strings, the bind methods and ALL_COLUMN_PROPERTIES all follow that order, and
 * loadFromCursor reads the columns back by name. exists and getPrimaryConditionClause locate a row
 * by GroupRdf alone.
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

public final class KaGrp_Table extends ModelAdapter<KaGrp> {


  /**
   * Primary key column, used by getPrimaryConditionClause, the UPDATE WHERE clause and the DELETE
   * statement.
   */
  public static final Property<Integer> GroupRdf = new Property<Integer>(KaGrp.class, "GroupRdf");

  public static final Property<Integer> ParentGroupRdf = new Property<Integer>(KaGrp.class, "ParentGroupRdf");

  public static final Property<String> prize_Table_Group = new Property<String>(KaGrp.class, "prize_Table_Group");

  public static final Property<String> prizePercentGroup = new Property<String>(KaGrp.class, "prizePercentGroup");

  public static final Property<String> GroupName = new Property<String>(KaGrp.class, "GroupName");

  /**
   * This column order differs from the field order in KaGrp, where GroupName comes third. The SQL
   * strings and bind indexes follow this array, not the class.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {GroupRdf,ParentGroupRdf,prize_Table_Group,prizePercentGroup,GroupName};

  public KaGrp_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<KaGrp> getModelClass() {
    return KaGrp.class;
  }

  @Override
  public final String getTableName() {
    return "`KaGrp`";
  }

  @Override
  public final KaGrp newInstance() {
    return new KaGrp();
  }

  @Override
  public final Property getProperty(String name) {
    // Bare and backtick-quoted names both match after quoteIfNeeded. Matching is case-sensitive,
    // so "groupRdf" reaches the exception.
    switch(QueryBuilder.quoteIfNeeded(name)) {
      case "`GroupRdf`":
        return GroupRdf;
      case "`ParentGroupRdf`":
        return ParentGroupRdf;
      case "`prize_Table_Group`":
        return prize_Table_Group;
      case "`prizePercentGroup`":
        return prizePercentGroup;
      case "`GroupName`":
        return GroupName;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, KaGrp model) {
    // The two int columns are boxed by put. The three strings may be null and are stored as null
    // values.
    values.put("`GroupRdf`", model.GroupRdf);
    values.put("`ParentGroupRdf`", model.ParentGroupRdf);
    values.put("`prize_Table_Group`", model.prize_Table_Group);
    values.put("`prizePercentGroup`", model.prizePercentGroup);
    values.put("`GroupName`", model.GroupName);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, KaGrp model, int start) {
    // With start 0, GroupRdf binds to placeholder 1 and GroupName to 5, matching the column list
    // in getCompiledStatementQuery.
    statement.bindLong(1 + start, model.GroupRdf);
    statement.bindLong(2 + start, model.ParentGroupRdf);
    statement.bindStringOrNull(3 + start, model.prize_Table_Group);
    statement.bindStringOrNull(4 + start, model.prizePercentGroup);
    statement.bindStringOrNull(5 + start, model.GroupName);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, KaGrp model) {
    statement.bindLong(1, model.GroupRdf);
    statement.bindLong(2, model.ParentGroupRdf);
    statement.bindStringOrNull(3, model.prize_Table_Group);
    statement.bindStringOrNull(4, model.prizePercentGroup);
    statement.bindStringOrNull(5, model.GroupName);
    // The sixth placeholder is the WHERE GroupRdf, taken from the same field as the SET value. An
    // update therefore always targets the row whose key equals the model's current GroupRdf.
    statement.bindLong(6, model.GroupRdf);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, KaGrp model) {
    // Only GroupRdf decides which row DELETE removes.
    statement.bindLong(1, model.GroupRdf);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This is a plain INSERT, so a second row with an existing GroupRdf breaks the primary key
    // constraint.
    return "INSERT INTO `KaGrp`(`GroupRdf`,`ParentGroupRdf`,`prize_Table_Group`,`prizePercentGroup`,`GroupName`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `KaGrp` SET `GroupRdf`=?,`ParentGroupRdf`=?,`prize_Table_Group`=?,`prizePercentGroup`=?,`GroupName`=? WHERE `GroupRdf`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `KaGrp` WHERE `GroupRdf`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The column order here matches ALL_COLUMN_PROPERTIES. IF NOT EXISTS leaves an existing table
    // and its columns unchanged.
    return "CREATE TABLE IF NOT EXISTS `KaGrp`(`GroupRdf` INTEGER, `ParentGroupRdf` INTEGER, `prize_Table_Group` TEXT, `prizePercentGroup` TEXT, `GroupName` TEXT, PRIMARY KEY(`GroupRdf`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, KaGrp model) {
    // Columns are read by name, so their position in the result set does not matter. A NULL or
    // absent column gives the getter's default.
    model.GroupRdf = cursor.getIntOrDefault("GroupRdf");
    model.ParentGroupRdf = cursor.getIntOrDefault("ParentGroupRdf");
    model.prize_Table_Group = cursor.getStringOrDefault("prize_Table_Group");
    model.prizePercentGroup = cursor.getStringOrDefault("prizePercentGroup");
    model.GroupName = cursor.getStringOrDefault("GroupName");
  }

  @Override
  public final boolean exists(KaGrp model, DatabaseWrapper wrapper) {
    // Counts the rows whose GroupRdf equals the model's key. ParentGroupRdf and the text fields
    // play no part in the check.
    return SQLite.selectCountOf()
    .from(KaGrp.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(KaGrp model) {
    // A new clause on each call holds one condition; for example, GroupRdf 7 gives `GroupRdf`=7.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(GroupRdf.eq(model.GroupRdf));
    return clause;
  }
}
