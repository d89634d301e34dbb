/*
 * Shows the full course catalogue as a four-column grid with a filter bar above it, and loads 24
 * more courses when the selection nears the end. onCreate injects CoursePresenter and attaches
 * this view. It then reads comma-separated filters from the launch intent into filterMap, builds
 * the grid, and requests the filters and page 1. Results come back through showCourses,
 * showFilters, onLoadError and hideFilterView, and filter bar changes arrive through
 * onFilterChanged. The paging fields are shared: the selection listener advances them and the
 * result callbacks settle them. filterMap is the query sent with every request.
 */
package com.dalsaria.health.fitness.ui.all_course_list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView
import com.dalsaria.health.fitness.activity.BaseActivity2
import com.dalsaria.health.fitness.leanback.FocusAdapter
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllVideosDataEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllVideosEntity
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics
import com.dalsaria.health.fitness.ui.all_course_list.filter.VideoItemHolder
import com.dalsaria.health.fitness.ui.all_course_list.view.AllCourseListFilterView
import com.dalsaria.health.fitness.utils.ViewUtils
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener
import javax.inject.Inject

/**
 * 全部课程列表页
 */
class AllCourseListActivity : BaseActivity2(), CourseListView, AllCourseListFilterView.FilterViewListener {

    /**
     * This is the inner FocusAdapter that holds the courses. The RecyclerView itself gets a
     * SeizeHolderTracker wrapper around it.
     */
    private var listAdapter: FocusAdapter<AllVideosEntity>? = null
    /**
     * Set while a next-page request is in flight. showCourses uses it to append instead of
     * replace, and the selection listener uses it to avoid duplicate requests.
     */
    private var isLoadingMore = false
    private var isLastPage = false
    /**
     * Stays true until the first non-empty page arrives. Until then onResume does not start
     * page-stay tracking.
     */
    private var isFirstLoad = true
    /**
     * Column count, also used as the first-row boundary in selection and key handling.
     */
    private var numColumns = 4

    /**
     * Filter key-to-value map sent with every course request. parseFilterExtra fills it from the
     * intent, and onFilterChanged replaces its contents.
     */
    private val filterMap = mutableMapOf<String, String>()

    /**
     * A 1-based page index. It is incremented before a load-more request and stepped back in
     * onLoadError if that request fails.
     */
    private var currentPage: Long = 1
    private var totalPages: Long = 1

    @Inject
    lateinit var presenterCourse: CoursePresenter

    companion object {
        /**
         * The only view type. ItemTypeResolver returns it for every item, and it is registered to
         * build VideoItemHolder.
         */
        private const val ITEM_TYPE = -214340

        @JvmStatic
        fun start(context: Context?, filters: String?) {
            // A null filters extra is left out, so parseFilterExtra leaves filterMap empty. A null
            // context starts nothing.
            val intent = Intent(context, AllCourseListActivity::class.java).apply {
                if (filters != null) {
                    putExtra("extra_filter", filters)
                }
            }
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_course_list)
        getViewerComponent().inject(this)
        presenterCourse.attachView(this)
        parseFilterExtra()
        setupRecyclerView()
        loadData()
    }

    override fun onDestroy() {
        findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!.recycledViewPool.clear()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        trackPageStay(false)
    }

    override fun onResume() {
        super.onResume()
        if (!isFirstLoad) {
            trackPageStay(true)
        }
    }

    private fun loadData() {
        // filterMap must already hold the intent filters, so parseFilterExtra runs before this in
        // onCreate.
        loadFilters()
        fetchCourses()
    }

    /**
     * Splits the extra on commas, then splits each entry on underscores, and keeps only entries
     * with exactly two parts. Example: "level_level,type_yoga" gives level=level and
     * type=type_yoga, while "a_b_c" or "x" is dropped. A later entry with the same key overwrites
     * an earlier one.
     */
    private fun parseFilterExtra() {
        intent?.getStringExtra("extra_filter")?.let {
            if (it.isNotEmpty()) {
                val list = it.split(",")
                list.forEach { filter ->
                    val parts = filter.split("_")
                    if (parts.isNotEmpty() && parts.size == 2) {
                        if (parts[0] == parts[1]) {
                            filterMap[parts[0]] = parts[1]
                        } else {
                            filterMap[parts[0]] = "${parts[0]}_${parts[1]}"
                        }
                    }
                }
                // Statistics are recorded only for a non-empty extra.
                updateStatistics()
            }
        }
    }

    private fun setupRecyclerView() {
        findViewById<AllCourseListFilterView>(R.id.allListFilterView)!!.setOnFilterViewListener(this)

        findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!.let {
            numColumns = 4
            val adapter = FocusAdapter<AllVideosEntity>()
            listAdapter = adapter
            adapter.setItemTypeGetter(ItemTypeResolver)
            adapter.registerViewHolderOwner(ITEM_TYPE, object : com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(getViewerContext()) {
                override fun createViewHolder(viewGroup: ViewGroup): com.wangjie.seizerecyclerview.BaseViewHolder {
                    // listAdapter is assigned above before registration, so it is set by the time
                    // holders are created.
                    return VideoItemHolder(viewGroup, listAdapter!!)
                }
            })

            // The tracking wrapper becomes the RecyclerView's adapter, so the itemCount read in
            // the selection listener comes from the wrapper.
            val seizeAdapter = SeizeHolderTracker.wrap(adapter)
            seizeAdapter.setTracking(true)

            adapter.attachToRecyclerView(it)
            it.adapter = seizeAdapter
            it.setNumColumns(numColumns)
            // The cache holds numColumns + 1 views, which is 5 with the four columns set here.
            it.setItemViewCacheSize(numColumns + 1)
            it.addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, x: Int, y: Int) {
                    super.onChildViewHolderSelected(recyclerView, viewHolder, x, y)
                    if (recyclerView?.hasFocus() == true) { //recyclerView获得焦点
                        //当前Item处于第一行
                        if (x in 0 until numColumns) {
                            findViewById<AllCourseListFilterView>(R.id.allListFilterView)!!.setFilterShown(true)
                        } else {
                            findViewById<AllCourseListFilterView>(R.id.allListFilterView)!!.setFilterShown(false)
                        }
                        // More items load when the selection is within the last 10 of a list
                        // longer than 10. Example: with 24 items, selecting position 14 or later
                        // moves currentPage to 2 and requests it. isLoadingMore then blocks
                        // repeats until showCourses or onLoadError clears it, and isLastPage stops
                        // requests past the final page.
                        if (!isLastPage && !isLoadingMore && x > 0) {
                            val itemCount = findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!.adapter?.itemCount ?: 0
                            if (itemCount > 10 && x >= itemCount - 10) {
                                isLoadingMore = true
                                currentPage++
                                fetchCourses()
                            }
                        }
                    }
                }
            })
        }
    }

    private fun loadFilters() {
        presenterCourse.loadFilters()
    }

    private fun fetchCourses() {
        // Loading is shown for both first-page and next-page requests, and either showCourses or
        // onLoadError hides it.
        showLoading("")
        presenterCourse.requestCourses(currentPage, filterMap)
    }

    /**
     * Appends every entry with a trailing comma, cuts the final comma and closes the brace.
     * Example: {level=level,type=type_yoga}. An empty map leaves FilterStatistics.filterParams
     * unchanged.
     */
    private fun updateStatistics() {
        if (filterMap.isNotEmpty()) {
            val filterParamsBuffer = StringBuilder("{")
            filterMap.entries.forEach {
                filterParamsBuffer.append(it.key).append("=").append(it.value).append(",")
            }
            val str = filterParamsBuffer.substring(0, filterParamsBuffer.length - 1)
            filterParamsBuffer.delete(0, filterParamsBuffer.length)
            filterParamsBuffer.append(str).append("}")
            FilterStatistics.filterParams = filterParamsBuffer.toString()
        }
    }

    override fun hideFilterView() {
        ViewUtils.hide(findViewById<AllCourseListFilterView>(R.id.allListFilterView)!!)
    }

    override fun onRetry() {
        super.onRetry()
        // A retry reloads both the filter list and the current page.
        loadData()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.run {
            if (action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // DPAD_UP in the first row is consumed so focus stays in the list. The
                        // filter's focusLastFilterLine runs only while the filter is visible.
                        if (findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!.hasFocus() && findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!.selectedPosition < numColumns) {
                            if (findViewById<AllCourseListFilterView>(R.id.allListFilterView)!!.visibility == View.VISIBLE) {
                                findViewById<AllCourseListFilterView>(R.id.allListFilterView)!!.focusLastFilterLine()
                            }
                            return true
                        }
                    }
                    KeyEvent.KEYCODE_BACK -> {
                        //当前页面recycler获得焦点且不处于第一行按返回键定位到项首
                        if (findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!.hasFocus() && findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!.selectedPosition >= numColumns) {
                            findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!.selectedPosition = 0
                            return true
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * A failed next page steps currentPage back, so the next trigger asks for the same page again.
     * A failed first page shows no-data type 1. Example: a failure on page 3 returns to 2, and
     * with totalPages 5, isLastPage stays false.
     */
    override fun onLoadError() {
        hideLoading()
        removeNoDataView()
        if (currentPage > 1) {
            currentPage--
        } else {
            showNoData(1, "")
        }
        isLoadingMore = false
        isLastPage = currentPage >= totalPages
    }

    override fun showFilters(list: MutableList<AllListFilterEntity>?) {
        // A null or empty list hides the filter bar. Otherwise the bar is shown and given
        // filterMap along with the list.
        if (list.isNullOrEmpty()) {
            ViewUtils.hide(findViewById<AllCourseListFilterView>(R.id.allListFilterView)!!)
        } else {
            ViewUtils.show(findViewById<AllCourseListFilterView>(R.id.allListFilterView)!!)
            findViewById<AllCourseListFilterView>(R.id.allListFilterView)!!.setFilterData(list, filterMap)
        }
    }

    override fun getPageParams(): android.support.v4.util.ArrayMap<String, String> {
        val params = android.support.v4.util.ArrayMap<String, String>()
        // With a null pageId the returned map is empty.
        pageId?.let {
            params.put("function", "page_sec_nav")
            params.put("nav_id", "")
            params.put("nav_name", "全部课程页")
            params.put("action_id", it)
        }
        return params
    }

    /**
     * Focus goes to the grid only when it is visible and listAdapter's a() is above zero.
     * Otherwise false is returned and no focus is requested.
     */
    override fun requestDefaultFocus(): Boolean {
        val recyclerView = findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!
        if (recyclerView.visibility == View.VISIBLE) {
            if ((listAdapter?.a() ?: 0) > 0) {
                return recyclerView.requestFocus()
            }
        }
        return false
    }

    /**
     * totalPages is taken from each response's paginate. Example: currentPage 3 with total_pages 3
     * sets isLastPage, which stops further load-more requests.
     */
    override fun showCourses(entity: AllVideosDataEntity) {
        hideLoading()
        removeNoDataView()
        ViewUtils.show(findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!)
        totalPages = entity.paginate!!.total_pages
        isLastPage = currentPage >= totalPages
        // A load-more response is appended, and an empty one leaves the list as it was. Any other
        // response replaces the list, and an empty replacement hides the grid and shows no-data
        // type 2.
        if (isLoadingMore) {
            isLoadingMore = false
            if (!entity.list.isNullOrEmpty()) {
                listAdapter?.addList(entity.list)
                listAdapter?.notifyDataSetChanged()
            }
        } else {
            if (!entity.list.isNullOrEmpty()) {
                listAdapter?.setList(entity.list)
                listAdapter?.notifyDataSetChanged()
                // Page-stay tracking first starts here, because onResume skips it while
                // isFirstLoad is true.
                if (isFirstLoad) {
                    trackPageStay(true)
                    isFirstLoad = false
                }
            } else {
                ViewUtils.hide(findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!)
                showNoData(2, "")
            }
        }
    }

    /**
     * Resets paging to page 1 and clears isLoadingMore so the response replaces the list rather
     * than appending to it. The grid is moved to position 0 and hidden until showCourses shows it
     * again.
     */
    override fun onFilterChanged(filterVal: Map<String, String>) {
        filterMap.clear()
        filterMap.putAll(filterVal)
        currentPage = 1
        isLoadingMore = false
        isLastPage = false
        findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!.setSelectedPosition(0)
        ViewUtils.hide(findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!)
        fetchCourses()
    }

    /**
     * Maps every course to ITEM_TYPE, so the grid uses a single holder kind.
     */
    private object ItemTypeResolver : com.wangjie.seizerecyclerview.f.a<AllVideosEntity, Int> {
        override fun a(item: AllVideosEntity): Int {
            return ITEM_TYPE
        }
    }
}
