// Stand-in for the kotlin-android-extensions synthetic view properties of the layout
// activity_act_list_pre_vis_orders (kotlinx.android.synthetic): written from this app's caller
// (Activities/ActListPreVisOrders.kt), not the plugin's output. Only the views that caller uses.
// Each property looks its view up in the activity's content by the id of the same name. The
// framework's findViewById is @Nullable to Kotlin, so a view missing from the layout fails here
// with a NullPointerException (the plugin's properties failed at the first call on them).
package kotlinx.android.synthetic.main.activity_act_list_pre_vis_orders

import android.app.Activity
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.Nornezo.Atiran.Hamrah.R

val Activity.back: View get() = findViewById<View>(R.id.back)!!

val Activity.Back4: View get() = findViewById<View>(R.id.Back4)!!

val Activity.spVisGoals: Spinner get() = findViewById<Spinner>(R.id.spVisGoals)!!

val Activity.recyvisGoals: RecyclerView get() = findViewById<RecyclerView>(R.id.recyvisGoals)!!

val Activity.textView85: TextView get() = findViewById<TextView>(R.id.textView85)!!

val Activity.textView87: TextView get() = findViewById<TextView>(R.id.textView87)!!

val Activity.BtnShow: View get() = findViewById<View>(R.id.BtnShow)!!

val Activity.NoOne: View get() = findViewById<View>(R.id.NoOne)!!
