// Stand-in for everythingmanager's MyAdapter (ir.atitec.everythingmanager, the app maker's own
// library): written from this app's callers, not the library's code. Only the members the app
// calls.
package ir.atitec.everythingmanager.adapter.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * A ListView adapter over a list of items: each row is inflated from one layout and filled by a
 * holder object of the given class.
 * <p>
 * Holder contract: the holder class
 * <ul>
 * <li>implements {@link MyAdapter.Holder}{@code <T>} for the item type T;</li>
 * <li>has a constructor taking the row {@link View} (the inflated layout), where it looks up the
 * row's child views; it must be a static (or top-level) class;</li>
 * <li>is made once per row view and kept in the view's tag; {@link Holder#fill(Object)} is called
 * every time the row shows an item (also for recycled rows).</li>
 * </ul>
 * The list passed in is the adapter's backing list (as with ArrayAdapter): changes to it show
 * after notifyDataSetChanged().
 */
public class MyAdapter<T> extends ArrayAdapter<T> {

    /** What a row holder does: show one item in the row views it found in its constructor. */
    public interface Holder<T> {
        void fill(T item);
    }

    private final int layoutRes;
    private final Constructor<?> holderConstructor;

    public MyAdapter(Context context, int layoutRes, Class<?> holderClass, List<T> items) {
        super(context, layoutRes, items);
        this.layoutRes = layoutRes;
        if (!Holder.class.isAssignableFrom(holderClass))
            throw new IllegalArgumentException(holderClass.getName() + " does not implement MyAdapter.Holder");
        try {
            holderConstructor = holderClass.getDeclaredConstructor(View.class);
            holderConstructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(holderClass.getName() + " has no constructor (View)", e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        Holder<T> holder;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
            try {
                holder = (Holder<T>) holderConstructor.newInstance(row);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + holderConstructor.getDeclaringClass().getName(), e);
            }
            row.setTag(holder);
        } else {
            holder = (Holder<T>) row.getTag();
        }
        holder.fill(getItem(position));
        return row;
    }
}
