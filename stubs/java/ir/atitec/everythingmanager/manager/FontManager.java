// Stand-in for everythingmanager's FontManager (ir.atitec.everythingmanager, the app maker's own
// library): written from this app's callers, not the library's code. Only the members the app
// calls, plus the init method its Application class calls.
package ir.atitec.everythingmanager.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the app's views the app's font.
 * <p>
 * Set up once, before any {@link #instance()}: {@code FontManager.init(context, "fonts/x.ttf")}
 * names the default font by its path in the app's assets. {@link #instance(int)} gives the font
 * whose file name in {@code assets/fonts/} is the value of the given string resource. A font that
 * was never initialised or whose asset is missing falls back to {@link Typeface#DEFAULT}.
 */
public class FontManager {

    private static Context appContext;
    private static String defaultAssetPath;
    /** One manager (and one loaded Typeface) per asset path. */
    private static final Map<String, FontManager> managers = new HashMap<>();

    private final Typeface typeface;

    private FontManager(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * @param context   any context; its application context is kept to read assets and strings
     * @param assetPath path of the default font in the assets, e.g. "fonts/IRANSansMobile(FaNum).ttf"
     */
    public static synchronized void init(Context context, String assetPath) {
        appContext = context.getApplicationContext();
        defaultAssetPath = assetPath;
    }

    /** The default font given to {@link #init}. */
    public static FontManager instance() {
        return forAsset(defaultAssetPath);
    }

    /** The font file {@code assets/fonts/<getString(fontNameRes)>}. */
    public static FontManager instance(int fontNameRes) {
        if (appContext == null)
            return forAsset(null);
        return forAsset("fonts/" + appContext.getString(fontNameRes));
    }

    private static synchronized FontManager forAsset(String assetPath) {
        FontManager manager = managers.get(assetPath);
        if (manager == null) {
            manager = new FontManager(load(assetPath));
            managers.put(assetPath, manager);
        }
        return manager;
    }

    private static Typeface load(String assetPath) {
        if (appContext == null || assetPath == null)
            return Typeface.DEFAULT;
        try {
            return Typeface.createFromAsset(appContext.getAssets(), assetPath);
        } catch (RuntimeException e) {
            // Font asset not found
            return Typeface.DEFAULT;
        }
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Sets the font on the view if it is a TextView (Buttons and EditTexts included) and, if it is
     * a ViewGroup, on every TextView inside it, at any depth. Bold/italic set on a TextView are
     * kept. A null view (e.g. a drawer without that part) is left alone.
     */
    public void setTypefaceImmediate(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            textView.setTypeface(typeface, current != null ? current.getStyle() : Typeface.NORMAL);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                setTypefaceImmediate(group.getChildAt(i));
        }
    }

    /** Same as {@link #setTypefaceImmediate(View)}: the font is applied at once. */
    public void setTypeface(View view) {
        setTypefaceImmediate(view);
    }
}
