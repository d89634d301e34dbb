/*
 * Stand-in for what the Kotlin Android Extensions compiler plugin (kotlinx.android.synthetic,
 * not available to this build) generates for res/layout/item_permission_layout2.xml: one
 * property per view id, looked up in the view that holds the layout.
 */
package kotlinx.android.synthetic.main.item_permission_layout2.view

import android.view.View
import com.dalsaria.gonzalez.view.GonTextView
import com.dalsaria.health.fitness.R

val View.permissionItemName: GonTextView
    get() = findViewById<GonTextView>(R.id.permissionItemName)!!

val View.permissionItemDesc: GonTextView
    get() = findViewById<GonTextView>(R.id.permissionItemDesc)!!
