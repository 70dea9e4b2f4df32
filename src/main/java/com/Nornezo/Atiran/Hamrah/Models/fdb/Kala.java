/*
 * Holds one goods row that is stored through DBFlow and serialized with Jackson, keyed by Shka.
 * Price and stock rows load lazily: getPrices queries ForoshPrice by Shka and caches the result,
 * and getMojodi queries Anb rows by Shka, limited to warehouses picked from App's SetInfo, and
 * caches the list until a reload is asked for. The save and insert overrides first write whichever
 * of those cached child objects are loaded, then pass NaKa through App.replaceChars, then write
 * the row itself. equals and hashCode rest on Shka alone.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.Nornezo.Atiran.Hamrah.App;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jackson skips any modelAdapter property, so only the data members are read or written.
 */
@JsonIgnoreProperties(value = {"modelAdapter"})
@SuppressWarnings("ALL")
public class Kala extends BaseModel implements Serializable {
    // Key used by equals and hashCode and by the ForoshPrice and Anb lookups.
    public long Shka;
    public String NaKa;
    public String VahSanj;
    public long MohVah;
    public boolean Active;
    public double MaxTaf;
    public String ExpirationDate;
    public int GroupRdf;
    public float FinalSalePrice;
    public String Coka;
    public String Bastebandi;
    public double PTax;
    public float PAvarez;
    // Filled lazily by getPrices. It stays null until it is loaded or set, and the save paths
    // write it only when it is non-null.
    private ForoshPrice Prices;
    // Cached stock rows, null until getMojodi loads them or they are assigned. save and insert
    // cascade only over a non-null list.
    public List<Anb> Mojodi;
    @JsonIgnore
    public String MojodiJson;
    public ArrayList<Integer> AccessLine;
    public String PromotionText;
    public String AccessLine_;
    public int Ted_f_ja;
    public int ted_ja;
    public long shka_ja;
    public String prize_table;
    public String pelekani_kala;
    public String prizePercents;
    // Boxed, so the setter can store null and the getter returns it unchanged.
    public Boolean reducePrizeFromSales = false;

    public Boolean getReducePrizeFromSales() {
        return reducePrizeFromSales;
    }

    public void setReducePrizeFromSales(Boolean reducePrizeFromSales) {
        this.reducePrizeFromSales = reducePrizeFromSales;
    }

    public Kala() {

    }

    // Leaves Prices, Mojodi, AccessLine and the *_ja members at their defaults, so prices and
    // stock are loaded lazily later.
    public Kala(long shka, String naKa, String vahSanj, long mohVah, boolean active, double maxTaf
            , String expirationDate, int groupRdf, float finalSalePrice, String coka, String bastebandi
            , double PTax, float PAvarez, String promotionText, String accessLine_, String prize_table) {
        Shka = shka;
        NaKa = naKa;
        VahSanj = vahSanj;
        MohVah = mohVah;
        Active = active;
        MaxTaf = maxTaf;
        ExpirationDate = expirationDate;
        GroupRdf = groupRdf;
        FinalSalePrice = finalSalePrice;
        Coka = coka;
        Bastebandi = bastebandi;
        this.PTax = PTax;
        this.PAvarez = PAvarez;
        PromotionText = promotionText;
        AccessLine_ = accessLine_;
        this.prize_table = prize_table;
    }

    public String getPrizePercents() {
        return prizePercents;
    }

    public void setPrizePercents(String prizePercents) {
        this.prizePercents = prizePercents;
    }

    public String getPrize_table() {
        return prize_table;
    }

    public void setPrize_table(String prize_table) {
        this.prize_table = prize_table;
    }

    public int getTed_f_ja() {
        return Ted_f_ja;
    }

    public void setTed_f_ja(int ted_f_ja) {
        Ted_f_ja = ted_f_ja;
    }

    public int getTed_ja() {
        return ted_ja;
    }

    public void setTed_ja(int ted_ja) {
        this.ted_ja = ted_ja;
    }

    public long getShka_ja() {
        return shka_ja;
    }

    public void setShka_ja(long shka_ja) {
        this.shka_ja = shka_ja;
    }

    public String getAccessLine_() {
        return AccessLine_;
    }

    public void setAccessLine_(String accessLine) {
        AccessLine_ = accessLine;
    }

    public String getPromotionText() {
        return PromotionText;
    }

    public void setPromotionText(String promotionText) {
        PromotionText = promotionText;
    }

    public long getShka() {
        return Shka;
    }

    public void setShka(long shka) {
        Shka = shka;
    }

    public String getNaKa() {
        return NaKa;
    }

    public void setNaKa(String naKa) {
        NaKa = naKa;
    }

    public String getVahSanj() {
        return VahSanj;
    }

    public void setVahSanj(String vahSanj) {
        VahSanj = vahSanj;
    }

    public long getMohVah() {
        return MohVah;
    }

    public void setMohVah(long mohVah) {
        MohVah = mohVah;
    }

    public boolean getActive() {
        return Active;
    }

    public double getMaxTaf() {
        return MaxTaf;
    }

    public void setMaxTaf(double maxTaf) {
        MaxTaf = maxTaf;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }

    public int getGroupRdf() {
        return GroupRdf;
    }

    public void setGroupRdf(int groupRdf) {
        GroupRdf = groupRdf;
    }

    public float getFinalSalePrice() {
        return FinalSalePrice;
    }

    public void setFinalSalePrice(float finalSalePrice) {
        FinalSalePrice = finalSalePrice;
    }

    public String getCoka() {
        return Coka;
    }

    public void setCoka(String coka) {
        Coka = coka;
    }

    public String getBastebandi() {
        return Bastebandi;
    }

    public void setBastebandi(String bastebandi) {
        Bastebandi = bastebandi;
    }

    public double getPTax() {
        return PTax;
    }

    public void setPTax(double PTax) {
        this.PTax = PTax;
    }

    public float getPAvarez() {
        return PAvarez;
    }

    public void setPAvarez(float PAvarez) {
        this.PAvarez = PAvarez;
    }

    public ForoshPrice getPrices() {
        if (Prices == null) {
            // An empty result leaves Prices null, so every later call runs the query again until a
            // row exists.
            Prices = SQLite.select().from(ForoshPrice.class).where(ForoshPrice_Table.shka.eq(Shka)).querySingle();
        }

        return Prices;
    }

    public void setPrices(ForoshPrice prices) {
        Prices = prices;
    }

    @JsonIgnore
    public List<Anb> getMojodi() {
        // Returns the cached list when there is one. Call getMojodi(true) to requery after the
        // active line or inventory settings change.
        return getMojodi(false);
    }

    private void filterMojodi() {
        if (Mojodi != null) {

            List<Integer> rdfAnbs = new ArrayList<>();
            SetInfo set = App.getSetInfo();
            if (set != null) {
                String Invnty = set.get_InventoryNum();
                if (Invnty != null) {
                    //get Kala in current inventory
                    String[] InvntryStr = Invnty.split("-");
                    for (int i = 0; i < InvntryStr.length; i++) {
                        rdfAnbs.add(Integer.valueOf(InvntryStr[i]));
                    }
                }

            } else {
                //fall back to the first inventory
                rdfAnbs.add(1);
            }
            //check current kala and inventory line active
            for (Anb item : Mojodi) {
                for (int rdf : rdfAnbs) {
                    //if kala not in current line again delete it
                    if (item.rdf_anbars != rdf) {
                        Mojodi.remove(item);
                    }
                }
            }
        }
    }

    @JsonIgnore
    public List<Anb> getMojodi(boolean reload) {
        if (Mojodi == null || reload) {


            // Stays 1 when there is no SetInfo or the active line is not numeric: parseInt throws
            // on null or bad text, and the empty catch ignores it.
            int LineLive = 1;
            String ActLine = App.getSetInfo() != null ? App.getSetInfo().get_ActiveLine() : null;
            try {
                LineLive = Integer.parseInt(ActLine);
            } catch (Exception ex) {
            }
            List<Integer> rdfAnbs = new ArrayList<>();

            SetInfo set = App.getSetInfo();

            // Without SetInfo, only warehouse 1 is queried. With SetInfo but a null InventoryNum,
            // no warehouse id is added.
            if (set != null) {

                List<AnbarName> AllAnbars = SQLite.select().from(AnbarName.class)
                        .queryList();

                String Invnty = set.get_InventoryNum();
                if (Invnty != null) {
                    //get Kala in current inventory
                    String[] InvntryStr = Invnty.split("-");
                    ArrayList<String> AllAccess  = new ArrayList<>(Arrays.asList(InvntryStr));



                    for (AnbarName anb : AllAnbars) {
                        if (anb.SysId == LineLive && AllAccess.contains(String.valueOf(anb.RdfAnbar))) {
                            rdfAnbs.add(anb.RdfAnbar);
                        }
                    }
                }
            } else {
                //fall back to the first inventory
                rdfAnbs.add(1);
            }

            // The new list replaces the cache even on reload, so unsaved changes to the old list's
            // items are no longer reachable from this object.
            Mojodi = SQLite.select().from(Anb.class).where(Anb_Table.shka.eq(getShka()))
                    .and(Anb_Table.rdf_anbars.in(rdfAnbs)).queryList();
        }
        return Mojodi;
    }

    public boolean isActive() {
        return Active;
    }

    public void setActive(boolean active) {
        Active = active;
    }

    @Override
    public boolean save() {
        // Child rows are written before this row, and only those already loaded. Calling getMojodi
        // or getPrices beforehand loads them from the database and saves them back.
        if (Mojodi != null) {

            for (int i = 0; i < Mojodi.size(); i++) {
                Mojodi.get(i).save();
            }
        }
        if (Prices != null) {
            Prices.save();
        }

        // NaKa is rewritten in place, so the object keeps the transformed name after saving.
        setNaKa(App.replaceChars(getNaKa()));

        return super.save();
    }

    @Override
    public boolean save(DatabaseWrapper wrapper) {
        // Same cascade as save(), but every write goes through the supplied wrapper, so the
        // children and the row share that database connection.
        if (Mojodi != null) {

            for (int i = 0; i < Mojodi.size(); i++) {
                Mojodi.get(i).save(wrapper);
            }
        }
        if (Prices != null) {
            Prices.save(wrapper);
        }
        setNaKa(App.replaceChars(getNaKa()));

        return super.save(wrapper);
    }

    @Override
    public long insert(DatabaseWrapper wrapper) {
        // Children are inserted rather than saved here, matching the insert of this row.
        if (Mojodi != null) {

            for (int i = 0; i < Mojodi.size(); i++) {
                Mojodi.get(i).insert(wrapper);
            }
        }
        if (Prices != null) {
            Prices.insert(wrapper);
        }
        setNaKa(App.replaceChars(getNaKa()));
        return super.insert(wrapper);
    }


    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof, so it returns false. Subclasses with the same Shka
        // compare equal.
        if (!(obj instanceof Kala)) {
            return false;
        }
        Kala temp = (Kala) obj;
        return (temp.getShka() == this.getShka());
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit key into an int so that it agrees with equals. For example, Shka
        // 4294967301 (high word 1, low word 5) gives 1 XOR 5 = 4.
        return (int) (Shka ^ (Shka >>> 32));
    }

    @JsonIgnore
    public float getForoshp(int priceN) {
        // 99 is returned when there is no ForoshPrice row or priceN is outside 1 to 5.
        float fp = 99;
        ForoshPrice prc = getPrices();
        if (prc != null) {
            switch (priceN) {
                case 1:
                    fp = prc.getForosh1();
                    break;
                case 2:
                    fp = prc.getForosh2();
                    break;
                case 3:
                    fp = prc.getForosh3();
                    break;
                case 4:
                    fp = prc.getForosh4();
                    break;
                case 5:
                    fp = prc.getForosh5();
                    break;
            }
        }
        return fp;
    }

}
