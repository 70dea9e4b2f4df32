/*
 * Builds one settings category. It inflates a header with a title and with edit and visibility
 * icons, adds the views of the rows a subclass returns from getItems, and restores the category's
 * two flags from a private preferences file. Tapping an icon flips the flag, saves it and pushes
 * it onto every row, so a category choice overwrites each row's own saved choice. changeState
 * shows or collapses the block for admin or normal mode, and the other public calls fan out to the
 * rows.
 */
package com.Nornezo.Atiran.Hamrah.util.pref;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.util.Updatable;

import java.util.ArrayList;

public abstract class PrefCat {

    /**
     * Subclasses must assign this list inside getItems, because the icon listeners, changeState
     * and toggleAccess read the field directly rather than through getItems.
     */
    protected ArrayList<PrefItem> items;
    private String name;
    private View theView;
    private boolean editable = false;
    private boolean visible = true;
    private boolean isAdmin = false;
    private boolean isShowAccess = false;
    private Updatable callBack;
    protected SetInfo si;
    protected PrefSet prefSet;
    protected Activity activity;
    private SharedPreferences sp;
    private ImageView editIcon, visibleIcon;
    private TextView title;
    private LinearLayout container, access;
    private ViewGroup holder;
    private String titleText;

    protected PrefCat(SetInfo si, final Activity activity, String catName, String titleText) {
        this.si = si;
        this.activity = activity;
        // Inflated without a parent; the owning PrefSet attaches it through getView.
        theView = LayoutInflater.from(activity).inflate(R.layout.pref_cat_view, null);
        editIcon = (ImageView) theView.findViewById(R.id.editable);
        visibleIcon = (ImageView) theView.findViewById(R.id.visible);
        container = (LinearLayout) theView.findViewById(R.id.container);
        access = (LinearLayout) theView.findViewById(R.id.access);
        holder = (LinearLayout) theView.findViewById(R.id.holder);
        title = (TextView) theView.findViewById(R.id.title);
        if (titleText != null)
            title.setText(titleText);
        else
            title.setVisibility(View.GONE);

        name = catName;
        // Keys are the category name plus a suffix in the shared PrefCats file, so the name Work
        // gives WorkisEditable and WorkisVisible; both default to true when never saved.
        sp = activity.getSharedPreferences("PrefCats", Context.MODE_PRIVATE);
        editable = sp.getBoolean(name + "isEditable", true);
        visible = sp.getBoolean(name + "isVisible", true);

        // getItems runs here, inside the superclass constructor, before any subclass field
        // initializer or constructor body has run, so it must build everything it needs itself.
        for (PrefItem view : getItems()) {
            container.addView(view.getView());
        }
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editable = !editable;
                sp.edit().putBoolean(name + "isEditable", editable).commit();
                setEditIconImage();
                // Each row saves and redraws the new flag, but the enabled state of its inputs is
                // only reapplied when changeState next runs.
                for (PrefItem prefItem : items)
                    prefItem.checkEditable(editable);
            }
        });
        visibleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visible = !visible;
                sp.edit().putBoolean(name + "isVisible", visible).commit();
                setVisibleIconImage();
                for (PrefItem prefItem : items)
                    prefItem.checkVisible(visible);
            }
        });
        setEditIconImage();
        setVisibleIconImage();
        // Starts in normal mode, so a category saved as invisible is collapsed from the start.
        changeState(false);
    }

    protected abstract ArrayList<PrefItem> getItems();

    private void setEditIconImage() {
        if (editable)
            editIcon.setImageResource(R.drawable.ic_mode_edit_green_24dp);
        else
            editIcon.setImageResource(R.drawable.ic_block_black_24dp);
    }

    private void setVisibleIconImage() {
        if (visible)
            visibleIcon.setImageResource(R.drawable.ic_visibility_green_24px);
        else
            visibleIcon.setImageResource(R.drawable.ic_visibility_off_black_24dp);
    }

    /**
     * Admin mode always shows the block and passes admin down so that every row enables its
     * inputs. Otherwise an invisible category collapses its holder without touching the rows, and
     * a visible one lets each row apply its own flags.
     */
    public void changeState(boolean isAdmin) {
        this.isAdmin = isAdmin;
        if (isAdmin) {
            holder.setVisibility(View.VISIBLE);
            for (PrefItem item : items)
                item.changeState(isAdmin);
        } else {
            if (visible) {
                holder.setVisibility(View.VISIBLE);
                for (PrefItem item : items)
                    item.changeState(isAdmin);
            } else
                holder.setVisibility(View.GONE);
        }
    }

    /**
     * This flips rather than sets the state, so an even number of calls returns the panel and
     * every row to where they started.
     */
    public void toggleAccess() {
        isShowAccess = !isShowAccess;
        if (isShowAccess)
            access.setVisibility(View.VISIBLE);
        else
            access.setVisibility(View.GONE);

        for (PrefItem item : items)
            item.toggleAccess();
    }

    public View getView() {
        return theView;
    }

    public void setPrefSet(PrefSet prefSet) {
        this.prefSet = prefSet;
    }

    /**
     * Goes through getItems, so a subclass that builds its rows lazily there is still covered.
     */
    public void notifyActivityBinded() {
        for (PrefItem item : getItems())
            item.notifyActivityBinded();
    }

    public boolean isAdmin() {
        return isAdmin;
    }
}
