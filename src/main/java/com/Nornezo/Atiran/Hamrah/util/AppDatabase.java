/*
 * Declares the local DBFlow database's name and schema VERSION and the migration steps that bring
 * an older on-device schema forward. It also provides bulk save, insert and delete helpers over
 * BaseModel lists and arrays. The AlterTableMigration subclasses queue columns in onPreMigrate,
 * which DBFlow applies as ALTER TABLE ADD COLUMN statements. The BaseMigration subclasses run raw
 * SQL in migrate. The insertAll overloads can clear a whole table first, choosing the table from
 * the first element's class.
 */
package com.Nornezo.Atiran.Hamrah.util;

import com.Nornezo.Atiran.Hamrah.Models.fdb.Act;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Anb;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOCompany;
import com.Nornezo.Atiran.Hamrah.Models.fdb.KaGrp;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Message;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class AppDatabase
{
    public static final String NAME ="AppDatabase";
    /**
     * An existing install only changes shape through upgrade migrations past its stored version,
     * so a new column needs both a migration and a higher VERSION.
     */
    public static final int VERSION =23;

    /**
     * Adds a TEXT column CASDetailAnbar to OrderDetail's table. addColumn takes the name verbatim,
     * so it must equal the column name the model maps to. Existing rows get NULL there, since ADD
     * COLUMN sets no default.
     */
    public static class Migration23 extends AlterTableMigration<OrderDetail> {

        public Migration23(Class<OrderDetail> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "CASDetailAnbar");
        }
    }
    /**
     * Adds an INTEGER column PriceGrpType to SetInfo's table; rows already stored read it as NULL.
     */
    public static class Migration20 extends AlterTableMigration<SetInfo> {

        public Migration20(Class<SetInfo> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "PriceGrpType");
        }
    }
    /**
     * Adds an INTEGER column CounterPriceSelected to OrderDetail's table.
     */
    public static class Migration19 extends AlterTableMigration<OrderDetail> {
        public Migration19(Class<OrderDetail> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "CounterPriceSelected");
        }
    }
    /**
     * Adds an INTEGER column ParentGroupRdf to KaGrp's table.
     */
    public static class Migration18 extends AlterTableMigration<KaGrp> {
        public Migration18(Class<KaGrp> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "ParentGroupRdf");
        }
    }
    /**
     * Adds a TEXT column Logo to DTOCompany's table.
     */
    public static class Migration17 extends AlterTableMigration<DTOCompany> {
        public Migration17(Class<DTOCompany> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "Logo");
        }
    }

    /**
     * Queues two columns, HAct_id and ghno, so one ALTER pass adds both to Act's table.
     */
    public static class Migration16 extends AlterTableMigration<Act> {
        public Migration16(Class<Act> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "HAct_id");
            addColumn(SQLiteType.INTEGER, "ghno");
        }
    }
    /**
     * Rebuilds AnbarName through a temporary table because SQLite's ALTER TABLE can add columns
     * but not a table-level UNIQUE constraint.
     */
    public static class Migration15 extends BaseMigration{

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();

        }

        @Override
        public void migrate(DatabaseWrapper database) {
            // Rebuild AnbarName with a SysId column, keeping existing rows under SysId 0
            database.execSQL("CREATE TABLE IF NOT EXISTS `AnbarNameTemp`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT,`SysId` INTEGER,`RdfAnbar` INTEGER,`Name` TEXT, UNIQUE(`SysId`,`RdfAnbar`) ON CONFLICT REPLACE);");
            // Copies every old row and fills SysId with the literal 0. dbId is left out so
            // AUTOINCREMENT assigns new ids. In the shape Migration13 creates, RdfAnbar is the
            // primary key, so no two copied rows share a (0, RdfAnbar) pair and ON CONFLICT
            // REPLACE drops none of them.
            database.execSQL("INSERT INTO `AnbarNameTemp`(`SysId`,`RdfAnbar`,`Name`) \n" +
"   SELECT 0,`RdfAnbar`,`Name` FROM `AnbarName`;");
            // The drop has to come after the copy; the order create, copy, drop, rename is what
            // carries the rows across.
            database.execSQL("DROP TABLE `AnbarName`;");
            // Renaming gives the rebuilt table the old name, so code that queries AnbarName
            // reaches the new shape.
            database.execSQL("ALTER TABLE `AnbarNameTemp` RENAME TO `AnbarName`;");
        }

    }
    /**
     * Adds a TEXT column _ActiveLine to SetInfo's table.
     */
    public static class Migration13_2 extends AlterTableMigration<SetInfo> {
        public Migration13_2(Class<SetInfo> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "_ActiveLine");
        }
    }
    /**
     * Creates two tables with raw SQL. IF NOT EXISTS lets each statement run without error when
     * the table is already there.
     */
    public static class Migration13 extends BaseMigration {

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();

        }

        @Override
        public void migrate(DatabaseWrapper database) {
            // UNIQUE(VisRdf,SysId) ON CONFLICT REPLACE makes an insert with an existing pair
            // delete the old row first, so each pair keeps one row and the newest wins.
            database.execSQL("CREATE TABLE IF NOT EXISTS `MyVisitor`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT,`VisRdf` INTEGER,`SysId` INTEGER,`VisName` TEXT,`VisCell` TEXT, UNIQUE(`VisRdf`,`SysId`) ON CONFLICT REPLACE);");
            // In this first shape RdfAnbar is the key and there is no SysId; Migration15 copies
            // from exactly this shape.
            database.execSQL("CREATE TABLE IF NOT EXISTS `AnbarName`(`RdfAnbar` INTEGER PRIMARY KEY AUTOINCREMENT,`Name` TEXT);");
        }

    }

    public static class Migration12 extends BaseMigration {

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();

        }

        @Override
        public void migrate(DatabaseWrapper database) {
        }

    }

    /**
     * Adds a REAL column discountPercent to OrderDetail's table; existing rows read NULL there.
     */
    public static class Migration11 extends AlterTableMigration<OrderDetail> {

        public Migration11(Class<OrderDetail> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.REAL, "discountPercent");
        }
    }

    /**
     * Creates the Update table if it is absent.
     */
    public static class Migration10 extends BaseMigration {
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }

        @Override
        public void migrate(DatabaseWrapper database) {
            // The backticks are required because UPDATE is an SQL keyword, so the bare table name
            // would not parse.
            database.execSQL("CREATE TABLE IF NOT EXISTS `Update`(`id` INTEGER,`force` INTEGER,`ok` INTEGER,`changes` TEXT,`link` TEXT, PRIMARY KEY(`id`));");
        }

    }

    /**
     * Adds a TEXT column PromotionText to Kala's table.
     */
    public static class Migration9 extends AlterTableMigration<Kala> {
        public Migration9(Class<Kala> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "PromotionText");
        }
    }

    /**
     * Adds two REAL columns, MojodiPish_vah and MojodiPish_joz, to Anb's table in one pass.
     */
    public static class Migration8 extends AlterTableMigration<Anb> {

        public Migration8(Class<Anb> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.REAL, "MojodiPish_vah");
            addColumn(SQLiteType.REAL, "MojodiPish_joz");
        }
    }

    /**
     * Creates the Masir table if it is absent.
     */
    public static class Migration7 extends BaseMigration {

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }

        @Override
        public void migrate(DatabaseWrapper database) {
            // ID is a lone INTEGER primary key, so SQLite uses it as the rowid and inserting an
            // existing ID fails rather than duplicating it.
            database.execSQL("CREATE TABLE IF NOT EXISTS `Masir`(`ID` INTEGER,`shomareMasir` INTEGER,`visRdf` INTEGER,`Date` TEXT, PRIMARY KEY(`ID`));");
        }

    }

    /**
     * Adds an INTEGER column Masir to Customer's table.
     */
    public static class Migration6 extends AlterTableMigration<Customer> {

        public Migration6(Class<Customer> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "Masir");
        }
    }

    /**
     * Adds two TEXT columns, CreateTime and ReadDate; a Message table made by Migration4's SQL
     * lacks both until this runs.
     */
    public static class Migration5 extends AlterTableMigration<Message> {
        public Migration5(Class<Message> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();

            addColumn(SQLiteType.TEXT, "CreateTime");
            addColumn(SQLiteType.TEXT, "ReadDate");
        }
    }

    /**
     * Creates the Message table with raw SQL if it is absent.
     */
    public static class Migration4 extends BaseMigration {

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }

        @Override
        public void migrate(DatabaseWrapper database) {
            // Id is INTEGER and the sole primary key, so SQLite treats it as the rowid alias.
            database.execSQL("CREATE TABLE IF NOT EXISTS `Message`(`Id` INTEGER,`Status` INTEGER,`VisitorId` INTEGER,`isImportant` INTEGER,`Description` TEXT,`CreateDate` TEXT,`Title` TEXT,`isRead` INTEGER, PRIMARY KEY(`Id`));");
        }

    }

    /**
     * Adds an INTEGER column foroshPrice_ShKa to Kala's table.
     */
    public static class Migration2 extends AlterTableMigration<Kala> {

        public Migration2(Class<Kala> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "foroshPrice_ShKa");
        }
    }

    /**
     * Calls save() once per model with no surrounding transaction, so each write stands alone. An
     * empty list does nothing, and a null list throws NullPointerException from the for-each.
     */
    public static <T extends BaseModel>void saveAll(List<T> models)
    {
        for (T model:models)
            model.save();
    }

    /**
     * Deletes each model's row one at a time, with the same empty and null behavior as saveAll.
     */
    public static <T extends BaseModel> void removeAll(List<T> models)
    {
        for (T model:models)
            model.delete();
    }

    public static <T extends BaseModel> void insertAll(List<T> models)
    {
        insertAll(models,false);
    }

   /**
    * Replaces a table's contents: it clears the table of the first model's class, then inserts
    * every model.
    */
   public static <T extends BaseModel> void deleteAndInsertAll(List<T> models)
    {
        insertAll(models,true);
    }

    /**
     * Only models.get(0).getClass() decides which table is cleared, so in a mixed list the other
     * classes' tables keep their rows. An empty list skips the delete, so the old rows stay. A
     * null list passes the guard but throws in the loop.
     */
    public static <T extends BaseModel> void insertAll(List<T> models,boolean deleteOld)
    {
        if(deleteOld&&models!=null&&models.size()>0) {
            BaseModel model = models.get(0);
            Delete.table(model.getClass());
        }
        for (T model:models)
            model.insert();
    }

    /**
     * Array counterpart of saveAll for lists, with one save() per element.
     */
    public static void saveAll(BaseModel[] models)
    {
        for (BaseModel model : models)
            model.save();
    }

    public static void insertAll(BaseModel[] models)
    {
        insertAll(models,false);
    }

    public static void deleteAndInsertAll(BaseModel[] models)
    {
        insertAll(models,true);
    }

    /**
     * Array counterpart of the list overload: the first element picks the table to clear, an empty
     * array deletes nothing, and a null array throws in the loop.
     */
    public static void insertAll(BaseModel[] models,boolean deleteOld)
    {
        if(deleteOld&&models!=null&&models.length>0) {
            BaseModel model = models[0];
           Delete.table(model.getClass());
        }
        for (BaseModel model : models)
        model.insert();
    }
}
