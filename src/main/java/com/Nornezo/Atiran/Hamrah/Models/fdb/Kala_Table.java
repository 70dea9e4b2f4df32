/*
 * Maps Kala objects to and from the SQLite table `Kala` for DBFlow. Static Property objects name
 * each column for building queries. The adapter methods turn a model into ContentValues or bound
 * statement arguments, and turn a cursor row back into a model. Shka is the primary key, so
 * update, delete, exists and the primary condition clause all find the row by it. One Boolean
 * converter, taken from the database holder when the adapter is built, handles the nullable
 * reducePrizeFromSales column on every read and write path.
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

/**
 * This is generated code. Please do not modify
 */
public final class Kala_Table extends ModelAdapter<Kala> {
  /**
   * Holds the converter for converting a Boolean to its database Integer value.
   */
  private final BooleanConverter global_typeConverterBooleanConverter;

  /**
   * Table fields.
   */
  public static final Property<Long> Shka = new Property<Long>(Kala.class, "Shka");

  public static final Property<String> NaKa = new Property<String>(Kala.class, "NaKa");

  public static final Property<String> VahSanj = new Property<String>(Kala.class, "VahSanj");

  public static final Property<Long> MohVah = new Property<Long>(Kala.class, "MohVah");

  public static final Property<Boolean> Active = new Property<Boolean>(Kala.class, "Active");

  public static final Property<Double> MaxTaf = new Property<Double>(Kala.class, "MaxTaf");

  public static final Property<String> ExpirationDate = new Property<String>(Kala.class, "ExpirationDate");

  public static final Property<Integer> GroupRdf = new Property<Integer>(Kala.class, "GroupRdf");

  public static final Property<Float> FinalSalePrice = new Property<Float>(Kala.class, "FinalSalePrice");

  public static final Property<String> Coka = new Property<String>(Kala.class, "Coka");

  public static final Property<String> Bastebandi = new Property<String>(Kala.class, "Bastebandi");

  public static final Property<Double> PTax = new Property<Double>(Kala.class, "PTax");

  public static final Property<Float> PAvarez = new Property<Float>(Kala.class, "PAvarez");

  public static final Property<String> MojodiJson = new Property<String>(Kala.class, "MojodiJson");

  public static final Property<String> PromotionText = new Property<String>(Kala.class, "PromotionText");

  public static final Property<String> pelekani_kala = new Property<String>(Kala.class, "pelekani_kala");

  public static final Property<String> AccessLine_ = new Property<String>(Kala.class, "AccessLine_");

  public static final Property<Integer> Ted_f_ja = new Property<Integer>(Kala.class, "Ted_f_ja");

  public static final Property<Integer> ted_ja = new Property<Integer>(Kala.class, "ted_ja");

  public static final Property<Long> shka_ja = new Property<Long>(Kala.class, "shka_ja");

  public static final Property<String> prize_table = new Property<String>(Kala.class, "prize_table");

  /**
   * The only column that goes through a type converter: the model holds a Boolean and the column
   * stores an Integer, so queries on this property need the converter to turn Boolean arguments
   * into database values.
   */
  public static final TypeConvertedProperty<Integer, Boolean> reducePrizeFromSales = new TypeConvertedProperty<Integer, Boolean>(Kala.class, "reducePrizeFromSales", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(
            Class<?> modelClass) {
          // A static field cannot reach the instance converter directly, so the getter asks
          // FlowManager for the adapter registered for the model class and borrows its converter.
          // This works only after FlowManager has created that adapter.
          Kala_Table adapter = (Kala_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.global_typeConverterBooleanConverter;
        }
      });

  public static final Property<String> prizePercents = new Property<String>(Kala.class, "prizePercents");

  /**
   * The order here matches the column order of the insert and update queries and the bind
   * positions 1 to 23. A new column must be added in the same place in all of them.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {Shka,NaKa,VahSanj,MohVah,Active,MaxTaf,ExpirationDate,GroupRdf,FinalSalePrice,Coka,Bastebandi,PTax,PAvarez,MojodiJson,PromotionText,pelekani_kala,AccessLine_,Ted_f_ja,ted_ja,shka_ja,prize_table,reducePrizeFromSales,prizePercents};

  public Kala_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder supplies the converter registered for Boolean. The cast assumes it is a
    // BooleanConverter, and a different registered type would throw ClassCastException here.
    global_typeConverterBooleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<Kala> getModelClass() {
    return Kala.class;
  }

  @Override
  public final String getTableName() {
    // The name is wrapped in backticks, the same quoting used by every SQL string below.
    return "`Kala`";
  }

  @Override
  public final Kala newInstance() {
    return new Kala();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are quoted before matching, so "Shka" and "`Shka`" both become "`Shka`" and return the
    // Shka property. Matching is case-sensitive: "shka" finds no case, while "shka_ja" is its own
    // column.
    final String iName = QueryBuilder.quoteIfNeeded(name);
    switch (iName) {
      case "`Shka`": {
        return Shka;
      }
      case "`NaKa`": {
        return NaKa;
      }
      case "`VahSanj`": {
        return VahSanj;
      }
      case "`MohVah`": {
        return MohVah;
      }
      case "`Active`": {
        return Active;
      }
      case "`MaxTaf`": {
        return MaxTaf;
      }
      case "`ExpirationDate`": {
        return ExpirationDate;
      }
      case "`GroupRdf`": {
        return GroupRdf;
      }
      case "`FinalSalePrice`": {
        return FinalSalePrice;
      }
      case "`Coka`": {
        return Coka;
      }
      case "`Bastebandi`": {
        return Bastebandi;
      }
      case "`PTax`": {
        return PTax;
      }
      case "`PAvarez`": {
        return PAvarez;
      }
      case "`MojodiJson`": {
        return MojodiJson;
      }
      case "`PromotionText`": {
        return PromotionText;
      }
      case "`pelekani_kala`": {
        return pelekani_kala;
      }
      case "`AccessLine_`": {
        return AccessLine_;
      }
      case "`Ted_f_ja`": {
        return Ted_f_ja;
      }
      case "`ted_ja`": {
        return ted_ja;
      }
      case "`shka_ja`": {
        return shka_ja;
      }
      case "`prize_table`": {
        return prize_table;
      }
      case "`reducePrizeFromSales`": {
        return reducePrizeFromSales;
      }
      case "`prizePercents`": {
        return prizePercents;
      }
      default: {
        // Any name that is not one of the 23 columns lands here, including a column of another
        // table.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Kala model) {
    // The keys keep the backtick quoting used by getProperty and the SQL strings.
    values.put("`Shka`", model.Shka);
    values.put("`NaKa`", model.NaKa);
    values.put("`VahSanj`", model.VahSanj);
    values.put("`MohVah`", model.MohVah);
    // Active is written as 1 or 0, matching the INTEGER column type in the creation query.
    values.put("`Active`", model.Active ? 1 : 0);
    values.put("`MaxTaf`", model.MaxTaf);
    values.put("`ExpirationDate`", model.ExpirationDate);
    values.put("`GroupRdf`", model.GroupRdf);
    values.put("`FinalSalePrice`", model.FinalSalePrice);
    values.put("`Coka`", model.Coka);
    values.put("`Bastebandi`", model.Bastebandi);
    values.put("`PTax`", model.PTax);
    values.put("`PAvarez`", model.PAvarez);
    values.put("`MojodiJson`", model.MojodiJson);
    values.put("`PromotionText`", model.PromotionText);
    values.put("`pelekani_kala`", model.pelekani_kala);
    values.put("`AccessLine_`", model.AccessLine_);
    values.put("`Ted_f_ja`", model.Ted_f_ja);
    values.put("`ted_ja`", model.ted_ja);
    values.put("`shka_ja`", model.shka_ja);
    values.put("`prize_table`", model.prize_table);
    Integer refreducePrizeFromSales;
    // A null reducePrizeFromSales skips the converter and is stored as an explicit null value, so
    // the column becomes NULL rather than being left out of the ContentValues.
    if(model.reducePrizeFromSales != null) {
      refreducePrizeFromSales = global_typeConverterBooleanConverter.getDBValue(model.reducePrizeFromSales);
    } else {refreducePrizeFromSales = null;
    }
    values.put("`reducePrizeFromSales`", refreducePrizeFromSales);
    values.put("`prizePercents`", model.prizePercents);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Kala model, int start) {
    // start shifts every placeholder index so these 23 values can follow other bound arguments.
    // With start 0, Shka binds to 1 and prizePercents to 23, in the same order as the columns in
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.Shka);
    statement.bindStringOrNull(2 + start, model.NaKa);
    statement.bindStringOrNull(3 + start, model.VahSanj);
    statement.bindLong(4 + start, model.MohVah);
    statement.bindLong(5 + start, model.Active ? 1L : 0L);
    statement.bindDouble(6 + start, model.MaxTaf);
    statement.bindStringOrNull(7 + start, model.ExpirationDate);
    statement.bindLong(8 + start, model.GroupRdf);
    statement.bindDouble(9 + start, model.FinalSalePrice);
    statement.bindStringOrNull(10 + start, model.Coka);
    statement.bindStringOrNull(11 + start, model.Bastebandi);
    statement.bindDouble(12 + start, model.PTax);
    statement.bindDouble(13 + start, model.PAvarez);
    statement.bindStringOrNull(14 + start, model.MojodiJson);
    statement.bindStringOrNull(15 + start, model.PromotionText);
    statement.bindStringOrNull(16 + start, model.pelekani_kala);
    statement.bindStringOrNull(17 + start, model.AccessLine_);
    statement.bindLong(18 + start, model.Ted_f_ja);
    statement.bindLong(19 + start, model.ted_ja);
    statement.bindLong(20 + start, model.shka_ja);
    statement.bindStringOrNull(21 + start, model.prize_table);
    Integer refreducePrizeFromSales;
    if(model.reducePrizeFromSales != null) {
      refreducePrizeFromSales = global_typeConverterBooleanConverter.getDBValue(model.reducePrizeFromSales);
    } else {
      refreducePrizeFromSales = null;
    }
    // bindNumberOrNull lets a null converted value become SQL NULL. The other numeric binds take
    // values directly and have no null path.
    statement.bindNumberOrNull(22 + start, refreducePrizeFromSales);
    statement.bindStringOrNull(23 + start, model.prizePercents);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Kala model) {
    // Positions 1 to 23 fill the SET list of getUpdateStatementQuery in column order, with no
    // start offset.
    statement.bindLong(1, model.Shka);
    statement.bindStringOrNull(2, model.NaKa);
    statement.bindStringOrNull(3, model.VahSanj);
    statement.bindLong(4, model.MohVah);
    statement.bindLong(5, model.Active ? 1L : 0L);
    statement.bindDouble(6, model.MaxTaf);
    statement.bindStringOrNull(7, model.ExpirationDate);
    statement.bindLong(8, model.GroupRdf);
    statement.bindDouble(9, model.FinalSalePrice);
    statement.bindStringOrNull(10, model.Coka);
    statement.bindStringOrNull(11, model.Bastebandi);
    statement.bindDouble(12, model.PTax);
    statement.bindDouble(13, model.PAvarez);
    statement.bindStringOrNull(14, model.MojodiJson);
    statement.bindStringOrNull(15, model.PromotionText);
    statement.bindStringOrNull(16, model.pelekani_kala);
    statement.bindStringOrNull(17, model.AccessLine_);
    statement.bindLong(18, model.Ted_f_ja);
    statement.bindLong(19, model.ted_ja);
    statement.bindLong(20, model.shka_ja);
    statement.bindStringOrNull(21, model.prize_table);
    Integer refreducePrizeFromSales;
    if(model.reducePrizeFromSales != null) {
      refreducePrizeFromSales = global_typeConverterBooleanConverter.getDBValue(model.reducePrizeFromSales);
    } else {
      refreducePrizeFromSales = null;
    }
    statement.bindNumberOrNull(22, refreducePrizeFromSales);
    statement.bindStringOrNull(23, model.prizePercents);
    // Position 24 is the WHERE `Shka`=? argument. Because it binds the same model.Shka as position
    // 1, an update always targets the row with the model's current key and cannot move a row to a
    // different key.
    statement.bindLong(24, model.Shka);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Kala model) {
    // The single placeholder of getDeleteStatementQuery, so a delete removes only the row whose
    // Shka equals the model's.
    statement.bindLong(1, model.Shka);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // 23 placeholders, one for each column in ALL_COLUMN_PROPERTIES, filled by
    // bindToInsertStatement.
    return "INSERT INTO `Kala`(`Shka`,`NaKa`,`VahSanj`,`MohVah`,`Active`,`MaxTaf`,`ExpirationDate`,`GroupRdf`,`FinalSalePrice`,`Coka`,`Bastebandi`,`PTax`,`PAvarez`,`MojodiJson`,`PromotionText`,`pelekani_kala`,`AccessLine_`,`Ted_f_ja`,`ted_ja`,`shka_ja`,`prize_table`,`reducePrizeFromSales`,`prizePercents`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // 24 placeholders: 23 for SET and one for the WHERE key, filled by bindToUpdateStatement.
    return "UPDATE `Kala` SET `Shka`=?,`NaKa`=?,`VahSanj`=?,`MohVah`=?,`Active`=?,`MaxTaf`=?,`ExpirationDate`=?,`GroupRdf`=?,`FinalSalePrice`=?,`Coka`=?,`Bastebandi`=?,`PTax`=?,`PAvarez`=?,`MojodiJson`=?,`PromotionText`=?,`pelekani_kala`=?,`AccessLine_`=?,`Ted_f_ja`=?,`ted_ja`=?,`shka_ja`=?,`prize_table`=?,`reducePrizeFromSales`=?,`prizePercents`=? WHERE `Shka`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Kala` WHERE `Shka`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation a no-op. No column is declared NOT NULL, so nulls are
    // allowed everywhere. Shka alone forms the primary key, so two models with the same Shka share
    // one row.
    return "CREATE TABLE IF NOT EXISTS `Kala`(`Shka` INTEGER, `NaKa` TEXT, `VahSanj` TEXT, `MohVah` INTEGER, `Active` INTEGER, `MaxTaf` REAL, `ExpirationDate` TEXT, `GroupRdf` INTEGER, `FinalSalePrice` REAL, `Coka` TEXT, `Bastebandi` TEXT, `PTax` REAL, `PAvarez` REAL, `MojodiJson` TEXT, `PromotionText` TEXT, `pelekani_kala` TEXT, `AccessLine_` TEXT, `Ted_f_ja` INTEGER, `ted_ja` INTEGER, `shka_ja` INTEGER, `prize_table` TEXT, `reducePrizeFromSales` INTEGER, `prizePercents` TEXT, PRIMARY KEY(`Shka`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Kala model) {
    // The OrDefault reads fall back to a default when the column is missing from the cursor or
    // holds NULL, so a query that selects only some columns still fills the model.
    model.Shka = cursor.getLongOrDefault("Shka");
    model.NaKa = cursor.getStringOrDefault("NaKa");
    model.VahSanj = cursor.getStringOrDefault("VahSanj");
    model.MohVah = cursor.getLongOrDefault("MohVah");
    // getColumnIndex returns -1 when the cursor lacks the column. In that case, or when the value
    // is NULL, Active becomes false instead of failing.
    int index_Active = cursor.getColumnIndex("Active");
    if(index_Active != -1 && !cursor.isNull(index_Active)) {
      model.Active = cursor.getBoolean(index_Active);
    } else {
      model.Active = false;
    }
    model.MaxTaf = cursor.getDoubleOrDefault("MaxTaf");
    model.ExpirationDate = cursor.getStringOrDefault("ExpirationDate");
    model.GroupRdf = cursor.getIntOrDefault("GroupRdf");
    model.FinalSalePrice = cursor.getFloatOrDefault("FinalSalePrice");
    model.Coka = cursor.getStringOrDefault("Coka");
    model.Bastebandi = cursor.getStringOrDefault("Bastebandi");
    model.PTax = cursor.getDoubleOrDefault("PTax");
    model.PAvarez = cursor.getFloatOrDefault("PAvarez");
    model.MojodiJson = cursor.getStringOrDefault("MojodiJson");
    model.PromotionText = cursor.getStringOrDefault("PromotionText");
    model.pelekani_kala = cursor.getStringOrDefault("pelekani_kala");
    model.AccessLine_ = cursor.getStringOrDefault("AccessLine_");
    model.Ted_f_ja = cursor.getIntOrDefault("Ted_f_ja");
    model.ted_ja = cursor.getIntOrDefault("ted_ja");
    model.shka_ja = cursor.getLongOrDefault("shka_ja");
    model.prize_table = cursor.getStringOrDefault("prize_table");
    int index_reducePrizeFromSales = cursor.getColumnIndex("reducePrizeFromSales");
    if(index_reducePrizeFromSales != -1 && !cursor.isNull(index_reducePrizeFromSales)) {
      // The stored Integer is passed back through the same converter used on write, so the Boolean
      // round-trips.
      model.reducePrizeFromSales = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_reducePrizeFromSales));
    } else {
      // A missing or NULL column passes null to the converter, which decides the model value for
      // that case.
      model.reducePrizeFromSales = global_typeConverterBooleanConverter.getModelValue(null);
    }
    model.prizePercents = cursor.getStringOrDefault("prizePercents");
  }

  @Override
  public final boolean exists(Kala model, DatabaseWrapper wrapper) {
    // Counts the rows that match the primary key clause and reports whether any exist, running on
    // the given wrapper.
    return SQLite.selectCountOf()
    .from(Kala.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Kala model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key condition uses only Shka, the sole primary key column.
    clause.and(Shka.eq(model.Shka));
    return clause;
  }
}
