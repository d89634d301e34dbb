/*
 * Stand-in for what the Kotlin Android Extensions compiler plugin (kotlinx.android.synthetic,
 * not available to this build) generates for res/layout/wealfare_pay_activity.xml: one
 * property per view id, looked up in the activity that shows the layout.
 */
package kotlinx.android.synthetic.main.wealfare_pay_activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.base.baseview.FitImageView
import com.dalsaria.health.fitness.base.baseview.FitTextView
import com.dalsaria.health.fitness.ui.pay.view.VipPayQrCodeItemView
import com.dalsaria.palaemon.layout.HorizontalGridRecyclerView
import com.dalsaria.palaemon.layout.VerticalGridRecyclerView

/**
 * Each of these properties calls findViewById on every access and throws when the id is missing,
 * unlike the Kotlin Android Extensions plugin, which caches each view per activity and gives null.
 */
val Activity.payRoot: ViewGroup
    get() = findViewById<ViewGroup>(R.id.payRoot)!!

val Activity.payBg: FitImageView
    get() = findViewById<FitImageView>(R.id.payBg)!!

val Activity.payUserPic: FitImageView
    get() = findViewById<FitImageView>(R.id.payUserPic)!!

val Activity.payUserName: FitTextView
    get() = findViewById<FitTextView>(R.id.payUserName)!!

val Activity.payUserDate: FitTextView
    get() = findViewById<FitTextView>(R.id.payUserDate)!!

val Activity.payUserVipBg: FitImageView
    get() = findViewById<FitImageView>(R.id.payUserVipBg)!!

val Activity.payUserVipTag: FitImageView
    get() = findViewById<FitImageView>(R.id.payUserVipTag)!!

val Activity.leftLine: View
    get() = findViewById<View>(R.id.leftLine)!!

val Activity.rightLine: View
    get() = findViewById<View>(R.id.rightLine)!!

val Activity.payTypeHrv: HorizontalGridRecyclerView
    get() = findViewById<HorizontalGridRecyclerView>(R.id.payTypeHrv)!!

val Activity.payPriceRv: VerticalGridRecyclerView
    get() = findViewById<VerticalGridRecyclerView>(R.id.payPriceRv)!!

val Activity.payQrCode: VipPayQrCodeItemView
    get() = findViewById<VipPayQrCodeItemView>(R.id.payQrCode)!!

val Activity.payContact: FitTextView
    get() = findViewById<FitTextView>(R.id.payContact)!!

val Activity.payExchange: FitTextView
    get() = findViewById<FitTextView>(R.id.payExchange)!!

val Activity.payLaw: FitTextView
    get() = findViewById<FitTextView>(R.id.payLaw)!!
