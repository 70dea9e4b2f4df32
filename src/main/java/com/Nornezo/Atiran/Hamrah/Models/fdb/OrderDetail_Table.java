/*
 * Maps OrderDetail objects to and from rows of the OrderDetail SQLite table through the DBFlow
 * ModelAdapter contract. Static Property objects name each column for building queries. The
 * instance methods copy a model's fields into ContentValues or prepared statements, in the exact
 * column order of the SQL strings they return, and read rows back from a cursor. The two
 * BigDecimal fields are stored as TEXT through a BigDecimalConverter taken from the DatabaseHolder
 * at construction. The order field is stored as the foreign key order_orderId and is fetched again
 * with a separate query on load, while orderDetailID is the autoincrement primary key that the
 * database assigns on insert.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BigDecimalConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.math.BigDecimal;

/**
 * Static code reaches the converter only through the instance that FlowManager registers for
 * OrderDetail, which is why the converter getters below look that instance up instead of holding a
 * converter themselves.
 */
public final class OrderDetail_Table extends ModelAdapter<OrderDetail> {

    /**
     * Holds a reference to the {@link TypeConverter} that is used
     */
    private final BigDecimalConverter global_typeConverterBigDecimalConverter;
    /**
     * Primary key column; getPrimaryConditionClause builds on it, and it is the only column in the
     * WHERE parts of the update and delete queries.
     */
    public static final Property<Integer> orderDetailID = new Property<Integer>(OrderDetail.class, "orderDetailID");

    public static final Property<Integer> shmo = new Property<Integer>(OrderDetail.class, "shmo");

    public static final Property<Integer> ProductID = new Property<Integer>(OrderDetail.class, "ProductID");

    public static final Property<Double> RawPrice = new Property<Double>(OrderDetail.class, "RawPrice");

    public static final Property<Double> DiscountPrice = new Property<Double>(OrderDetail.class, "DiscountPrice");

    public static final Property<Double> TotalPrice = new Property<Double>(OrderDetail.class, "TotalPrice");

    /**
     * Column stored as TEXT but typed as BigDecimal in the model. The getter finds the converter
     * when it is asked for, since a static field cannot read the adapter's instance field
     * directly.
     */
    public static final TypeConvertedProperty<String, BigDecimal> UnitCount = new TypeConvertedProperty<String, BigDecimal>(OrderDetail.class, "UnitCount", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
            // The cast holds only if the adapter registered for modelClass is this class; any
            // other adapter type would throw ClassCastException here.
            OrderDetail_Table adapter = (OrderDetail_Table)FlowManager.getInstanceAdapter(modelClass);
            return adapter.global_typeConverterBigDecimalConverter;
        }
    });

    public static final Property<Integer> DetailCount = new Property<Integer>(OrderDetail.class, "DetailCount");

    public static final Property<String> PromotionName = new Property<String>(OrderDetail.class, "PromotionName");

    public static final Property<Integer> CounterPriceSelected = new Property<Integer>(OrderDetail.class, "CounterPriceSelected");

    public static final Property<String> CASDetailAnbar = new Property<String>(OrderDetail.class, "CASDetailAnbar");

    public static final Property<Integer> Promotion = new Property<Integer>(OrderDetail.class, "Promotion");

    public static final Property<Boolean> PromotionPrint = new Property<Boolean>(OrderDetail.class, "PromotionPrint");

    public static final Property<Boolean> IsHaveTassaodi = new Property<Boolean>(OrderDetail.class, "IsHaveTassaodi");

    public static final Property<Integer> TypePromotion = new Property<Integer>(OrderDetail.class, "TypePromotion");

    public static final Property<Boolean> IsPrize = new Property<Boolean>(OrderDetail.class, "IsPrize");

    /**
     * Second BigDecimal column; it shares the single converter instance with UnitCount.
     */
    public static final TypeConvertedProperty<String, BigDecimal> JozPrice = new TypeConvertedProperty<String, BigDecimal>(OrderDetail.class, "JozPrice", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
            OrderDetail_Table adapter = (OrderDetail_Table)FlowManager.getInstanceAdapter(modelClass);
            return adapter.global_typeConverterBigDecimalConverter;
        }
    });

    public static final Property<Double> discountPercent = new Property<Double>(OrderDetail.class, "discountPercent");

    public static final Property<Integer> GroupKala = new Property<Integer>(OrderDetail.class, "GroupKala");

    public static final Property<Float> Total_Kala = new Property<Float>(OrderDetail.class, "Total_Kala");

    public static final Property<Integer> RdfAnbar = new Property<Integer>(OrderDetail.class, "RdfAnbar");

    /**
     * Holds the orderId of the related Order; bindToInsertValues fills it from model.order rather
     * than from a field of its own.
     */
    public static final Property<Integer> order_orderId = new Property<Integer>(OrderDetail.class, "order_orderId");

    /**
     * 22 entries, in the same order as the columns of getCreationQuery and
     * getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{orderDetailID, shmo, ProductID, RawPrice, DiscountPrice, TotalPrice, UnitCount, DetailCount, PromotionName, CounterPriceSelected, CASDetailAnbar, Promotion, PromotionPrint, IsHaveTassaodi, TypePromotion, IsPrize, JozPrice, discountPercent, GroupKala, Total_Kala, RdfAnbar, order_orderId};

    @Override
    public final Class<OrderDetail> getModelClass() {
        return OrderDetail.class;
    }

    @Override
    public final String getTableName() {
        // Returned already wrapped in backticks so it can be placed into SQL as it is.
        return "`OrderDetail`";
    }

    @Override
    public final OrderDetail newInstance() {
        return new OrderDetail();
    }

    /**
     * The converter is fetched once here. The holder must have one registered for BigDecimal, and
     * the cast requires it to be a BigDecimalConverter.
     */
    public OrderDetail_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // For retrieving the type converters
        global_typeConverterBigDecimalConverter = (BigDecimalConverter)holder.getTypeConverterForClass(BigDecimal.class);
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backticks, so "shmo" and "`shmo`" both reach the same
        // case. The switch compares strings case-sensitively, so "SHMO" falls to the default.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`orderDetailID`": {
                return orderDetailID;
            }
            case "`shmo`": {
                return shmo;
            }
            case "`ProductID`": {
                return ProductID;
            }
            case "`RawPrice`": {
                return RawPrice;
            }
            case "`DiscountPrice`": {
                return DiscountPrice;
            }
            case "`TotalPrice`": {
                return TotalPrice;
            }
            case "`UnitCount`": {
                return UnitCount;
            }
            case "`DetailCount`": {
                return DetailCount;
            }
            case "`PromotionName`": {
                return PromotionName;
            }
            case "`CounterPriceSelected`": {
                return CounterPriceSelected;
            }
            case "`CASDetailAnbar`": {
                return CASDetailAnbar;
            }
            case "`Promotion`": {
                return Promotion;
            }
            case "`PromotionPrint`": {
                return PromotionPrint;
            }
            case "`IsHaveTassaodi`": {
                return IsHaveTassaodi;
            }
            case "`TypePromotion`": {
                return TypePromotion;
            }
            case "`IsPrize`": {
                return IsPrize;
            }
            case "`JozPrice`": {
                return JozPrice;
            }
            case "`discountPercent`": {
                return discountPercent;
            }
            case "`GroupKala`": {
                return GroupKala;
            }
            case "`Total_Kala`": {
                return Total_Kala;
            }
            case "`RdfAnbar`": {
                return RdfAnbar;
            }
            case "`order_orderId`": {
                return order_orderId;
            }
            default:
                // An unknown column throws instead of returning null, so callers learn at once
                // that they asked the wrong table.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(OrderDetail model, Number id) {
        // intValue keeps only the low 32 bits, so an id beyond the int range would not round-trip.
        model.orderDetailID = id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(OrderDetail model) {
        return model.orderDetailID;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "orderDetailID";
    }

    @Override
    public final ModelSaver<OrderDetail> createSingleModelSaver() {
        // The saver relies on the three autoincrement hooks above to write the key produced by the
        // database back into the model after an insert.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, OrderDetail model) {
        // orderDetailID is left out so SQLite assigns it. The keys carry backticks to match the
        // quoted column names used everywhere else.
        values.put("`shmo`", model.shmo);
        values.put("`ProductID`", model.ProductID);
        values.put("`RawPrice`", model.RawPrice);
        values.put("`DiscountPrice`", model.DiscountPrice);
        values.put("`TotalPrice`", model.TotalPrice);
        // A null BigDecimal is written as SQL NULL without calling the converter; a non-null one
        // goes in as the converter's String form.
        values.put("`UnitCount`", model.UnitCount != null ? global_typeConverterBigDecimalConverter.getDBValue(model.UnitCount) : null);
        values.put("`DetailCount`", model.DetailCount);
        values.put("`PromotionName`", model.PromotionName);
        values.put("`CounterPriceSelected`", model.CounterPriceSelected);
        values.put("`CASDetailAnbar`", model.CASDetailAnbar);
        values.put("`Promotion`", model.Promotion);
        // Booleans are stored as 1 or 0 because SQLite has no boolean type; loadFromCursor reads
        // them back with getBoolean.
        values.put("`PromotionPrint`", model.PromotionPrint ? 1 : 0);
        values.put("`IsHaveTassaodi`", model.IsHaveTassaodi ? 1 : 0);
        values.put("`TypePromotion`", model.TypePromotion);
        values.put("`IsPrize`", model.IsPrize ? 1 : 0);
        values.put("`JozPrice`", model.JozPrice != null ? global_typeConverterBigDecimalConverter.getDBValue(model.JozPrice) : null);
        values.put("`discountPercent`", model.discountPercent);
        values.put("`GroupKala`", model.GroupKala);
        values.put("`Total_Kala`", model.Total_Kala);
        values.put("`RdfAnbar`", model.RdfAnbar);
        // A missing Order writes NULL to the foreign key, and loadFromCursor turns NULL back into
        // a null order.
        if (model.order != null) {
            values.put("`order_orderId`", model.order.orderId);
        } else {
            values.putNull("`order_orderId`");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, OrderDetail model) {
        // The full set is the key plus everything the insert set holds, so the id goes in first
        // and the insert binding is reused for the rest.
        values.put("`orderDetailID`", model.orderDetailID);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, OrderDetail model, int start) {
        // Indexes are 1-based and offset by start. With start 0 they fill the 21 placeholders of
        // getInsertStatementQuery; bindToStatement passes 1 and shifts them to 2 through 22 behind
        // the id. For example RawPrice lands at 3 for the insert query and at 4 for the compiled
        // query. Adding a column means changing this order, the query strings and
        // bindToUpdateStatement together.
        statement.bindLong(1 + start, model.shmo);
        statement.bindLong(2 + start, model.ProductID);
        statement.bindDouble(3 + start, model.RawPrice);
        statement.bindDouble(4 + start, model.DiscountPrice);
        statement.bindDouble(5 + start, model.TotalPrice);
        statement.bindStringOrNull(6 + start, model.UnitCount != null ? global_typeConverterBigDecimalConverter.getDBValue(model.UnitCount) : null);
        statement.bindLong(7 + start, model.DetailCount);
        statement.bindStringOrNull(8 + start, model.PromotionName);
        statement.bindLong(9 + start, model.CounterPriceSelected);
        statement.bindStringOrNull(10 + start, model.CASDetailAnbar);
        statement.bindLong(11 + start, model.Promotion);
        statement.bindLong(12 + start, model.PromotionPrint ? 1L : 0L);
        statement.bindLong(13 + start, model.IsHaveTassaodi ? 1L : 0L);
        statement.bindLong(14 + start, model.TypePromotion);
        statement.bindLong(15 + start, model.IsPrize ? 1L : 0L);
        statement.bindStringOrNull(16 + start, model.JozPrice != null ? global_typeConverterBigDecimalConverter.getDBValue(model.JozPrice) : null);
        statement.bindDouble(17 + start, model.discountPercent);
        statement.bindLong(18 + start, model.GroupKala);
        // The float is widened to double for binding; loadFromCursor reads it back as a float.
        statement.bindDouble(19 + start, model.Total_Kala);
        statement.bindLong(20 + start, model.RdfAnbar);
        if (model.order != null) {
            statement.bindLong(21 + start, model.order.orderId);
        } else {
            statement.bindNull(21 + start);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, OrderDetail model) {
        // Pairs with getCompiledStatementQuery: the id fills placeholder 1, and the other 21
        // values follow through bindToInsertStatement with an offset of 1.
        statement.bindLong(1 , model.orderDetailID);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, OrderDetail model) {
        // The update binds 23 values: 22 for the SET list in column order, then the id again for
        // the WHERE clause. So order_orderId sits at 22 and the key at 23, one position later than
        // in the compiled insert.
        statement.bindLong(1 , model.orderDetailID);
        statement.bindLong(2 , model.shmo);
        statement.bindLong(3 , model.ProductID);
        statement.bindDouble(4 , model.RawPrice);
        statement.bindDouble(5 , model.DiscountPrice);
        statement.bindDouble(6 , model.TotalPrice);
        statement.bindStringOrNull(7 , model.UnitCount != null ? global_typeConverterBigDecimalConverter.getDBValue(model.UnitCount) : null);
        statement.bindLong(8 , model.DetailCount);
        statement.bindStringOrNull(9 , model.PromotionName);
        statement.bindLong(10 , model.CounterPriceSelected);
        statement.bindStringOrNull(11 , model.CASDetailAnbar);
        statement.bindLong(12 , model.Promotion);
        statement.bindLong(13 , model.PromotionPrint ? 1L : 0L);
        statement.bindLong(14 , model.IsHaveTassaodi ? 1L : 0L);
        statement.bindLong(15 , model.TypePromotion);
        statement.bindLong(16 , model.IsPrize ? 1L : 0L);
        statement.bindStringOrNull(17 , model.JozPrice != null ? global_typeConverterBigDecimalConverter.getDBValue(model.JozPrice) : null);
        statement.bindDouble(18 , model.discountPercent);
        statement.bindLong(19 , model.GroupKala);
        statement.bindDouble(20 , model.Total_Kala);
        statement.bindLong(21 , model.RdfAnbar);
        if (model.order != null) {
            statement.bindLong(22 , model.order.orderId);
        } else {
            statement.bindNull(22);
        }
        // The WHERE uses the same orderDetailID as the SET, so the row is found by and keeps its
        // current key.
        statement.bindLong(23 , model.orderDetailID);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, OrderDetail model) {
        // Fills the single placeholder of getDeleteStatementQuery.
        statement.bindLong(1 , model.orderDetailID);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Lists 21 columns without orderDetailID so the AUTOINCREMENT key is generated; the
        // placeholder count must match bindToInsertStatement.
        return "INSERT INTO `OrderDetail`(`shmo`,`ProductID`,`RawPrice`,`DiscountPrice`,`TotalPrice`,`UnitCount`,`DetailCount`,`PromotionName`,`CounterPriceSelected`,`CASDetailAnbar`,`Promotion`,`PromotionPrint`,`IsHaveTassaodi`,`TypePromotion`,`IsPrize`,`JozPrice`,`discountPercent`,`GroupKala`,`Total_Kala`,`RdfAnbar`,`order_orderId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Same as the insert query but with orderDetailID first, giving the 22 placeholders that
        // bindToStatement fills.
        return "INSERT INTO `OrderDetail`(`orderDetailID`,`shmo`,`ProductID`,`RawPrice`,`DiscountPrice`,`TotalPrice`,`UnitCount`,`DetailCount`,`PromotionName`,`CounterPriceSelected`,`CASDetailAnbar`,`Promotion`,`PromotionPrint`,`IsHaveTassaodi`,`TypePromotion`,`IsPrize`,`JozPrice`,`discountPercent`,`GroupKala`,`Total_Kala`,`RdfAnbar`,`order_orderId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The column order in SET must match the positions used in bindToUpdateStatement.
        return "UPDATE `OrderDetail` SET `orderDetailID`=?,`shmo`=?,`ProductID`=?,`RawPrice`=?,`DiscountPrice`=?,`TotalPrice`=?,`UnitCount`=?,`DetailCount`=?,`PromotionName`=?,`CounterPriceSelected`=?,`CASDetailAnbar`=?,`Promotion`=?,`PromotionPrint`=?,`IsHaveTassaodi`=?,`TypePromotion`=?,`IsPrize`=?,`JozPrice`=?,`discountPercent`=?,`GroupKala`=?,`Total_Kala`=?,`RdfAnbar`=?,`order_orderId`=? WHERE `orderDetailID`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `OrderDetail` WHERE `orderDetailID`=?";
    }

    @Override
    public final String getCreationQuery() {
        // The BigDecimal columns are TEXT and the booleans INTEGER. The Order table name is
        // resolved through FlowManager each time this runs. IF NOT EXISTS means an existing table
        // is left as it is, so column changes are not applied by this query.
        return "CREATE TABLE IF NOT EXISTS `OrderDetail`(`orderDetailID` INTEGER PRIMARY KEY AUTOINCREMENT, `shmo` INTEGER, `ProductID` INTEGER, `RawPrice` REAL, `DiscountPrice` REAL, `TotalPrice` REAL, `UnitCount` TEXT, `DetailCount` INTEGER, `PromotionName` TEXT, `CounterPriceSelected` INTEGER, `CASDetailAnbar` TEXT, `Promotion` INTEGER, `PromotionPrint` INTEGER, `IsHaveTassaodi` INTEGER, `TypePromotion` INTEGER, `IsPrize` INTEGER, `JozPrice` TEXT, `discountPercent` REAL, `GroupKala` INTEGER, `Total_Kala` REAL, `RdfAnbar` INTEGER, `order_orderId` INTEGER, FOREIGN KEY(`order_orderId`) REFERENCES " + FlowManager.getTableName(Order.class) + "(`orderId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, OrderDetail model) {
        // The OrDefault readers fall back to a default value when the column is absent from the
        // cursor or holds NULL, so partial projections load without throwing.
        model.orderDetailID = cursor.getIntOrDefault("orderDetailID");
        model.shmo = cursor.getIntOrDefault("shmo");
        model.ProductID = cursor.getIntOrDefault("ProductID");
        model.RawPrice = cursor.getDoubleOrDefault("RawPrice");
        model.DiscountPrice = cursor.getDoubleOrDefault("DiscountPrice");
        model.TotalPrice = cursor.getDoubleOrDefault("TotalPrice");
        // Read by hand because the converter is needed. A missing or NULL column passes null to
        // the converter, so the model gets whatever the converter returns for null.
        int index_UnitCount = cursor.getColumnIndex("UnitCount");
        if (index_UnitCount != -1 && !cursor.isNull(index_UnitCount)) {
            model.UnitCount = global_typeConverterBigDecimalConverter.getModelValue(cursor.getString(index_UnitCount));
        } else {
            model.UnitCount = global_typeConverterBigDecimalConverter.getModelValue(null);
        }
        model.DetailCount = cursor.getIntOrDefault("DetailCount");
        model.PromotionName = cursor.getStringOrDefault("PromotionName");
        model.CounterPriceSelected = cursor.getIntOrDefault("CounterPriceSelected");
        model.CASDetailAnbar = cursor.getStringOrDefault("CASDetailAnbar");
        model.Promotion = cursor.getIntOrDefault("Promotion");
        // A missing or NULL flag loads as false, the same as a stored 0.
        int index_PromotionPrint = cursor.getColumnIndex("PromotionPrint");
        if (index_PromotionPrint != -1 && !cursor.isNull(index_PromotionPrint)) {
            model.PromotionPrint = cursor.getBoolean(index_PromotionPrint);
        } else {
            model.PromotionPrint = false;
        }
        int index_IsHaveTassaodi = cursor.getColumnIndex("IsHaveTassaodi");
        if (index_IsHaveTassaodi != -1 && !cursor.isNull(index_IsHaveTassaodi)) {
            model.IsHaveTassaodi = cursor.getBoolean(index_IsHaveTassaodi);
        } else {
            model.IsHaveTassaodi = false;
        }
        model.TypePromotion = cursor.getIntOrDefault("TypePromotion");
        int index_IsPrize = cursor.getColumnIndex("IsPrize");
        if (index_IsPrize != -1 && !cursor.isNull(index_IsPrize)) {
            model.IsPrize = cursor.getBoolean(index_IsPrize);
        } else {
            model.IsPrize = false;
        }
        // Same handling as UnitCount, through the same converter.
        int index_JozPrice = cursor.getColumnIndex("JozPrice");
        if (index_JozPrice != -1 && !cursor.isNull(index_JozPrice)) {
            model.JozPrice = global_typeConverterBigDecimalConverter.getModelValue(cursor.getString(index_JozPrice));
        } else {
            model.JozPrice = global_typeConverterBigDecimalConverter.getModelValue(null);
        }
        model.discountPercent = cursor.getDoubleOrDefault("discountPercent");
        model.GroupKala = cursor.getIntOrDefault("GroupKala");
        // Read as float to match the field, even though the column is REAL.
        model.Total_Kala = cursor.getFloatOrDefault("Total_Kala");
        model.RdfAnbar = cursor.getIntOrDefault("RdfAnbar");
        // Each loaded row with a non-NULL key runs one more SELECT on Order. If no Order has that
        // id, querySingle yields null and the model's order ends up null as well.
        int index_order_orderId_Order_Table = cursor.getColumnIndex("order_orderId");
        if (index_order_orderId_Order_Table != -1 && !cursor.isNull(index_order_orderId_Order_Table)) {
            model.order = (Order) SQLite.select()
                    .from(Order.class).where()
                    .and(Order_Table.orderId.eq(cursor.getInt(index_order_orderId_Order_Table)))
                    .querySingle();
        }
        else {
            model.order = null;
        }
    }

    @Override
    public final boolean exists(OrderDetail model, DatabaseWrapper wrapper) {
        // An id of 0 or below is treated as never saved without touching the database; otherwise a
        // count query on the primary clause runs against the given wrapper.
        return ((model.orderDetailID > 0) && SQLite.selectCountOf()
        .from(OrderDetail.class).where(getPrimaryConditionClause(model)).hasData(wrapper));
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(OrderDetail model) {
        // The clause has the primary key alone, so two models with the same orderDetailID match
        // the same row whatever their other fields hold.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(orderDetailID.eq(model.orderDetailID));
        return clause;
    }
}
