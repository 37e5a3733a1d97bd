/*
 * Builds the home screen: a looping, auto-advancing top banner and a stack of scrolling sections,
 * both filled from the water-flow and function-list configs read through ABTestManager.
 * onViewCreated makes sure a config is loaded, then calls initBannerView, initView and
 * initListener in that order, since initListener casts the banner adapter that initBannerView
 * installs. Water-flow entries with layout 0 feed the banner, and every other entry becomes a
 * tagged head view plus RecyclerView inside the ConsecutiveScrollerLayout. When a config arrives
 * later, onConfigRetrieved removes only those tagged section views and runs initView again,
 * leaving the banner as built; onResume refreshes the subscription-dependent views and the network
 * dialog.
 */
package com.alnolix.snaplab.main

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.abtest.bean.FuncListBean
import com.alnolix.snaplab.abtest.bean.WaterFallFlowBean
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.dialog.SnapAlertDialog
import com.alnolix.snaplab.ext.StatisticExt
import com.alnolix.snaplab.ext.VisibilityExt
import com.alnolix.snaplab.main.video.MultiPlayVideoManager
import com.alnolix.snaplab.main.view.BottomSubscribeView
import com.alnolix.snaplab.main.view.ImageListAdapter
import com.alnolix.snaplab.main.view.RecyclerViewPageChangeListenerHelper
import com.alnolix.snaplab.main.view.TopBannerAdapter
import com.alnolix.snaplab.splash.guide.ImageIndicator
import com.alnolix.snaplab.statistic.TaStatisticKey
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.alnolix.snaplab.sub.SubscribeActivity
import com.alnolix.snaplab.sub.SubscribeViewModel
import com.alnolix.snaplab.sub.page.SubsVideoUtils
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.DrawUtils
import com.lib.common.utils.Machine
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(DelicateCoroutinesApi::class)
class MainFragment : Fragment(), ABTestManager.ABConfigListener {

    /**
     * Set in onCreateView and read in onViewCreated to measure how long the layout took to become
     * ready.
     */
    var startTime = 0L
    private lateinit var mParentView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        startTime = System.currentTimeMillis()
        mParentView = inflater.inflate(R.layout.main_fragment_layout, container, false)
        return mParentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a retrieved config, defaults are loaded so the getConfigBean casts in
        // initBannerView and initView have beans to work on.
        if (!ABTestManager.isConfigRetrieved) {
            ABTestManager.readDefaultConfig()
        }

        // 初始化页面
        initBannerView()
        initView()
        // Must run after initBannerView, because it casts the banner's adapter to TopBannerAdapter
        // to attach the click callback.
        initListener()

        // Duration is reported in whole seconds by integer division, so a 1800 ms load is logged
        // as 1.
        TaStatisticKey.Common.commonStatistic("layout_loaded", arrayOf("duration"),arrayOf((System.currentTimeMillis() - startTime) / 1000))

        // Only checked once per view creation; onResume later dismisses the dialog if the network
        // has come back.
        if (!Machine.isNetworkOK(requireContext())) {
            showNetworkErrorDlg()
        }
    }


    lateinit var imageIndicator: ImageIndicator
    lateinit var imageIndicator_b: ImageIndicator
    /**
     * Size of the banner adapter's list, including the two looped copies when present; it bounds
     * both the loop jumps and the auto-advance modulo.
     */
    private var mBannerSize = 0
    private var mCurrentPos = 0
    /**
     * The pending auto-advance timer; replaced each time a page is selected or the banner becomes
     * visible.
     */
    private var job: Job? = null

    private fun initBannerView() {
        mParentView.findViewById<RecyclerView>(R.id.main_banner_content).apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }

        val helper = PagerSnapHelper()
        val snapHelper = PagerSnapHelper()
        // Attaching the snap helper makes each swipe settle on exactly one banner page.
        snapHelper.attachToRecyclerView(mParentView.findViewById(R.id.main_banner_content))
        mParentView.findViewById<RecyclerView>(R.id.main_banner_content).addOnScrollListener(
            RecyclerViewPageChangeListenerHelper(helper, object :
                RecyclerViewPageChangeListenerHelper.OnPageChangeListener {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
                // With items A B C D the adapter holds A B C D A B, so landing on 0 (A) jumps to 4
                // (the A copy) and landing on 5 (the B copy) jumps to 1 (B); the jump is instant,
                // so the loop shows no visible rewind.
                override fun onPageSelected(position: Int) {
                    mCurrentPos = position
                    if (mBannerSize > 2 && position == 0) {
                        mParentView.findViewById<RecyclerView>(R.id.main_banner_content)
                            .scrollToPosition(mBannerSize - 2)
                        mCurrentPos = mBannerSize - 2
                    }
                    if (mBannerSize > 2 && position == mBannerSize - 1) {
                        mParentView.findViewById<RecyclerView>(R.id.main_banner_content)
                            .scrollToPosition(1)
                        mCurrentPos = 1
                    }
                    // Both indicators are kept on the same position so either can be shown by
                    // refreshSubscribeState without a jump in the selection.
                    imageIndicator.updateSelected(mCurrentPos)
                    imageIndicator_b.updateSelected(mCurrentPos)
                    // Cancelling the previous timer keeps at most one advance pending from page
                    // selection, so manual swipes restart the 5 second count.
                    if (job != null && job!!.isActive) {
                        job!!.cancel()
                    }

                    job = null
                    job = GlobalScope.launch {
                        delay(5000)
                        // The mBannerSize > 1 check skips advancing a single-item banner and
                        // avoids a modulo by zero when the list is empty; isVisible skips it while
                        // the fragment is hidden. Example: mBannerSize 6 and mCurrentPos 3 scroll
                        // to 4.
                        if (mBannerSize > 1 && isVisible) {
                            withContext(Dispatchers.Main) {
                                mParentView.findViewById<RecyclerView>(R.id.main_banner_content)
                                    ?.smoothScrollToPosition((mCurrentPos + 1) % mBannerSize)
                            }
                        }
                    }
                }
            })
        )

        mCurrentPos = 0

        // Starts a 5 second advance timer when the banner view becomes visible and cancels the
        // current one when it is hidden.
        with(VisibilityExt) {
            mParentView.findViewById<View>(R.id.main_banner_content)
                .onVisibilityChange(null, true) { view, visible ->
                    if (visible) {
                        job = GlobalScope.launch {
                            delay(5000)
                            if (mBannerSize > 1) {
                                withContext(Dispatchers.Main) {
                                    (view as RecyclerView).smoothScrollToPosition((mCurrentPos + 1) % mBannerSize)
                                }
                            }
                        }
                    } else {
                        job?.cancel()
                    }
                }
        }
        mParentView.findViewById<RecyclerView>(R.id.main_banner_content)
            .apply {
                adapter = TopBannerAdapter()
            }

        val topBannerAdapter =
            mParentView.findViewById<RecyclerView>(R.id.main_banner_content).adapter
        // The casts assume ABTestManager returns these bean types for these SIDs, which
        // onViewCreated ensures by loading defaults first.
        val waterFallBean = ABTestManager.getConfigBean(WaterFallFlowBean.SID) as WaterFallFlowBean
        val funcListBean = ABTestManager.getConfigBean(FuncListBean.SID) as FuncListBean
        val list = arrayListOf<FuncData>()

        // Only water-flow entries with layout 0 feed the banner; function ids missing from the
        // function list are skipped silently.
        waterFallBean.waterFlowBeans?.forEach {
            if (it.layout == 0) {
                it.functions?.forEach { item ->
                    funcListBean.funcListBeans?.get(item)?.let { funcData ->
                        list.add(funcData)
                    }
                }
            }
        }
        val topBannerCount = list.size
        // mBannerSize counts two extra slots for the looped copies, which are only appended when
        // there are more than two items. Example: items A B C D give adapter list A
        // B C D A B and mBannerSize 6.
        (topBannerAdapter as TopBannerAdapter).list.clear()
        topBannerAdapter.list.addAll(list)
        // With two or fewer items no copies are added, and onPageSelected's mBannerSize > 2 checks
        // keep the loop jumps off in that case.
        if (topBannerCount > 2) {
            topBannerAdapter.list.add(list[0])
            topBannerAdapter.list.add(list[1])
        }
        mBannerSize = topBannerAdapter.list.size
        // mCurrentPos is 0 here, so the banner starts on the first real item.
        mParentView.findViewById<RecyclerView>(R.id.main_banner_content)
            .scrollToPosition(mCurrentPos)

        // The indicator is sized to the real item count, excluding the looped copies.
        imageIndicator = ImageIndicator(
            mParentView.findViewById(R.id.main_banner_indicator),
            DrawUtils.dip2px(10f),
            DrawUtils.dip2px(5f),
            list.size,
            R.drawable.main_banner_indacitor_select,
            R.drawable.main_banner_indacitor_unselect
        )

        imageIndicator_b = ImageIndicator(
            mParentView.findViewById(R.id.main_banner_indicator1),
            DrawUtils.dip2px(10f),
            DrawUtils.dip2px(5f),
            list.size,
            R.drawable.main_banner_indacitor_select,
            R.drawable.main_banner_indacitor_unselect
        )

    }

    /**
     * Purchased users lose the unlock button and bottom subscribe bar, and the banner indicator
     * switches to the second one; non-purchased users get the reverse. Called at the end of
     * initView and on every onResume.
     */
    private fun refreshSubscribeState() {
        if (SubPurchaseManager.isPurchased()) {
            mParentView.findViewById<View>(R.id.main_unlock_btn).visibility = View.INVISIBLE
            mParentView.findViewById<View>(R.id.csl_bottom_sub).visibility = View.INVISIBLE
            mParentView.findViewById<View>(R.id.main_banner_indicator).visibility = View.GONE
            mParentView.findViewById<View>(R.id.main_banner_indicator1).visibility = View.VISIBLE
        } else {
            mParentView.findViewById<View>(R.id.main_unlock_btn).visibility = View.VISIBLE
            mParentView.findViewById<View>(R.id.csl_bottom_sub).visibility = View.VISIBLE
            mParentView.findViewById<View>(R.id.main_banner_indicator).visibility = View.VISIBLE
            mParentView.findViewById<View>(R.id.main_banner_indicator1).visibility = View.GONE
        }
    }

    private fun initView() {

        // The main_sub_btn view must implement LifecycleObserver, otherwise this cast throws;
        // registering it lets it follow the fragment's lifecycle.
        lifecycle.addObserver(mParentView.findViewById<View>(R.id.main_sub_btn) as LifecycleObserver)


        val waterFallBean = ABTestManager.getConfigBean(WaterFallFlowBean.SID) as WaterFallFlowBean
        val funcListBean = ABTestManager.getConfigBean(FuncListBean.SID) as FuncListBean

        // Shared by every section adapter: logs the feed click then opens the effect screen.
        // tempCode is force-unwrapped, so a FuncData with a null tempCode throws here.
        val itemClick = { data: FuncData ->
            TaStatisticKey.MainPage.mainItemClick(
                "feed_click", StatisticExt.getModuleName(data), StatisticExt.getFunctionName(data), data.tempCode!!, data.vip
            )
            handleClick(data);
        }

        // Counts only non-banner entries, so section colours and video offsets follow section
        // order, not water-flow index.
        var entranceNum = 0
        waterFallBean.waterFlowBeans?.forEachIndexed { index, waterFlowData ->
            if (waterFlowData.layout != 0) {
                ++entranceNum
                val list = arrayListOf<FuncData>()

                val realPosition = index
                waterFlowData.functions?.forEach {
                    funcListBean.funcListBeans?.get(it)?.let { funcData ->
                        list.add(funcData)
                    }
                }

                // The AI Editor section is rebuilt in the order given by getAIEditorOrder; items
                // whose funcId is not in that order are dropped, and an id listed twice adds its
                // item twice.
                if (waterFlowData.name == "AI Editor") {
                    val list_result = arrayListOf<FuncData>()
                    val pos = SubsVideoUtils.getAIEditorOrder()
                    pos.forEach {
                        list.forEach { data ->
                            if (data.funcId == it) {
                                list_result.add(data)
                            }
                        }
                    }
                    list.clear()
                    list.addAll(list_result)
                }
                val recyclerView = layoutInflater.inflate(
                    R.layout.item_recyclerview,
                    mParentView.findViewById(R.id.main_scroller_layout),
                    false
                ) as RecyclerView


                val head = layoutInflater.inflate(
                    R.layout.main_recycler_item_head_layout, null, false
                )
                // Sections alternate header images: first, third and later odd sections are
                // yellow, even ones pink.
                if (entranceNum % 2 == 1) {
                    head.findViewById<ImageView>(R.id.main_fragment_item_img)
                        .setImageResource(R.drawable.main_fragment_item_yellow)
                } else if (entranceNum % 2 == 0) {
                    head.findViewById<ImageView>(R.id.main_fragment_item_img)
                        .setImageResource(R.drawable.main_fragment_item_pink)
                }

                head.findViewById<TextView>(R.id.main_fragment_item_text).text = waterFlowData.name
                val adapter = ImageListAdapter(waterFlowData.layout)
                // Gives each section its own block of 100 video positions, e.g. the second section
                // starts at 200.
                adapter.videoPositionStart = entranceNum * 100
                adapter.itemClickCallBack = {
                    itemClick(it)
                }
                adapter.list.clear()
                adapter.list.addAll(list)

                recyclerView.findViewById<RecyclerView>(R.id.main_item_recyclerview).adapter =
                    adapter

                // Typed as LinearLayoutManager so both the grid (a subclass) and the horizontal
                // manager fit, and the decorations can call getPosition on either.
                var manager: LinearLayoutManager
                // Layouts 1 and 3 scroll horizontally; any other non-zero layout shows a
                // two-column grid.
                if (waterFlowData.layout != 1 && waterFlowData.layout != 3) {
                    manager = GridLayoutManager(requireContext(), 2)
                    (recyclerView.findViewById<RecyclerView>(R.id.main_item_recyclerview)).layoutManager =
                        manager

                    var bottomDestget = 0

                    // Only the last water-flow entry gets extra bottom space, applied below its
                    // final row.
                    if (index == (waterFallBean.waterFlowBeans?.size ?: 0) - 1) {
                        bottomDestget = DrawUtils.dip2px(98f)
                    }
                    // Fixed copies captured by the decoration, which runs later on every layout
                    // pass.
                    val finalPosition = bottomDestget
                    val tempAdapter = adapter

                    recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            with(outRect) {
                                val position = manager.getPosition(view)
                                // Odd positions are the right column and get a 5dp left gap, even
                                // positions the left column with a 5dp right gap, so columns sit
                                // 5dp apart.
                                if ((position % 2) == 1) {
                                    left = DrawUtils.dip2px(5f)
                                    right = DrawUtils.dip2px(0f)
                                } else {
                                    left = DrawUtils.dip2px(0f)
                                    right = DrawUtils.dip2px(5f)
                                }
                                // Both of the last two positions get the bottom space because the
                                // final grid row can hold two items.
                                if (position == tempAdapter.itemCount - 1 || position == tempAdapter.itemCount - 2) {
                                    bottom = finalPosition

                                }
                            }
                        }
                    })
                } else {
                    manager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
                    (recyclerView.findViewById<RecyclerView>(R.id.main_item_recyclerview)).layoutManager =
                        manager
                    recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            val right = DrawUtils.dip2px(4.5f)
                            val first = DrawUtils.dip2px(17f)

                            val finalPosition = if (realPosition == (waterFallBean.waterFlowBeans?.size
                                    ?: 0) - 1
                            ) {
                                DrawUtils.dip2px(98f)
                            } else {
                                0
                            }

                            val position = manager.getPosition(view)
                            // The first item has no left gap, the last gets 17dp on the right,
                            // others 4.5dp on each side; with a single item the position 0 case
                            // wins, since when checks cases in order.
                            when (position) {
                                0 -> outRect.set(0, 0, right, finalPosition)
                                adapter.itemCount - 1 -> outRect.set(
                                    right,
                                    0,
                                    first,
                                    finalPosition
                                )

                                else -> outRect.set(right, 0, right, finalPosition)
                            }
                        }
                    })
                }

                val params = ConsecutiveScrollerLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Tags starting with "item" mark views that onConfigRetrieved removes before
                // rebuilding.
                head.tag="item_head_$index"
                mParentView.findViewById<ConsecutiveScrollerLayout>(R.id.main_scroller_layout)
                    .addView(head)
                params.marginStart = DrawUtils.dip2px(17f)
                // Only layout 2 gets a matching end margin; other sections run to the right edge.
                if (waterFlowData.layout == 2) {
                    params.marginEnd = DrawUtils.dip2px(17f)
                }
                recyclerView.tag="item_child_$index"
                mParentView.findViewById<ConsecutiveScrollerLayout>(R.id.main_scroller_layout)
                    .addView(recyclerView, params)
            }
        }
        refreshSubscribeState()
    }

    fun initListener() {

        // Registers for later config updates, which land in onConfigRetrieved.
        ABTestManager.registerABConfigListener(this)

        (mParentView.findViewById<RecyclerView>(R.id.main_banner_content).adapter as TopBannerAdapter).itemClickCallBack = {
            TaStatisticKey.MainPage.mainItemClick(
                "feed_click", StatisticExt.getModuleName(it), StatisticExt.getFunctionName(it), it.tempCode!!, it.vip
            )
            handleClick(it)
        }

        mParentView.findViewById<View>(R.id.main_top_setting).setOnClickListener {
            TAStatisticMgr.track("setting_click")
            SettingActivity.start(requireContext())
        }
        mParentView.findViewById<View>(R.id.main_unlock_btn).setOnClickListener {
            TAStatisticMgr.track("unlock_all_click")
            SubscribeActivity.start(requireContext(), 3, 0)
        }
        mParentView.findViewById<BottomSubscribeView>(R.id.main_sub_btn).setOnClickListener {
            // The had-clicked flag is set only once and only when the button's switchPlan is 2;
            // the subscribe screen opens on every click.
            if (!SubscribeViewModel.getHadClickMainBottomEntrance()) {
                if (mParentView.findViewById<BottomSubscribeView>(R.id.main_sub_btn).switchPlan == 2) {
                    SubscribeViewModel.setHadClickMainBottomEntrance(true)
                }
            }
            TAStatisticMgr.track("main_trial_click")
            SubscribeActivity.start(requireContext(), 4, 1)
        }
    }

    fun handleClick(data: FuncData) {
        // 跳转到特效页
        EffectActivity.start(requireContext(), data)
    }

    override fun onResume() {
        super.onResume()
        refreshSubscribeState()

        // Drops the error dialog once the network is back while the user was away from the screen.
        if (networkFailedDlg?.dialog?.isShowing == true) {
            if (Machine.isNetworkOK(requireContext())) {
                networkFailedDlg?.dismissAllowingStateLoss()
                networkFailedDlg = null
            }
        }

    }

    private fun showNetworkErrorDlg() {
        // Prevents stacking a second error dialog over one already showing.
        if (networkFailedDlg?.dialog?.isShowing == true) {
            return
        }

        networkFailedDlg = SnapAlertDialog.newInstance(
            title = getString(R.string.network_error),
            content = getString(R.string.network_error_try_later),
            btn = getString(R.string.retry),
            listener = object : SnapAlertDialog.Listener {
                override fun onClose() {}

                override fun onBtnClick() {
                    // Clearing the field first lets the guard above pass, so a fresh dialog is
                    // shown if the network is still down.
                    networkFailedDlg = null
                    if (!Machine.isNetworkOK(requireContext())) {
                        showNetworkErrorDlg()
                    }
                }
            }
        )
        networkFailedDlg!!.show(childFragmentManager, null)
    }

    private var networkFailedDlg: SnapAlertDialog? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the section videos along with the views that showed them.
        MultiPlayVideoManager.clearAllVideo()
    }

    /**
     * Rebuilds the sections on the main thread when a new config is delivered; any exception is
     * swallowed, so a failed rebuild leaves whatever views remain.
     */
    override fun onConfigRetrieved() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Views are collected first and removed afterwards, because removing by index
                // while looping would shift later children and skip some.
                val viewsToRemove = ArrayList<View>()
                if (mParentView.findViewById<ConsecutiveScrollerLayout>(R.id.main_scroller_layout) != null) {
                    for (i in 0 until mParentView.findViewById<ConsecutiveScrollerLayout>(R.id.main_scroller_layout).childCount) {
                        val childView: View? = mParentView.findViewById<ConsecutiveScrollerLayout>(R.id.main_scroller_layout).getChildAt(i)
                        // Only children tagged by initView as section heads or lists start with
                        // "item", so other children of the scroller are kept.
                        if (childView != null && childView.tag != null && childView.tag.toString().startsWith("item")) {
                            viewsToRemove.add(childView)
                        }
                    }

                    for (view in viewsToRemove) {
                        mParentView.findViewById<ConsecutiveScrollerLayout>(R.id.main_scroller_layout).removeView(view)
                    }

                    // 调用 initView() 来重新初始化 UI
                    initView()
                }
            } catch (e: Throwable) {
            }
        }
    }

    companion object {
        const val TAG = "MainFragment"

        @JvmStatic
        fun newInstance(entrance: Int): MainFragment {
            return MainFragment().apply {
                arguments = Bundle().apply {
                    putInt("entrance", entrance)
                }
            }
        }
    }
}
