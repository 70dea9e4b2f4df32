// Stand-in for QuickAction (me.piruin.quickaction): written from this app's callers, not the
// library's code. Only the members the app calls are here.
package me.piruin.quickaction;

/** One entry of a QuickAction popup: an id, a title and an icon (drawable resource, 0 for none). */
public class ActionItem {

    final int actionId;
    final String title;
    final int iconRes;

    public ActionItem(int actionId, String title, int iconRes) {
        this.actionId = actionId;
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }
}
