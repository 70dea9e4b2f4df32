/*
 * Base for a single settings row. It inflates a row layout with a title and with edit and
 * visibility icons, and it hosts the input views a subclass returns from getEditables. The row
 * keeps its edit and visibility flags in a private PrefItems preferences file, and they can be
 * flipped by the row's own icons or pushed down by its PrefCat. changeState turns those flags into
 * what the user sees. A subclass calls loadEditables once its own fields are set, so that the
 * inputs are attached and that state is applied.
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

import com.Nornezo.Atiran.Hamrah.R;

public abstract class PrefItem {

    private String name;
    private View theView;
    /**
     * Filled lazily by getEditables in subclasses and null until the first call.
     */
    protected View[] editables;
    boolean editable = false;
    boolean visible = true;
    private boolean isAdmin = false;
    private boolean isShowAccess = false;
    protected Activity activity;
    protected PrefCat myCat;

    private SharedPreferences sp;
    private ImageView editIcon, visibleIcon;
    public TextView title;
    private LinearLayout container, access;
    private ViewGroup holder;
    private boolean initialized = false;

    public PrefItem(final Activity activity, String prefName, String titleText) {
        this(activity, prefName, titleText, false);
    }

    public PrefItem(final Activity activity, String prefName, String titleText, boolean defaultEditable) {
        this.activity = activity;
        theView = LayoutInflater.from(activity).inflate(R.layout.pref_item_view, null);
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

        name = prefName;
        sp = activity.getSharedPreferences("PrefItems", Context.MODE_PRIVATE);
        // Saved flags replace the field defaults, and a row that was never saved starts editable
        // and visible. The key is the prefixed row name plus a suffix, so TextPrefItem_lines gives
        // TextPrefItem_linesisEditable.
        editable = sp.getBoolean(name + "isEditable", true);
        visible = sp.getBoolean(name + "isVisible", true);
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon only saves and redraws; the inputs follow at the next changeState.
                editable = !editable;
                sp.edit().putBoolean(name + "isEditable", editable).commit();
                setEditIconImage();
            }
        });
        visibleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visible = !visible;
                sp.edit().putBoolean(name + "isVisible", visible).commit();
                setVisibleIconImage();
            }
        });
        setEditIconImage();
        setVisibleIconImage();
    }

    public boolean isAdmin() {
        return isAdmin;
    }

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

    public abstract View[] getEditables();

    public void checkEditable(boolean isChecked) {
        // The field is assigned inside the put call, so the saved value and the flag in memory
        // always match.
        sp.edit().putBoolean(name + "isEditable", editable = isChecked).commit();
        setEditIconImage();
    }

    public void checkVisible(boolean isChecked) {
        sp.edit().putBoolean(name + "isVisible", visible = isChecked).commit();
        setVisibleIconImage();
    }

    /**
     * Admin mode shows the row and enables every input whatever the saved flag says. Otherwise an
     * invisible row collapses, and a visible row enables its inputs only when editable is true.
     */
    public void changeState(boolean isAdmin) {
        this.isAdmin = isAdmin;
        if (isAdmin) {
            holder.setVisibility(View.VISIBLE);
            for (View editable : getEditables())
                editable.setEnabled(true);
        } else {
            if (visible) {
                holder.setVisibility(View.VISIBLE);
                for (View editable : getEditables())
                    editable.setEnabled(this.editable);
            } else
                holder.setVisibility(View.GONE);
        }
    }

    public void toggleAccess() {
        isShowAccess = !isShowAccess;
        // Inputs are disabled while the access panel is open and enabled again on close, which
        // overwrites whatever changeState set.
        for (View view : getEditables())
            view.setEnabled(!isShowAccess);
        if (isShowAccess) {
            access.setVisibility(View.VISIBLE);
        } else
            access.setVisibility(View.GONE);
    }

    /**
     * The guard adds the inputs only once; adding the same view a second time would throw because
     * it already has a parent. Callers must store every field that getEditables reads before
     * calling this.
     */
    protected void loadEditables() {
        if (!initialized) {
            for (View view : getEditables())
                container.addView(view);
            changeState(false);
            initialized = true;
        }
    }

    /**
     * Empty hooks a subclass may override.
     */
    public void onLoad() {
    }

    public void onSave() {
    }

    public void onClick() {
    }

    public View getView() {
        return theView;
    }

    /**
     * Reached through PrefCat.notifyActivityBinded; empty by default.
     */
    public void notifyActivityBinded() {
    }
}
