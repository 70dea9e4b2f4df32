/*
 * Maps Customer to the SQLite table Customer, keyed by Shmo, for DBFlow. The static Property
 * constants name each of the 24 columns for building queries, and getProperty turns a column name
 * back into one of them. The insert and update binders fill placeholders in one fixed column
 * order, which is shared with the creation query, the insert query, the update query and
 * ALL_COLUMN_PROPERTIES, so adding or moving a column means changing all of them together.
 * loadFromCursor is the reverse path and reads each column by name with defaults, while the
 * primary-key clause, the delete query and exists all match rows on Shmo alone.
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
 * Adapters are used to handle SQLite specific logic such as column definitions,
 * database statement creation and binding, and cursor loading specific to the supplied <TModel></TModel>
 */
public final class Customer_Table extends ModelAdapter<Customer> {
  /**
   * The database conversion typeConverterBoolean
   */
  private final BooleanConverter global_typeConverterBooleanConverter;

  /**
   * Creates the adapter for {@link Customer} and reserves a reference to the Boolean type converter.
   *
   * @param databaseHolder The holder of typeConverters.
   * @param databaseDefinition The database that is associated with the model.
   */
  public Customer_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Takes the Boolean converter registered in the holder and casts it to BooleanConverter;
    // ChekBargashti is the only column that uses it, in the binders, in loadFromCursor and in the
    // ChekBargashti property below.
    global_typeConverterBooleanConverter = (BooleanConverter) databaseHolder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<Customer> getModelClass() {
    return Customer.class;
  }

  @Override
  public final String getTableName() {
    // Returned with backticks because it is placed directly into SQL text.
    return "`Customer`";
  }

  @Override
  public final Customer newInstance() {
    // Relies on the no-argument constructor; loadFromCursor then overwrites every mapped field.
    return new Customer();
  }

  public static final Property<Integer> Shmo = new Property(Customer.class, "Shmo");

  public static final Property<String> Moname = new Property(Customer.class, "Moname");

  public static final Property<Integer> VisRdf = new Property(Customer.class, "VisRdf");

  public static final Property<String> Address = new Property(Customer.class, "Address");

  public static final Property<String> Tel1 = new Property(Customer.class, "Tel1");

  public static final Property<String> Tel2 = new Property(Customer.class, "Tel2");

  public static final Property<String> Cell = new Property(Customer.class, "Cell");

  public static final Property<Double> Longitude = new Property(Customer.class, "Longitude");

  public static final Property<Double> Latitude = new Property(Customer.class, "Latitude");

  public static final Property<Boolean> Special = new Property(Customer.class, "Special");

  public static final Property<Boolean> Blacklist = new Property(Customer.class, "Blacklist");

  public static final Property<Integer> GroupRdf = new Property(Customer.class, "GroupRdf");

  public static final Property<Integer> Masir = new Property(Customer.class, "Masir");

  public static final Property<Double> Man = new Property(Customer.class, "Man");

  public static final Property<Double> Credit = new Property(Customer.class, "Credit");

  public static final Property<Boolean> Active = new Property(Customer.class, "Active");

  public static final Property<String> lastUpdate = new Property(Customer.class, "lastUpdate");

  public static final Property<String> AccessLine_ = new Property(Customer.class, "AccessLine_");

  public static final Property<String> DateMaxSale = new Property(Customer.class, "DateMaxSale");

  /**
   * Unlike the other properties, this one stores a Boolean as an Integer column, so queries on it
   * need the converter that the constructor kept.
   */
  public static final TypeConvertedProperty<Integer, Boolean> ChekBargashti = new TypeConvertedProperty<Integer, Boolean>(Customer.class, "ChekBargashti", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          // Finds the converter through the adapter registered with FlowManager for the model
          // class, so it works only after that adapter has been created; the cast assumes the
          // registered adapter is this class.
          Customer_Table adapter = (Customer_Table) FlowManager.getInstanceAdapter(modelClass);
          return adapter.global_typeConverterBooleanConverter;
        }
      });

  public static final Property<Integer> RegionID = new Property(Customer.class, "RegionID");

  public static final Property<Integer> CityID = new Property(Customer.class, "CityID");

  public static final Property<Integer> ProvinceID = new Property(Customer.class, "ProvinceID");

  public static final Property<String> Code = new Property(Customer.class, "Code");

  /**
   * Lists the columns in the same order as the CREATE TABLE and INSERT column lists, 24 entries
   * from Shmo to Code.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Shmo,Moname,VisRdf,Address,Tel1,Tel2,Cell,Longitude,Latitude,Special,Blacklist,GroupRdf,Masir,Man,Credit,Active,lastUpdate,AccessLine_,DateMaxSale,ChekBargashti,RegionID,CityID,ProvinceID,Code};

  @Override
  public final Property getProperty(String columnName) {
    // Wraps a bare name in backticks when needed, so both Shmo and `Shmo` match the cases below;
    // the match is case-sensitive, so shmo does not.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`Shmo`": {
        return Shmo;
      }
      case "`Moname`": {
        return Moname;
      }
      case "`VisRdf`": {
        return VisRdf;
      }
      case "`Address`": {
        return Address;
      }
      case "`Tel1`": {
        return Tel1;
      }
      case "`Tel2`": {
        return Tel2;
      }
      case "`Cell`": {
        return Cell;
      }
      case "`Longitude`": {
        return Longitude;
      }
      case "`Latitude`": {
        return Latitude;
      }
      case "`Special`": {
        return Special;
      }
      case "`Blacklist`": {
        return Blacklist;
      }
      case "`GroupRdf`": {
        return GroupRdf;
      }
      case "`Masir`": {
        return Masir;
      }
      case "`Man`": {
        return Man;
      }
      case "`Credit`": {
        return Credit;
      }
      case "`Active`": {
        return Active;
      }
      case "`lastUpdate`": {
        return lastUpdate;
      }
      case "`AccessLine_`": {
        return AccessLine_;
      }
      case "`DateMaxSale`": {
        return DateMaxSale;
      }
      case "`ChekBargashti`": {
        return ChekBargashti;
      }
      case "`RegionID`": {
        return RegionID;
      }
      case "`CityID`": {
        return CityID;
      }
      case "`ProvinceID`": {
        return ProvinceID;
      }
      case "`Code`": {
        return Code;
      }
      // Any name that is not one of the 24 columns throws here instead of returning null.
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
  public final void bindToInsertValues(ContentValues values, Customer model) {
    values.put("`Shmo`", model.Shmo);
    values.put("`Moname`", model.Moname);
    values.put("`VisRdf`", model.VisRdf);
    values.put("`Address`", model.Address);
    values.put("`Tel1`", model.Tel1);
    values.put("`Tel2`", model.Tel2);
    values.put("`Cell`", model.Cell);
    values.put("`Longitude`", model.Longitude);
    values.put("`Latitude`", model.Latitude);
    // Booleans are written as 1 or 0, which fits the INTEGER columns in the creation query and the
    // getBoolean reads in loadFromCursor.
    values.put("`Special`", model.Special ? 1 : 0);
    values.put("`Blacklist`", model.Blacklist ? 1 : 0);
    values.put("`GroupRdf`", model.GroupRdf);
    values.put("`Masir`", model.Masir);
    values.put("`Man`", model.Man);
    values.put("`Credit`", model.Credit);
    values.put("`Active`", model.Active ? 1 : 0);
    values.put("`lastUpdate`", model.lastUpdate);
    values.put("`AccessLine_`", model.AccessLine_);
    values.put("`DateMaxSale`", model.DateMaxSale);
    // Converts ChekBargashti only when it is set; a null model value is written as SQL NULL, so
    // three states (true, false, unset) survive a round trip.
    Integer refChekBargashti = null;
    if (model.ChekBargashti != null) {
      refChekBargashti = global_typeConverterBooleanConverter.getDBValue(model.ChekBargashti);
    }
    values.put("`ChekBargashti`", refChekBargashti);
    values.put("`RegionID`", model.RegionID);
    values.put("`CityID`", model.CityID);
    values.put("`ProvinceID`", model.ProvinceID);
    values.put("`Code`", model.Code);
  }

  @Override
  public final String getCreationQuery() {
    // Only Shmo is the primary key, so two customers with the same Shmo cannot exist; every other
    // column may be NULL.
    return "CREATE TABLE IF NOT EXISTS `Customer`(`Shmo` INTEGER, `Moname` TEXT, `VisRdf` INTEGER, `Address` TEXT, `Tel1` TEXT, `Tel2` TEXT, `Cell` TEXT, `Longitude` REAL, `Latitude` REAL, `Special` INTEGER, `Blacklist` INTEGER, `GroupRdf` INTEGER, `Masir` INTEGER, `Man` REAL, `Credit` REAL, `Active` INTEGER, `lastUpdate` TEXT, `AccessLine_` TEXT, `DateMaxSale` TEXT, `ChekBargashti` INTEGER, `RegionID` INTEGER, `CityID` INTEGER, `ProvinceID` INTEGER, `Code` TEXT, PRIMARY KEY(`Shmo`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, Customer model,
      int start) {
    // The start offset moves all 24 indexes together; with start 0 Shmo binds to index 1 and Code
    // to index 24, matching the placeholder order in getCompiledStatementQuery.
    databaseStatement.bindLong(1 + start, model.Shmo);
    databaseStatement.bindStringOrNull(2 + start, model.Moname);
    databaseStatement.bindLong(3 + start, (long) model.VisRdf);
    databaseStatement.bindStringOrNull(4 + start, model.Address);
    databaseStatement.bindStringOrNull(5 + start, model.Tel1);
    databaseStatement.bindStringOrNull(6 + start, model.Tel2);
    databaseStatement.bindStringOrNull(7 + start, model.Cell);
    databaseStatement.bindDouble(8 + start, model.Longitude);
    databaseStatement.bindDouble(9 + start, model.Latitude);
    databaseStatement.bindLong(10 + start, model.Special ? 1L : 0L);
    databaseStatement.bindLong(11 + start, model.Blacklist ? 1L : 0L);
    databaseStatement.bindLong(12 + start, (long) model.GroupRdf);
    databaseStatement.bindLong(13 + start, (long) model.Masir);
    databaseStatement.bindDouble(14 + start, model.Man);
    databaseStatement.bindDouble(15 + start, model.Credit);
    databaseStatement.bindLong(16 + start, model.Active ? 1L : 0L);
    databaseStatement.bindStringOrNull(17 + start, model.lastUpdate);
    databaseStatement.bindStringOrNull(18 + start, model.AccessLine_);
    databaseStatement.bindStringOrNull(19 + start, model.DateMaxSale);
    Integer refChekBargashti = null;
    if (model.ChekBargashti != null) {
      refChekBargashti = global_typeConverterBooleanConverter.getDBValue(model.ChekBargashti);
    }
    // bindNumberOrNull keeps the unset ChekBargashti as NULL instead of binding a number.
    databaseStatement.bindNumberOrNull(20 + start, refChekBargashti);
    databaseStatement.bindLong(21 + start, (long) model.RegionID);
    databaseStatement.bindLong(22 + start, (long) model.CityID);
    databaseStatement.bindLong(23 + start, (long) model.ProvinceID);
    databaseStatement.bindStringOrNull(24 + start, model.Code);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Customer model) {
    // Indexes 1 to 24 fill the SET list of getUpdateStatementQuery in column order, which rewrites
    // Shmo too.
    databaseStatement.bindLong(1, model.Shmo);
    databaseStatement.bindStringOrNull(2, model.Moname);
    databaseStatement.bindLong(3, (long) model.VisRdf);
    databaseStatement.bindStringOrNull(4, model.Address);
    databaseStatement.bindStringOrNull(5, model.Tel1);
    databaseStatement.bindStringOrNull(6, model.Tel2);
    databaseStatement.bindStringOrNull(7, model.Cell);
    databaseStatement.bindDouble(8, model.Longitude);
    databaseStatement.bindDouble(9, model.Latitude);
    databaseStatement.bindLong(10, model.Special ? 1L : 0L);
    databaseStatement.bindLong(11, model.Blacklist ? 1L : 0L);
    databaseStatement.bindLong(12, (long) model.GroupRdf);
    databaseStatement.bindLong(13, (long) model.Masir);
    databaseStatement.bindDouble(14, model.Man);
    databaseStatement.bindDouble(15, model.Credit);
    databaseStatement.bindLong(16, model.Active ? 1L : 0L);
    databaseStatement.bindStringOrNull(17, model.lastUpdate);
    databaseStatement.bindStringOrNull(18, model.AccessLine_);
    databaseStatement.bindStringOrNull(19, model.DateMaxSale);
    Integer refChekBargashti = null;
    if (model.ChekBargashti != null) {
      refChekBargashti = global_typeConverterBooleanConverter.getDBValue(model.ChekBargashti);
    }
    databaseStatement.bindNumberOrNull(20, refChekBargashti);
    databaseStatement.bindLong(21, (long) model.RegionID);
    databaseStatement.bindLong(22, (long) model.CityID);
    databaseStatement.bindLong(23, (long) model.ProvinceID);
    databaseStatement.bindStringOrNull(24, model.Code);
    // Index 25 is the WHERE placeholder, so the row matched is the one whose key equals the
    // model's current Shmo. For example, a model with Shmo 7 sets Shmo=7 and updates WHERE Shmo=7,
    // so changing Shmo on the object updates a different row rather than renaming the key.
    databaseStatement.bindLong(25, model.Shmo);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Customer model) {
    // Deletion matches on Shmo alone, the only placeholder in getDeleteStatementQuery.
    databaseStatement.bindLong(1, model.Shmo);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // A plain INSERT with no conflict clause, so inserting a Shmo that already exists fails on the
    // primary key instead of replacing the row.
    return "INSERT INTO `Customer`(`Shmo`,`Moname`,`VisRdf`,`Address`,`Tel1`,`Tel2`,`Cell`,`Longitude`,`Latitude`,`Special`,`Blacklist`,`GroupRdf`,`Masir`,`Man`,`Credit`,`Active`,`lastUpdate`,`AccessLine_`,`DateMaxSale`,`ChekBargashti`,`RegionID`,`CityID`,`ProvinceID`,`Code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Customer` SET `Shmo`=?,`Moname`=?,`VisRdf`=?,`Address`=?,`Tel1`=?,`Tel2`=?,`Cell`=?,`Longitude`=?,`Latitude`=?,`Special`=?,`Blacklist`=?,`GroupRdf`=?,`Masir`=?,`Man`=?,`Credit`=?,`Active`=?,`lastUpdate`=?,`AccessLine_`=?,`DateMaxSale`=?,`ChekBargashti`=?,`RegionID`=?,`CityID`=?,`ProvinceID`=?,`Code`=? WHERE `Shmo`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Customer` WHERE `Shmo`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Customer model) {
    // The OrDefault readers fall back to 0, 0.0 or null when the column is absent from the cursor
    // or holds NULL.
    model.Shmo = cursor.getIntOrDefault("Shmo");
    model.Moname = cursor.getStringOrDefault("Moname");
    model.VisRdf = cursor.getIntOrDefault("VisRdf");
    model.Address = cursor.getStringOrDefault("Address");
    model.Tel1 = cursor.getStringOrDefault("Tel1");
    model.Tel2 = cursor.getStringOrDefault("Tel2");
    model.Cell = cursor.getStringOrDefault("Cell");
    model.Longitude = cursor.getDoubleOrDefault("Longitude");
    model.Latitude = cursor.getDoubleOrDefault("Latitude");
    // Booleans are read by index, and a missing or NULL column becomes false, so a partial
    // projection still yields a usable model.
    int index_Special = cursor.getColumnIndex("Special");
    if (index_Special != -1 && !cursor.isNull(index_Special)) {
      model.Special = cursor.getBoolean(index_Special);
    } else {
      model.Special = false;
    }
    int index_Blacklist = cursor.getColumnIndex("Blacklist");
    if (index_Blacklist != -1 && !cursor.isNull(index_Blacklist)) {
      model.Blacklist = cursor.getBoolean(index_Blacklist);
    } else {
      model.Blacklist = false;
    }
    model.GroupRdf = cursor.getIntOrDefault("GroupRdf");
    model.Masir = cursor.getIntOrDefault("Masir");
    model.Man = cursor.getDoubleOrDefault("Man");
    model.Credit = cursor.getDoubleOrDefault("Credit");
    int index_Active = cursor.getColumnIndex("Active");
    if (index_Active != -1 && !cursor.isNull(index_Active)) {
      model.Active = cursor.getBoolean(index_Active);
    } else {
      model.Active = false;
    }
    model.lastUpdate = cursor.getStringOrDefault("lastUpdate");
    model.AccessLine_ = cursor.getStringOrDefault("AccessLine_");
    model.DateMaxSale = cursor.getStringOrDefault("DateMaxSale");
    // When the column is missing or NULL, null is handed to the converter instead of picking
    // false; this keeps the unset state written by the binders.
    int index_ChekBargashti = cursor.getColumnIndex("ChekBargashti");
    if (index_ChekBargashti != -1 && !cursor.isNull(index_ChekBargashti)) {
      model.ChekBargashti = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_ChekBargashti));
    } else {
      model.ChekBargashti = global_typeConverterBooleanConverter.getModelValue((Integer) null);
    }
    model.RegionID = cursor.getIntOrDefault("RegionID");
    model.CityID = cursor.getIntOrDefault("CityID");
    model.ProvinceID = cursor.getIntOrDefault("ProvinceID");
    model.Code = cursor.getStringOrDefault("Code");
  }

  @Override
  public final boolean exists(Customer model, DatabaseWrapper wrapper) {
    // Runs a count query limited by getPrimaryConditionClause, so it reports whether a row with
    // this model's Shmo is already stored.
    return SQLite.selectCountOf()
    .from(Customer.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Customer model) {
    // Matches on Shmo only; this is the key that the update and delete statements also use.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Shmo.eq(model.Shmo));
    return clause;
  }
}
