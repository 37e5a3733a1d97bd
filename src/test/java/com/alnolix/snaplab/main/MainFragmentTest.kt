package com.alnolix.snaplab.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.abtest.bean.WaterFallFlowBean
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.main.view.ImageListAdapter
import com.alnolix.snaplab.main.view.TopBannerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 3, the home screen built from the config. */
@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    init {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun children(tag: String): List<View> {
        val scroller = main.findViewById<ViewGroup>(R.id.main_scroller_layout)
        return (0 until scroller.childCount).map { scroller.getChildAt(it) }
            .filter { it.tag?.toString()?.startsWith(tag) == true }
    }

    @Test
    fun sectionsComeFromTheConfigAndATileOpensTheEffect() {
        val flow = (ABTestManager.getConfigBean(14970) as WaterFallFlowBean).waterFlowBeans!!
        val sections = flow.filter { it.layout != 0 }
        assertTrue(sections.isNotEmpty())
        assertEquals(sections.map { it.name }, children("item_head_").map {
            it.findViewById<TextView>(R.id.main_fragment_item_text).text.toString()
        })
        val banner = main.findViewById<RecyclerView>(R.id.main_banner_content).adapter as TopBannerAdapter
        val bannerCodes = flow.filter { it.layout == 0 }.flatMap { it.functions!! }
        assertEquals(bannerCodes, banner.list.take(bannerCodes.size).map { it.tempCode })

        val list = children("item_child_").first() as RecyclerView
        val tile = list.getChildAt(0)
        tile.findViewById<View>(R.id.video_image_view).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(EffectActivity::class.java.name, started.component!!.className)
        val data = started.getParcelableExtra<FuncData>("key_func_data")!!
        assertEquals((list.adapter as ImageListAdapter).list[0].tempCode, data.tempCode)
    }

    @Test
    fun settingsButtonOpensSettings() {
        main.findViewById<View>(R.id.main_top_setting).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
