// The app's database registration. DBFlow's annotation processor would have generated this class
// (and the AppDatabase definition inside it) from @Database/@Table/@Migration annotations; this app
// has hand-written *_Table adapters and no such annotations, so the registration is written by hand
// here. FlowManager.init loads this class by its name.
package com.raizlabs.android.dbflow.config;

import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Act;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Act_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Anb;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Anb_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AnbarName_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AtiranLocation_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.BankName_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Bank_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Check_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.CustGrp_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOCompany;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOCompany_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOLine_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.ForoshPrice_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.KaGrp;
import com.Nornezo.Atiran.Hamrah.Models.fdb.KaGrp_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.LastPrice_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Masir_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Message;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Message_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.MyVisitor_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PelekaniKala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftGetCheck_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftMultiFactor_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftPos_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaft_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Prize_Pelekani_Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SailFactor_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Update_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Visitor_Table;
import com.Nornezo.Atiran.Hamrah.util.AppDatabase;
import com.raizlabs.android.dbflow.converter.BigDecimalConverter;
import com.raizlabs.android.dbflow.converter.BooleanConverter;

import java.math.BigDecimal;

/**
 * Registers the app's one database, AppDatabase (file AppDatabase.db, version AppDatabase.VERSION),
 * with:
 * - the default type converters: Boolean -> BooleanConverter, BigDecimal -> BigDecimalConverter
 *   (the Customer, Kala, NewMassage, OrderDetail and PishDaryaftPos adapters take theirs from here);
 * - one adapter per table (AppDatabase_Database below);
 * - the migrations of util/AppDatabase, each at the version its class name gives.
 *
 * Tables registered (32): Act, Anb, AnbarName, AtiranLocation, Bank, BankName, Check, CustGrp,
 * Customer, DTOCompany, DTOLine, ForoshPrice, KaGrp, Kala, LastPrice, Masir, Message, MyVisitor,
 * NewMassage, Order, OrderDetail, PelekaniKala, PishDaryaft, PishDaryaftGetCheck,
 * PishDaryaftMultiFactor, PishDaryaftPos, Prize_Pelekani_Kala, SailFactor, SetInfo, Update, Visit,
 * Visitor. LastPrice names DBShopping in its @Table, which is no database here; it is kept in this
 * one, because ServerMethods.Get_LastForoshPrice saves each LastPrice it receives.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        // The converters must be in place before the adapters that fetch them are made.
        putTypeConverter(Boolean.class, new BooleanConverter());
        putTypeConverter(BigDecimal.class, new BigDecimalConverter());
        addDatabaseDefinition(new AppDatabase_Database(this));
    }

    /** The AppDatabase definition: name, version, tables and migrations. */
    public static final class AppDatabase_Database extends DatabaseDefinition {

        public AppDatabase_Database(DatabaseHolder holder) {
            addMigration(2, new AppDatabase.Migration2(Kala.class));
            addMigration(4, new AppDatabase.Migration4());
            addMigration(5, new AppDatabase.Migration5(Message.class));
            addMigration(6, new AppDatabase.Migration6(Customer.class));
            addMigration(7, new AppDatabase.Migration7());
            addMigration(8, new AppDatabase.Migration8(Anb.class));
            addMigration(9, new AppDatabase.Migration9(Kala.class));
            addMigration(10, new AppDatabase.Migration10());
            addMigration(11, new AppDatabase.Migration11(OrderDetail.class));
            addMigration(12, new AppDatabase.Migration12());
            addMigration(13, new AppDatabase.Migration13());
            addMigration(13, new AppDatabase.Migration13_2(SetInfo.class));
            addMigration(15, new AppDatabase.Migration15());
            addMigration(16, new AppDatabase.Migration16(Act.class));
            addMigration(17, new AppDatabase.Migration17(DTOCompany.class));
            addMigration(18, new AppDatabase.Migration18(KaGrp.class));
            addMigration(19, new AppDatabase.Migration19(OrderDetail.class));
            addMigration(20, new AppDatabase.Migration20(SetInfo.class));
            addMigration(23, new AppDatabase.Migration23(OrderDetail.class));

            addModelAdapter(new Act_Table(this), holder);
            addModelAdapter(new Anb_Table(this), holder);
            addModelAdapter(new AnbarName_Table(this), holder);
            addModelAdapter(new AtiranLocation_Table(this), holder);
            addModelAdapter(new Bank_Table(this), holder);
            addModelAdapter(new BankName_Table(this), holder);
            addModelAdapter(new Check_Table(this), holder);
            addModelAdapter(new CustGrp_Table(this), holder);
            addModelAdapter(new Customer_Table(holder, this), holder);
            addModelAdapter(new DTOCompany_Table(this), holder);
            addModelAdapter(new DTOLine_Table(this), holder);
            addModelAdapter(new ForoshPrice_Table(this), holder);
            addModelAdapter(new KaGrp_Table(this), holder);
            addModelAdapter(new Kala_Table(holder, this), holder);
            addModelAdapter(new LastPrice_Table(this), holder);
            addModelAdapter(new Masir_Table(this), holder);
            addModelAdapter(new Message_Table(this), holder);
            addModelAdapter(new MyVisitor_Table(this), holder);
            addModelAdapter(new NewMassage_Table(holder, this), holder);
            addModelAdapter(new Order_Table(this), holder);
            addModelAdapter(new OrderDetail_Table(holder, this), holder);
            addModelAdapter(new PelekaniKala_Table(this), holder);
            addModelAdapter(new PishDaryaft_Table(this), holder);
            addModelAdapter(new PishDaryaftGetCheck_Table(this), holder);
            addModelAdapter(new PishDaryaftMultiFactor_Table(this), holder);
            addModelAdapter(new PishDaryaftPos_Table(holder, this), holder);
            addModelAdapter(new Prize_Pelekani_Kala_Table(this), holder);
            addModelAdapter(new SailFactor_Table(this), holder);
            addModelAdapter(new SetInfo_Table(this), holder);
            addModelAdapter(new Update_Table(this), holder);
            addModelAdapter(new Visit_Table(this), holder);
            addModelAdapter(new Visitor_Table(this), holder);
        }

        @Override
        public Class<?> getAssociatedDatabaseClassFile() {
            return AppDatabase.class;
        }

        @Override
        public String getDatabaseName() {
            return AppDatabase.NAME;
        }

        @Override
        public int getDatabaseVersion() {
            return AppDatabase.VERSION;
        }
    }
}
