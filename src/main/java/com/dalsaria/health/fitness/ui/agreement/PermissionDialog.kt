/*
 * Shows a full-screen dialog that lists permission names with a description for each, above a
 * single OK button that closes it. The companion show builds the dialog, runs the caller's Action
 * when it is dismissed, and shows it. onCreate inflates the layout and builds a FocusAdapter
 * wrapped by SeizeHolderTracker for the vertical list. It then fills the list from the requested
 * names, or from three defaults, records the current time in preferences, and focuses the OK
 * button. Key handling moves D-pad focus between the last row and the button, and the focus
 * listener scales and recolors the button.
 */
package com.dalsaria.health.fitness.ui.agreement

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaria.gonzalez.view.GonTextView
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.activity.BlurDialog
import com.dalsaria.health.fitness.leanback.FocusAdapter
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil
import com.dalsaria.health.fitness.ui.agreement.model.PermissionInfoEntity
import com.dalsaria.health.fitness.ui.agreement.permission.PermissionItemHolder
import com.dalsaria.health.fitness.utils.AnimationHelper
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil
import com.dalsaria.xfunc.action.Action
import com.wangjie.seizerecyclerview.BaseViewHolder
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner

class PermissionDialog(context: Context, private val requestPermissions: List<String>?) : BlurDialog(context),
    View.OnClickListener, View.OnFocusChangeListener {


    /**
     * Stays null until applyFullScreenLayout runs, so initWindow and the key handling reach it
     * through ?. and fall back to 0 for counts.
     */
    private var adapter: FocusAdapter<PermissionInfoEntity>? = null


    companion object {
        fun show(context: Context, requestPermissions: List<String>, callback: Action) {
            val permissionDialog = PermissionDialog(context, requestPermissions)
            // The callback fires on dismissal, which comes from the OK button's click, so callers
            // continue only after the dialog closes.
            permissionDialog.setOnDismissListener {
                callback.call()
            }
            permissionDialog.show()
        }
    }


    private fun initWindow() {
        val permissionList = ArrayList<PermissionInfoEntity>()
        // A null or empty request list gives three rows in the order storage, phone state, camera.
        // Otherwise there is one row per entry in the given order, duplicates included.
        if (requestPermissions == null || requestPermissions.isEmpty()) {
            permissionList.add(createPermissionInfo("STORAGE"))
            permissionList.add(createPermissionInfo("PHONE_STATE"))
            permissionList.add(createPermissionInfo("CAMERA"))
        } else {
            requestPermissions.forEach {
                permissionList.add(createPermissionInfo(it))
            }
        }
        // Does nothing if the adapter has not been built yet, so this must run after
        // applyFullScreenLayout.
        adapter?.apply {
            setList(permissionList)
            notifyDataSetChanged()
        }
    }

    private fun applyFullScreenLayout() {
        findViewById<GonTextView>(R.id.permissionOk)!!.apply {
            // Uses the same color and scaled radius as the unfocused state in onFocusChange, so
            // the button looks unchanged when focus first leaves it.
            background = ShapeDrawables.solidRoundRect(
                    ResourceUtil.getColorSafe(this@PermissionDialog.context, R.color.permission_btn_bg),
                    DimenUtil.scaleX(44).toFloat()
            )
        }
        findViewById<GonTextView>(R.id.permissionOk)!!.setOnClickListener(this)
        findViewById<GonTextView>(R.id.permissionOk)!!.onFocusChangeListener = this
        val recyclerView = findViewById<FitVerticalRecyclerView>(R.id.permissionRv)!!
        recyclerView.setVerticalSpacing(DimenUtil.scaleY(30))
        adapter = FocusAdapter<PermissionInfoEntity>().apply {
            setItemTypeGetter(ItemTypeFunction)
            // Same constant that ItemTypeFunction returns for every item, so every row is built by
            // this owner as a PermissionItemHolder.
            registerViewHolderOwner(
                    -214340,
                    object : ViewHolderOwner(getViewerContext()) {
                        override fun createViewHolder(parent: ViewGroup?): BaseViewHolder {
                            // The !! holds because holders are created during layout, after the
                            // apply block's result has been assigned to adapter.
                            return PermissionItemHolder(parent, this@PermissionDialog.adapter!!)
                        }

                    })
        }
        // The RecyclerView receives the tracker wrapper, while the FocusAdapter itself is attached
        // to the same RecyclerView.
        val wrap = SeizeHolderTracker.wrap(adapter)
        adapter?.attachToRecyclerView(recyclerView)
        recyclerView.adapter = wrap
    }


    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        event?.let {
            if (it.action == KeyEvent.ACTION_DOWN) {
                when (it.keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        val selectPosText = "selectPos:${findViewById<FitVerticalRecyclerView>(R.id.permissionRv)!!.selectedPosition}"
                        val itemCountText = "itemCount:${(adapter?.a() ?: 0) - 1}"
                        // Down on the list jumps to the OK button and consumes the key once the
                        // selected position reaches the bound computed from the adapter. Before
                        // that, the key falls through to the default handling.
                        if (findViewById<FitVerticalRecyclerView>(R.id.permissionRv)!!.hasFocus()) {
                            if (findViewById<FitVerticalRecyclerView>(R.id.permissionRv)!!.selectedPosition >= (adapter?.a()
                                    ?: 0) - 1
                            ) {
                                findViewById<GonTextView>(R.id.permissionOk)!!.requestFocus()
                                return true
                            }
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Up from the OK button focuses the child at index itemCount - 1. For
                        // example, with 3 rows it focuses child 2. The key is consumed even when
                        // the list is empty and nothing gets focus.
                        if (findViewById<GonTextView>(R.id.permissionOk)!!.hasFocus()) {
                            findViewById<FitVerticalRecyclerView>(R.id.permissionRv)!!.apply {
                                val pos = (adapter?.itemCount ?: 0) - 1
                                if (pos >= 0) {
                                    getChildAt(pos).requestFocus()
                                }
                            }
                            return true
                        }
                    }
                }
            }
        }
        // Every other key, and key-up events, go through the dialog's normal dispatch.
        return super.dispatchKeyEvent(event)

    }

    override fun onClick(v: View?) {
        // The click listener is set only on the OK button, so this dismissal triggers the listener
        // installed by show.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before applyFullScreenLayout looks up views, and the adapter must
        // exist before initWindow fills it.
        setContentView(R.layout.dialog_full_screen_permission)
        applyFullScreenLayout()
        initWindow()
        // Stores the time of each creation of this dialog under the request-permission key.
        SpUtil.putLong(
            SpUtil.SpKey.SP_KEY_REQUEST_PERMISSION_TIME,
            System.currentTimeMillis()
        )
        // Starting focus on the button also triggers onFocusChange, so it opens in its selected
        // style.
        findViewById<GonTextView>(R.id.permissionOk)!!.requestFocus()

    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // A gained focus enlarges the view and uses the select color with selected text. A lost
        // focus shrinks it back and restores the button background and normal text color.
        if (hasFocus) {
            AnimationHelper.expandDefault(v)
            v?.background = ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(context, R.color.select),
                DimenUtil.scaleX(44).toFloat()
            )
            (v as? TextView)?.apply {
                setTextColor(
                    ResourceUtil.getColorSafe(
                        this@PermissionDialog.context,
                        R.color.permission_btn_text_selected
                    )
                )
            }
        } else {
            AnimationHelper.shrinkDefault(v)
            v?.background =
                ShapeDrawables.solidRoundRect(
                    ResourceUtil.getColorSafe(context, R.color.permission_btn_bg),
                    DimenUtil.scaleX(44).toFloat()
                )
            (v as? TextView)?.apply {
                setTextColor(
                    ResourceUtil.getColorSafe(
                        this@PermissionDialog.context,
                        R.color.permission_btn_text_normal
                    )
                )
            }
        }
    }

    /**
     * Maps the three known keys to a display name and description. Any other string returns an
     * entity whose name and desc are not set here.
     */
    private fun createPermissionInfo(it: String): PermissionInfoEntity {
        val permissionInfoEntity = PermissionInfoEntity()
        when (it) {
            "STORAGE" -> {
                permissionInfoEntity.apply {
                    name = "存储空间"
                    desc = "读写权限主要用于，应用一键登录，更新，课程资源的缓存和读取"
                }
            }
            "CAMERA" -> {
                permissionInfoEntity.apply {
                    name = "相机功能"
                    desc = "打开摄像头，用于AI课程的训练"
                }
            }
            "PHONE_STATE" -> {
                permissionInfoEntity.apply {
                    name = "设备/电话状态"
                    desc = "获取设备/电话状态，设备/电话信息，用于应用统计分析"
                }
            }
        }
        return permissionInfoEntity
    }

    /**
     * The empty body replaces Dialog's default back handling, so the back key does not close the
     * dialog.
     */
    override fun onBackPressed() {

    }

}
