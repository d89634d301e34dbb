/*
 * Shows a paged grid of plans that can be narrowed by filters passed in the launch intent or
 * picked in the filter view. onCreate injects and attaches the presenter, parses the intent
 * filters into filterMap, builds the grid, then asks the presenter for the filters and the first
 * page. The presenter answers through showFilters, hideFilter, showPlans and showError. The fields
 * page, totalPages, loadingMore and isLastPage are shared by the selection listener, showPlans,
 * showError and onFilterChanged, and together decide whether a response is appended or replaces
 * the list. Key handling and selection tie the grid's first row to the filter view.
 */
package com.dalsaria.health.fitness.ui.all_plan_list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.util.ArrayMap
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.activity.BaseActivity2
import com.dalsaria.health.fitness.leanback.FocusAdapter
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllPlansDataEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllPlansEntity
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics
import com.dalsaria.health.fitness.ui.all_plan_list.filter.PlanItemHolder
import com.dalsaria.health.fitness.ui.all_plan_list.view.AllPlanListFilterView
import com.dalsaria.health.fitness.utils.ViewUtils
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener
import com.wangjie.seizerecyclerview.BaseViewHolder
import com.wangjie.seizerecyclerview.f.a
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner
import kotlinx.android.synthetic.main.activity_all_plan_list.*
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class AllPlanListActivity : BaseActivity2(), AllPlanListView, AllPlanListFilterView.FilterViewListener {


    @Inject
    lateinit var presenterPlan: AllPlanListPresenter

    /**
     * Set once in initViews, which runs before any load is started.
     */
    private var adapter: FocusAdapter<AllPlansEntity>? = null

    /**
     * 是否加载更多
     */
    private var loadingMore = false
    /**
     * Recomputed as page >= totalPages after every response; while true, the selection listener
     * sends no more load-more requests.
     */
    private var isLastPage = false
    /**
     * Overwritten to 3 in initViews before first use; key handling and the selection listener use
     * it as the row width to tell the first row apart.
     */
    private var numColumns = 4

    /**
     * 选择的筛选
     */
    private var filterMap: MutableMap<String, String> = mutableMapOf()
    /**
     * 1-based page number sent to the presenter; raised before a load-more request and lowered
     * again by showError if that request fails.
     */
    private var page = 1L
    /**
     * Taken from the paginate block of each successful response.
     */
    private var totalPages = 1L

    companion object {
        //Intent参数
        private const val EXTRA_FILTER = "extra_filter"
        //计划列表项类型
        private const val ITEM_PLAN = -214340
        /***
         * 启动全部计划列表
         * @param context
         * @param filter 格式(key_default,key_value)
         */
        @JvmStatic
        fun start(context: Context?, filter: String?) {
            // The extra is only added when filter is non-null; without it parseFilterExtra leaves
            // filterMap empty.
            val intent = Intent(context, AllPlanListActivity::class.java)
            filter?.run {
                intent.putExtra(EXTRA_FILTER, this)
            }
            // With a null context nothing is started.
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_plan_list)
        // Injection must come before attachView because presenterPlan is a lateinit set here.
        getViewerComponent().inject(this)

        presenterPlan.attachView(this)

        // Filters are parsed before loadData so the first page request already carries them.
        parseFilterExtra()

        // initViews must run before loadData so the adapter exists when showPlans is called.
        initViews()

        loadData()

    }

    /**
     * 解析Intent中的筛选参数
     */
    private fun parseFilterExtra() {
        //获取参数
        intent.getStringExtra(EXTRA_FILTER)?.run {
            // Each comma-separated pair is split on underscores, and pairs that do not give
            // exactly two parts are skipped. For "level_level,type_yoga" this gives level=level
            // and type=type_yoga: a pair with equal halves stores just that value, otherwise the
            // whole pair is the value.
            this.split(",").forEach {
                val split = it.split("_")
                if (split.size == 2) {
                    if (split[0].equals(split[1])) {
                        filterMap.put(split[0], split[1])
                    } else {
                        filterMap.put(split[0], "${split[0]}_${split[1]}")
                    }
                }
            }
            logFilterMap()
        }
    }

    /**
     * 初始化Views
     */
    private fun initViews() {
        this.allListFilterView.setOnFilterViewListener(this)
        allListRv.run {
            this@AllPlanListActivity.numColumns = 3//横向3个
            this@AllPlanListActivity.adapter = FocusAdapter()
            // Every item resolves to ITEM_PLAN, so the single holder owner registered below builds
            // every cell.
            this@AllPlanListActivity.adapter!!.setItemTypeGetter(ItemTypeResolver)
            this@AllPlanListActivity.adapter!!.registerViewHolderOwner(ITEM_PLAN, object : ViewHolderOwner(getViewerContext()) {
                override fun createViewHolder(group: ViewGroup): BaseViewHolder? {
                    return PlanItemHolder(group, this@AllPlanListActivity.adapter!!)
                }
            })

            // The RecyclerView is given the tracker that wraps the adapter, while the adapter
            // itself is attached to this view.
            val seizeHolderTracker = SeizeHolderTracker.wrap(this@AllPlanListActivity.adapter)
            seizeHolderTracker.setTracking(true)
            this@AllPlanListActivity.adapter!!.attachToRecyclerView(this)
            setAdapter(seizeHolderTracker)
            setNumColumns(this@AllPlanListActivity.numColumns)
            // Caches one row plus one extra cell, which is 4 views with 3 columns.
            setItemViewCacheSize(this@AllPlanListActivity.numColumns + 1)
            addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                    super.onChildViewHolderSelected(parent, child, position, subposition)
                    // Only reacts while the grid has focus, so selection changes made while focus
                    // is elsewhere, such as the reset in onFilterChanged, leave the filter view
                    // alone.
                    if (parent != null && parent.hasFocus()) {
                        val columns = this@AllPlanListActivity.numColumns
                        if (position < 0 || columns <= position) {//非上一排，收起筛选
                            allListFilterView.setExpanded(false)
                        } else {//上一排，调出筛选
                            allListFilterView.setExpanded(true)
                        }

                        //加载更多
                        if (!isLastPage && !loadingMore) {
                            // Load-more needs more than 10 items and fires once the selection is
                            // within the last 10. With 24 items, selecting position 14 or later
                            // requests page 2. loadingMore is set first so further selections send
                            // no duplicate request until showPlans or showError clears it.
                            if (position > 0 && allListRv.adapter != null && allListRv.adapter!!.itemCount > 10) {
                                if (position >= allListRv.adapter!!.itemCount - 10) {
                                    loadingMore = true
                                    page++
                                    loadPlans()
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * 初始化数据
     */
    private fun loadData() {
        // Filters and plans are requested independently, and either response may arrive first.
        loadFilters()
        loadPlans()
    }


    /**
     * 加载列表筛选内容
     */
    private fun loadFilters() {
        presenterPlan.loadFilters()
    }

    private fun loadPlans() {
        // Every page request, load-more included, shows the loading indicator, which showPlans and
        // showError hide.
        showLoading("")
        presenterPlan.loadPlans(page, filterMap)
    }

    private fun logFilterMap() {
        if (filterMap.isNotEmpty()) {
            val builder = StringBuilder().apply {
                append("{")
                filterMap.entries.forEach {
                    append(it.key)
                    append("=")
                    append(it.value)
                    append(",")
                }
            }
            // The trailing comma is dropped before the closing brace is added, giving
            // {level=level,type=type_yoga}; the caller only gets here with a non-empty map.
            val filter = StringBuilder(builder.substring(0, builder.length - 1)).apply {
                append("}")
            }
            FilterStatistics.filterMap = filter.toString()
        }
    }


    override fun onRetry() {
        super.onRetry()
        // Retrying reloads the filters and the current page, keeping page and filterMap as they
        // are.
        loadData()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (allListRv.hasFocus()) {
                        // Back from any row below the first jumps to position 0 and is consumed;
                        // on the first row it falls through to the default handling.
                        if (allListRv.selectedPosition >= numColumns) {//非上一排，回到上一排
                            allListRv.selectedPosition = 0
                            return true
                        }
                    }
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (allListRv.hasFocus()) {
                        // Up on the first row is always consumed, so focus never leaves by default
                        // search. focusLastFilterLine only runs when the filter view is visible.
                        if (allListRv.selectedPosition < numColumns) {//上一排，调出筛选
                            if (allListFilterView.visibility == View.VISIBLE)
                                allListFilterView.focusLastFilterLine()
                            return true
                        }
                    }
                }
                else -> {

                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun showError() {
        hideLoading()
        removeNoDataView()
        // A failed load-more rolls back the page increment and keeps the items already shown; only
        // a failed first page shows the no-data view, with type 1.
        if (page > 1) {
            page--
        } else {
            showNoData(1, "")
        }
        loadingMore = false
        isLastPage = page >= totalPages
    }

    override fun showFilters(filters: List<AllListFilterEntity>?) {
        if (filters == null || filters.isEmpty()) {
            ViewUtils.hide(allListFilterView)
        } else {
            ViewUtils.show(allListFilterView)
            // filterMap is passed so the view can mark the filters already chosen from the intent.
            allListFilterView.setFilters(filters, filterMap)
        }
    }

    override fun hideFilter() {
        ViewUtils.hide(allListFilterView)
    }

    override fun showPlans(dataEntity: AllPlansDataEntity) {
        hideLoading()
        removeNoDataView()
        ViewUtils.show(allListRv)
        // Each response refreshes totalPages, so a filter change that shrinks the result count
        // also updates isLastPage.
        totalPages = dataEntity.paginate!!.total_pages.toLong()
        isLastPage = page >= totalPages

        // loadingMore tells a load-more response apart from a first page: a load-more page is
        // appended, a first page replaces the list. An empty appended page changes nothing.
        if (loadingMore) {
            loadingMore = false
            dataEntity.list?.run {
                if (this.isNotEmpty()) {
                    adapter?.addList(this)
                    adapter?.notifyDataSetChanged()
                }
            }
        } else {
            val list = dataEntity.list
            if (list != null && list.isNotEmpty()) {
                adapter?.setList(list)
                adapter?.notifyDataSetChanged()
            } else {
                // An empty first page hides the grid and shows the no-data view with type 2, apart
                // from the type 1 used on errors.
                ViewUtils.hide(allListRv)
                showNoData(2, "")
            }
        }
    }

    override fun onFilterChanged(map: Map<String, String>) {
        filterMap.clear()
        filterMap.putAll(map)

        // A new filter set restarts paging from page 1 and, with loadingMore false, the response
        // replaces the list; the grid stays hidden until showPlans shows it again.
        page = 1L
        loadingMore = false
        isLastPage = false
        allListRv.setSelectedPosition(0)
        ViewUtils.hide(allListRv)
        loadPlans()
    }

    override fun getPageParams(): ArrayMap<String, String> {
        var params: ArrayMap<String, String> = ArrayMap<String, String>().apply {
            // Without a pageId the returned map is empty.
            if (null != pageId) {
                put("function", "page_sec_nav")
                put("nav_id", "")
                put("nav_name", "\u5168\u90e8\u8ba1\u5212\u9875")
                put("action_id", pageId)
            }
        }
        return params
    }

    override fun onDestroy() {
        // Pooled holders are dropped before the base teardown runs.
        allListRv.recycledViewPool.clear()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Page-stay tracking stops here and restarts in onResume.
        trackPageStay(false)
    }

    override fun onResume() {
        super.onResume()
        trackPageStay(true)
    }

    override fun requestContentFocus(): Boolean {
        adapter?.run {
            // Focus moves into the grid only when the grid is visible and the adapter's a() is
            // above zero; otherwise false is returned and focus stays where it is.
            if (allListRv.visibility == View.VISIBLE && this.a() > 0) {
                return allListRv.requestFocus()
            }
        }
        return false
    }

    /**
     * Maps every plan, null included, to ITEM_PLAN; the overridden a delegates to resolveType.
     */
    private object ItemTypeResolver : a<AllPlansEntity, Int> {
        fun resolveType(plan: AllPlansEntity?): Int {
            return ITEM_PLAN
        }

        override fun a(bean: AllPlansEntity?): Int {
            return resolveType(bean)
        }
    }
}
