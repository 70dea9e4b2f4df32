// Stand-in for QuickAction (me.piruin.quickaction): written from this app's callers, not the
// library's code. Only the members the app calls are here.
package me.piruin.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup under an anchor view listing action items (icon and title), in a row
 * ({@link #HORIZONTAL}, icon above title) or a column ({@link #VERTICAL}, icon before title).
 * Clicking an item calls the listener with that item and closes the popup.
 */
public class QuickAction {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    /** Background and text colours new popups start with. */
    private static int defaultColor = Color.WHITE;
    private static int defaultTextColor = Color.BLACK;

    public interface OnActionItemClickListener {
        void onItemClick(ActionItem item);
    }

    private final Context context;
    private final int orientation;
    private final List<ActionItem> items = new ArrayList<>();
    private int color = defaultColor;
    private int textColor = defaultTextColor;
    private OnActionItemClickListener listener;
    private PopupWindow popup;

    public QuickAction(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    /** Background colour (a colour value) of popups made after this call. */
    public static void setDefaultColor(int color) {
        defaultColor = color;
    }

    /** Text colour (a colour value) of popups made after this call. */
    public static void setDefaultTextColor(int color) {
        defaultTextColor = color;
    }

    public void setColorRes(int colorRes) {
        color = context.getColor(colorRes);
    }

    public void setTextColorRes(int colorRes) {
        textColor = context.getColor(colorRes);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void addActionItem(ActionItem item) {
        items.add(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(orientation);
        list.setBackgroundColor(color);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (final ActionItem item : items) {
            TextView view = new TextView(context);
            view.setText(item.title);
            view.setTextColor(textColor);
            view.setGravity(orientation == VERTICAL ? Gravity.CENTER_VERTICAL | Gravity.START : Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setCompoundDrawablePadding(padding / 2);
            if (item.iconRes != 0) {
                Drawable icon = context.getDrawable(item.iconRes);
                if (orientation == HORIZONTAL)
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
                else
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            }
            view.setOnClickListener(v -> {
                if (listener != null)
                    listener.onItemClick(item);
                popup.dismiss();
            });
            list.addView(view, new LinearLayout.LayoutParams(
                    orientation == VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(color));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
