/*
 * Keeps the four setting choices in memory and ties them to four text views. initSetInfo must be
 * called first, because it finds the views and attaches the dialogs; it ends by calling loadData,
 * which fills the lists from the database and the choices from App.getSetInfo(). The dialogs
 * change the in-memory sets, showTexts redraws the views, and setInfoes checks the choices and
 * writes them to the settings row. The warehouse choice depends on the line choice: only
 * warehouses whose SysId is a chosen line are offered, and changing the lines drops warehouses
 * that no longer belong to one.
 */
package com.Nornezo.Atiran.Hamrah.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AnbarName;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOLine;
import com.Nornezo.Atiran.Hamrah.Models.fdb.MyVisitor;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows and edits the device's work settings on four text views: the lines it sells for
 * (_AtiranNum), the visitors owning it (_ownerNum), the warehouses it sells from (_InventoryNum),
 * each a "-"-separated id list, and the visitor carrying it (_carrierNum). A tap on a view opens
 * the choice; setInfoes writes the choice into the settings row.
 */
public class SetInfoHelper {

    private Activity activity;
    private TextView linesView, ownersView, anbarsView, carrierView;

    private List<DTOLine> lines = new ArrayList<>();
    private List<MyVisitor> visitors = new ArrayList<>();
    private List<AnbarName> anbars = new ArrayList<>();

    /**
     * LinkedHashSet keeps the order in which ids were added, so the saved id strings keep that
     * order. setInfoes also uses the first chosen line as the fallback active line.
     */
    private final Set<Integer> selectedLines = new LinkedHashSet<>();
    private final Set<Integer> selectedOwners = new LinkedHashSet<>();
    private final Set<Integer> selectedAnbars = new LinkedHashSet<>();
    /**
     * Null means no carrier is chosen, and setInfoes then refuses to save.
     */
    private Integer carrier;

    public SetInfoHelper() {
    }

    public void initSetInfo(Activity activity, int linesViewId, int ownersViewId, int anbarsViewId, int carrierViewId) {
        this.activity = activity;
        linesView = activity.findViewById(linesViewId);
        ownersView = activity.findViewById(ownersViewId);
        anbarsView = activity.findViewById(anbarsViewId);
        carrierView = activity.findViewById(carrierViewId);

        linesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ids and names are parallel lists, so the dialog's item index maps back to
                // ids.get(index).
                List<Integer> ids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (DTOLine line : lines) {
                    ids.add(line.LineID);
                    names.add(line.Name);
                }
                chooseMany("آتیران (لاین) مجاز برای فروش", ids, names, selectedLines);
            }
        });
        ownersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMany("ویزیتو های دارنده دستگاه", visitorIds(), visitorNames(), selectedOwners);
            }
        });
        anbarsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the warehouses of the chosen lines are offered.
                List<Integer> ids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (AnbarName anbar : anbars) {
                    // A warehouse can appear in several rows. It is offered once, under the name
                    // of the first row that matches a chosen line.
                    if (selectedLines.contains(anbar.SysId) && !ids.contains(anbar.RdfAnbar)) {
                        ids.add(anbar.RdfAnbar);
                        names.add(anbar.Name);
                    }
                }
                chooseMany("انبار های مجاز برای فروش", ids, names, selectedAnbars);
            }
        });
        carrierView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<Integer> ids = visitorIds();
                List<String> names = visitorNames();
                // indexOf gives -1 when the stored carrier is not among the visitors, so no item
                // starts checked.
                int checked = carrier == null ? -1 : ids.indexOf(carrier);
                new AlertDialog.Builder(SetInfoHelper.this.activity)
                        .setTitle("ویزیتور حمل کننده دستگاه")
                        .setSingleChoiceItems(names.toArray(new String[0]), checked, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A single choice takes effect on tap and closes the dialog; there
                                // is no confirm button.
                                carrier = ids.get(which);
                                showTexts();
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        // Runs last, because showTexts needs the views found above.
        loadData();
    }

    /**
     * Reads the lines, visitors and warehouses from the database and the current choice from the
     * settings row, and shows them.
     */
    public void loadData() {
        lines = SQLite.select().from(DTOLine.class).queryList();
        visitors = SQLite.select().from(MyVisitor.class).queryList();
        anbars = SQLite.select().from(AnbarName.class).queryList();

        // The sets are rebuilt from the settings row, so calling loadData again throws away
        // unsaved choices.
        selectedLines.clear();
        selectedOwners.clear();
        selectedAnbars.clear();
        carrier = null;
        SetInfo si = App.getSetInfo();
        if (si != null) {
            selectedLines.addAll(si.getIdsOf(si.get_AtiranNum()));
            selectedOwners.addAll(si.getIdsOf(si.get_ownerNum()));
            selectedAnbars.addAll(si.getIdsOf(si.get_InventoryNum()));
            // Only the first id of the carrier string is used.
            List<Integer> carriers = si.getIdsOf(si.get_carrierNum());
            if (!carriers.isEmpty())
                carrier = carriers.get(0);
        }
        showTexts();
    }

    /**
     * Writes the choice into the settings row and saves it. False, with nothing saved, while a
     * part is not chosen or there are no settings yet.
     */
    public boolean setInfoes() {
        SetInfo si = App.getSetInfo();
        boolean complete = true;
        // All four parts are checked before returning, so every missing part shows its error
        // together.
        if (selectedLines.isEmpty()) {
            linesView.setError("انتخاب نشده");
            complete = false;
        }
        if (selectedOwners.isEmpty()) {
            ownersView.setError("انتخاب نشده");
            complete = false;
        }
        if (selectedAnbars.isEmpty()) {
            anbarsView.setError("انتخاب نشده");
            complete = false;
        }
        if (carrier == null) {
            carrierView.setError("انتخاب نشده");
            complete = false;
        }
        if (!complete || si == null)
            return false;

        // The argument order is owners, warehouses, lines, carrier. join turns {3, 7} into "3-7".
        si.SetInfo(join(selectedOwners), join(selectedAnbars), join(selectedLines), String.valueOf(carrier));
        // The active line must be one of the chosen lines.
        List<Integer> active = si.getIdsOf(si.get_ActiveLine());
        if (active.isEmpty() || !selectedLines.contains(active.get(0)))
            si.set_ActiveLine(String.valueOf(selectedLines.iterator().next()));
        si.save();
        App.setSetInfo(si);
        return true;
    }

    private void chooseMany(String title, final List<Integer> ids, List<String> names, final Set<Integer> selected) {
        // checked is the dialog's working copy; selected changes only on confirm, so cancelling
        // leaves it as it was.
        final boolean[] checked = new boolean[ids.size()];
        for (int i = 0; i < ids.size(); i++)
            checked[i] = selected.contains(ids.get(i));
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMultiChoiceItems(names.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ids no longer offered (e.g. warehouses of a line taken off) are dropped.
                        selected.retainAll(ids);
                        // Ids offered in the dialog are added or removed to match their boxes. Ids
                        // kept by retainAll and not changed here stay in the set.
                        for (int i = 0; i < ids.size(); i++) {
                            if (checked[i])
                                selected.add(ids.get(i));
                            else
                                selected.remove(ids.get(i));
                        }
                        // The comparison is by reference, so only the line dialog prunes the
                        // warehouses.
                        if (selected == selectedLines)
                            dropAnbarsOfOtherLines();
                        showTexts();
                    }
                })
                .setNegativeButton("انصراف", null)
                .show();
    }

    /** Keeps only the chosen warehouses that belong to one of the chosen lines. */
    private void dropAnbarsOfOtherLines() {
        // Tracing chosen lines {1}, rows (SysId 1, RdfAnbar 10) and (SysId 2, RdfAnbar 20), and
        // chosen warehouses {10, 20}: offered is {10}, so 20 is dropped.
        Set<Integer> offered = new LinkedHashSet<>();
        for (AnbarName anbar : anbars) {
            if (selectedLines.contains(anbar.SysId))
                offered.add(anbar.RdfAnbar);
        }
        selectedAnbars.retainAll(offered);
    }

    /** Visitor ids, each once (a visitor of several lines has a row per line). */
    private List<Integer> visitorIds() {
        List<Integer> ids = new ArrayList<>();
        for (MyVisitor visitor : visitors) {
            // Order of first appearance is kept, so visitorNames lines up index for index with
            // this list.
            if (!ids.contains(visitor.VisRdf))
                ids.add(visitor.VisRdf);
        }
        return ids;
    }

    private List<String> visitorNames() {
        List<String> names = new ArrayList<>();
        for (int id : visitorIds())
            names.add(visitorName(id));
        return names;
    }

    private String visitorName(int id) {
        for (MyVisitor visitor : visitors) {
            if (visitor.VisRdf == id)
                return visitor.VisName;
        }
        // A visitor id with no row is shown as the number itself.
        return String.valueOf(id);
    }

    private void showTexts() {
        // loadData is public and can run before initSetInfo has found the views; in that case
        // nothing is drawn.
        if (linesView == null)
            return;
        List<String> names = new ArrayList<>();
        for (int id : selectedLines) {
            String name = String.valueOf(id);
            for (DTOLine line : lines) {
                // There is no break, so if several lines share an id, the last matching name is
                // shown.
                if (line.LineID == id)
                    name = line.Name;
            }
            names.add(name);
        }
        setText(linesView, names);

        names = new ArrayList<>();
        for (int id : selectedOwners)
            names.add(visitorName(id));
        setText(ownersView, names);

        names = new ArrayList<>();
        for (int id : selectedAnbars) {
            String name = String.valueOf(id);
            for (AnbarName anbar : anbars) {
                if (anbar.RdfAnbar == id)
                    name = anbar.Name;
            }
            names.add(name);
        }
        setText(anbarsView, names);

        names = new ArrayList<>();
        if (carrier != null)
            names.add(visitorName(carrier));
        setText(carrierView, names);
    }

    private static void setText(TextView view, List<String> names) {
        // Clears any error set by setInfoes once the view is redrawn.
        view.setError(null);
        if (names.isEmpty())
            view.setText("انتخاب نشده");
        else
            view.setText(join(names, "، "));
    }

    private static String join(Set<Integer> ids) {
        List<String> parts = new ArrayList<>();
        for (int id : ids)
            parts.add(String.valueOf(id));
        return join(parts, "-");
    }

    /**
     * An empty list gives an empty string, and the separator only goes between parts.
     */
    private static String join(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0)
                sb.append(separator);
            sb.append(part);
        }
        return sb.toString();
    }
}
