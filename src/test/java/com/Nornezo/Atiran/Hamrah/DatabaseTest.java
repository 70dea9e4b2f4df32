/*
 * Exercises the app's DBFlow storage under Robolectric in two scenarios. The first test writes
 * settings, warehouse names and goods with nested stock and price rows. It then checks the list
 * App.syncKalas builds, reads, updates in place, removes and bulk-replaces rows, and counts table
 * rows after each step. The second test runs with an Application subclass that writes a version-14
 * SQLite file before App.onCreate, so opening the database migrates it. It then checks
 * user_version, the kept rows, and that the added columns exist and hold values. Small helpers
 * build unsaved models and turn the callback-based sync into a blocking call.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import com.Nornezo.Atiran.Hamrah.Models.fdb.AnbarName;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Anb;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOCompany;
import com.Nornezo.Atiran.Hamrah.Models.fdb.ForoshPrice;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.util.AppDatabase;
import com.Nornezo.Atiran.Hamrah.util.Updatable;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's database through its own models and helpers, and an old database brought up to date. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Builds the settings row with id 1, registers it with App and saves it. activeLine selects
     * whose goods syncKalas returns, and inventories is the dash-separated access list, e.g. "1-2"
     * for warehouses 1 and 2, which filters the stock read back for a product.
     */
    private static SetInfo settings(String activeLine, String inventories) {
        SetInfo si = new SetInfo();
        si.setId(1);
        si.set_serverAdd("office.local:8080");
        si.set_ActiveLine(activeLine);
        si.set_InventoryNum(inventories);
        App.setSetInfo(si);
        si.save();
        return si;
    }

    /**
     * Builds an unsaved AnbarName; SysId and RdfAnbar together key a row, so anbar(1, 2, …) and
     * anbar(2, 2, …) are separate rows.
     */
    private static AnbarName anbar(int sysId, int rdf, String name) {
        AnbarName a = new AnbarName();
        a.SysId = sysId;
        a.RdfAnbar = rdf;
        a.Name = name;
        return a;
    }

    /**
     * Builds an unsaved Kala whose access-line string uses the same dash form as the settings;
     * with active line "1", goods with "1-2" or "1" are listed and goods with only "2" are not.
     */
    private static Kala kala(long shka, String name, String lines) {
        Kala k = new Kala();
        k.Shka = shka;
        k.NaKa = name;
        k.AccessLine_ = lines;
        return k;
    }

    /**
     * App.syncKalas reports completion through an Updatable callback instead of returning the
     * list, so a one-count latch blocks until it fires and the result is then read from the static
     * App.kalaList.
     */
    private static List<Kala> syncKalas() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        App.syncKalas(new Updatable() {
            @Override
            public void onUpdate(Object data) {
                done.countDown();
            }
        });
        // await returns false after 10 seconds without the callback, which fails the test instead
        // of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return App.kalaList;
    }

    /**
     * Keeps list order, so comparing with an expected list checks both which goods appear and
     * their order.
     */
    private static List<String> names(List<Kala> kalas) {
        List<String> names = new ArrayList<>();
        for (Kala k : kalas)
            names.add(k.getNaKa());
        return names;
    }

    /**
     * Takes one product through save with child rows, listing, reading, in-place update, child
     * removal and a bulk replace; the row counts after the update show that saving a loaded model
     * rewrites its existing child rows rather than appending new ones.
     */
    @Test
    public void goodsWithStockAndPricesAreSavedQueriedUpdatedCountedAndDeleted() throws Exception {
        settings("1", "1-2");
        // Warehouses of line 1 are 1, 2 and 3; the settings give access to 1 and 2 (2 also in line 2).
        AppDatabase.insertAll(Arrays.asList(anbar(1, 1, "مرکزی"), anbar(1, 2, "شعبه"), anbar(2, 2, "خط دو"), anbar(1, 3, "ضایعات")));

        // Arabic ي and ك in the name, as the server sends them.
        Kala milk = kala(100, "شير كاكائو", "1-2");
        // Stock amounts 5, 7 and 9 for product 100; only two of the three rows are reachable
        // through the settings, so reads return two while all three stay stored.
        milk.Mojodi = new ArrayList<>(Arrays.asList(new Anb(100, 1, 0, 5, "", 0, 0), new Anb(100, 2, 0, 7, "", 0, 0), new Anb(100, 3, 0, 9, "", 0, 0)));
        ForoshPrice price = new ForoshPrice();
        price.shka = 100;
        price.forosh1 = 1000;
        milk.setPrices(price);
        // The save also writes the nested stock and price rows, which is why those tables already
        // hold 3 and 1 rows before the update.
        assertTrue(milk.save());
        assertTrue(kala(200, "آب معدنی", "2").save());
        assertTrue(kala(300, "برنج", "1").save());

        // Goods of the active line, ordered by name (DBFlow's fromProperty is descending).
        assertEquals(Arrays.asList("شیر کاکائو", "برنج"), names(syncKalas()));

        // Read back as the print and order screens read a product: stock of the accessible warehouses only.
        Kala stored = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(100L)).querySingle();
        // The name was saved with Arabic ي and ك but reads back with Persian ی and ک, so the
        // letters are replaced on the save or read path.
        assertEquals("شیر کاکائو", stored.getNaKa());
        List<Anb> stock = stored.getMojodi();
        assertEquals(2, stock.size());
        // A delta of 0 demands exact float equality, which holds because 1000 is exactly
        // representable.
        assertEquals(1000f, stored.getPrices().forosh1, 0);

        // Updated in place: the same rows change, none are added.
        stored.getPrices().forosh1 = 1200;
        // After the update the amounts are expected to be 4 and the untouched 7, so the first
        // returned row is the one that held 5.
        stock.get(0).mojkavah = 4;
        assertTrue(stored.save());
        // Still three goods, three stock rows and one price row, the same as before the save: the
        // hidden third stock row was neither removed nor duplicated.
        assertEquals(3, SQLite.select().from(Kala.class).queryList().size());
        assertEquals(3, SQLite.select().from(Anb.class).queryList().size());
        assertEquals(1, SQLite.select().from(ForoshPrice.class).queryList().size());
        Kala again = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(100L)).querySingle();
        assertEquals(1200f, again.getPrices().forosh1, 0);
        List<Float> amounts = new ArrayList<>();
        for (Anb a : again.getMojodi())
            amounts.add(a.mojkavah);
        // The check ignores order because the read order of stock rows is not fixed; the list's
        // text is the failure message.
        assertTrue(amounts.toString(), amounts.containsAll(Arrays.asList(4f, 7f)) && amounts.size() == 2);

        // Removed: the rows go and the models count as unsaved again.
        AppDatabase.removeAll(stock);
        assertEquals(0, stock.get(0).dbId);
        // Passing true reads the stock from the table, which now has no readable rows for product
        // 100.
        assertTrue(again.getMojodi(true).isEmpty());
        // The remaining row is the stock the settings hide, since only the listed models were
        // deleted.
        assertEquals(1, SQLite.select().from(Anb.class).queryList().size());

        // A sync replaces the goods table with what the server sent.
        AppDatabase.deleteAndInsertAll(Arrays.asList(kala(400, "عدس", "1")));
        assertEquals(Arrays.asList("عدس"), names(syncKalas()));
    }

    /** A device whose database was last opened by the app at version 14 (before AnbarName got SysId). */
    public static class AppWithVersion14Database extends App {
        @Override
        public void onCreate() {
            // The same path DBFlow opens for AppDatabase: its NAME plus ".db" in the app's
            // databases directory.
            File file = getDatabasePath(AppDatabase.NAME + ".db");
            // The databases directory may not exist yet on a fresh Robolectric device, and
            // openOrCreateDatabase cannot create a file without its parent directory.
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            // Tables use their version-14 columns, without PriceGrpType and the other later
            // columns; the settings row holds the server address, inventory list "1-2" and active
            // line "1" that the test reads back.
            db.execSQL("CREATE TABLE `SetInfo`(`defaultPriceGrp` INTEGER, `id` INTEGER, `_serverAdd` TEXT, `_actCode` TEXT, `_DevSerial` TEXT, `_ownerNum` TEXT, `_InventoryNum` TEXT, `_AtiranNum` TEXT, `_ActiveLine` TEXT, `_carrierNum` TEXT, PRIMARY KEY(`id`))");
            db.execSQL("INSERT INTO `SetInfo`(`id`,`_serverAdd`,`_actCode`,`_InventoryNum`,`_ActiveLine`) VALUES (1,'office.local:8080','A-77','1-2','1')");
            // In the old AnbarName, RdfAnbar alone is the key and there is neither SysId nor dbId;
            // after the upgrade the test reads both on the kept rows.
            db.execSQL("CREATE TABLE `AnbarName`(`RdfAnbar` INTEGER PRIMARY KEY AUTOINCREMENT,`Name` TEXT)");
            db.execSQL("INSERT INTO `AnbarName`(`RdfAnbar`,`Name`) VALUES (1,'مرکزی'),(2,'شعبه')");
            db.execSQL("CREATE TABLE `MyVisitor`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT,`VisRdf` INTEGER,`SysId` INTEGER,`VisName` TEXT,`VisCell` TEXT, UNIQUE(`VisRdf`,`SysId`) ON CONFLICT REPLACE)");
            db.execSQL("CREATE TABLE `Act`(`rdf_` INTEGER, `shmo` INTEGER, `date` TEXT, `act_dis` TEXT, `act_id` INTEGER, `act_bed` REAL, `act_bes` REAL, PRIMARY KEY(`rdf_`))");
            db.execSQL("CREATE TABLE `DTOCompany`(`Name` TEXT, `Address` TEXT, `Tel1` TEXT, `Tel2` TEXT, `Fax` TEXT, `CEgh` TEXT, `CMeli` TEXT, `CPos` TEXT, `VisName` TEXT, `VisCell` TEXT, PRIMARY KEY(`Name`))");
            // One company row whose Tel1 must survive the upgrade that adds Logo.
            db.execSQL("INSERT INTO `DTOCompany`(`Name`,`Tel1`) VALUES ('پخش نمونه','021-1')");
            db.execSQL("CREATE TABLE `KaGrp`(`GroupRdf` INTEGER, `prize_Table_Group` TEXT, `prizePercentGroup` TEXT, `GroupName` TEXT, PRIMARY KEY(`GroupRdf`))");
            db.execSQL("CREATE TABLE `OrderDetail`(`orderDetailID` INTEGER PRIMARY KEY AUTOINCREMENT, `shmo` INTEGER, `ProductID` INTEGER, `RawPrice` REAL, `DiscountPrice` REAL, `TotalPrice` REAL, `UnitCount` TEXT, `DetailCount` INTEGER, `PromotionName` TEXT, `Promotion` INTEGER, `PromotionPrint` INTEGER, `IsHaveTassaodi` INTEGER, `TypePromotion` INTEGER, `IsPrize` INTEGER, `JozPrice` TEXT, `discountPercent` REAL, `GroupKala` INTEGER, `Total_Kala` REAL, `RdfAnbar` INTEGER, `order_orderId` INTEGER)");
            // One order with a single detail row linked through order_orderId 1, which
            // Order.loadOrderDetails loads later.
            db.execSQL("CREATE TABLE `Order`(`orderId` INTEGER PRIMARY KEY AUTOINCREMENT, `visit_dbId` INTEGER, `RawPrice` REAL, `DiscountPrice` INTEGER, `TotalPrice` INTEGER, `Created` INTEGER, `Description` TEXT, `Stamp` TEXT, `test` INTEGER, `AvarezMaliat` INTEGER, `Poromotion` INTEGER, `SumAllCalculated` INTEGER, `SumAllDisCount` INTEGER, `pishFactNo` INTEGER, `name` TEXT)");
            db.execSQL("INSERT INTO `Order`(`orderId`,`TotalPrice`) VALUES (1,25000)");
            db.execSQL("INSERT INTO `OrderDetail`(`ProductID`,`TotalPrice`,`UnitCount`,`order_orderId`) VALUES (100,25000,'2',1)");
            // user_version 14 is the stored version that DBFlow compares with AppDatabase.VERSION
            // on open to decide which upgrades run.
            db.setVersion(14);
            db.close();
            super.onCreate();
        }
    }

    @Test
    @Config(application = AppWithVersion14Database.class)
    public void aVersion14DatabaseIsMigratedTo23KeepingItsRows() {
        // DBFlow's own connection, used to query the schema and version with raw SQL.
        DatabaseWrapper db = FlowManager.getDatabase(AppDatabase.class).getWritableDatabase();
        FlowCursor version = db.rawQuery("PRAGMA user_version", null);
        assertTrue(version.moveToFirst());
        assertEquals(AppDatabase.VERSION, version.getInt(0));
        version.close();

        // The start read the kept settings (and their new column) and the rebuilt warehouses.
        SetInfo si = App.getSetInfo();
        assertEquals("office.local:8080", si.get_serverAdd());
        assertEquals("1", si.get_ActiveLine());
        // PriceGrpType was added after version 14, and the kept settings row reads 0 for it.
        assertEquals(0, si.PriceGrpType);
        List<AnbarName> anbars = si.getMyAnbars();
        // Both old warehouses are kept with SysId 0 and a fresh positive dbId, each name still
        // matching its RdfAnbar.
        assertEquals(2, anbars.size());
        for (AnbarName a : anbars) {
            assertEquals(0, a.SysId);
            assertTrue(a.dbId > 0);
            assertEquals(a.RdfAnbar == 1 ? "مرکزی" : "شعبه", a.Name);
        }
        // The rebuilt table has the (SysId, RdfAnbar) key: a line's warehouse 1 is a new row.
        AppDatabase.insertAll(Arrays.asList(anbar(1, 1, "مرکزی")));
        // The kept rows have SysId 0, so SysId 1 with RdfAnbar 1 does not clash with the old
        // warehouse 1 and becomes a third row.
        assertEquals(3, SQLite.select().from(AnbarName.class).queryList().size());

        // Rows of tables that got columns are kept, and the new columns take values.
        DTOCompany company = si.getCompany();
        assertEquals("021-1", company.Tel1);
        // Logo was added after version 14; saving it and reading it back through getCompany shows
        // the migrated row takes the new column.
        company.Logo = new byte[]{1, 2};
        assertTrue(company.save());
        assertArrayEquals(new byte[]{1, 2}, si.getCompany().Logo);

        Order order = new Order();
        order.setOrderId(1);
        // Only the id is set; loadOrderDetails reads the detail rows whose order_orderId is 1.
        order.loadOrderDetails();
        OrderDetail detail = order.getOrderDetails().get(0);
        assertEquals(25000, detail.TotalPrice, 0);
        // CASDetailAnbar and CounterPriceSelected were not in the version-14 OrderDetail table, so
        // saving and reloading them checks that the upgrade added them.
        detail.CASDetailAnbar = "2";
        detail.CounterPriceSelected = 3;
        assertTrue(detail.save());
        order.loadOrderDetails();
        assertEquals("2", order.getOrderDetails().get(0).CASDetailAnbar);
        assertEquals(3, order.getOrderDetails().get(0).CounterPriceSelected);

        // Columns absent from the version-14 schema, as table and column pairs.
        String[][] added = {{"Act", "HAct_id"}, {"Act", "ghno"}, {"KaGrp", "ParentGroupRdf"}, {"SetInfo", "PriceGrpType"}};
        for (String[] column : added) {
            // LIMIT 0 returns no rows but still carries the column names, so getColumnIndex gives
            // -1 only for a missing column; the message names the failing pair.
            FlowCursor c = db.rawQuery("SELECT * FROM `" + column[0] + "` LIMIT 0", null);
            assertTrue(column[0] + "." + column[1], c.getColumnIndex(column[1]) >= 0);
            c.close();
        }
    }
}
