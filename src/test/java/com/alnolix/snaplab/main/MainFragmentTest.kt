/*
 * Checks the home screen that MainActivity builds from the config. The section heads and the
 * banner must follow the config, every visible tile must load art of its own, and tapping a tile
 * must start EffectActivity with that tile's template. The settings button must open
 * SettingActivity, and a recreated activity must hold exactly one MainFragment. JUnit builds a new
 * instance for each test, so each test gets its own activity, already set up and with the main
 * looper idled.
 */
package com.alnolix.snaplab.main

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import org.robolectric.annotation.GraphicsMode

/** The home screen built from the config. */
@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {
    /**
     * A property initializer, so it runs once per test instance and every test starts from a
     * freshly set-up activity.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Init blocks run after the property initializers above them, so this idles the looper only
     * once the activity exists, and work it has posted is done before a test looks at views.
     */
    init {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Keeps only the scroller's direct children whose tag, as a string, starts with the prefix. A
     * child with a null tag gives null rather than true, so it is dropped.
     */
    private fun children(tag: String): List<View> {
        val scroller = main.findViewById<ViewGroup>(R.id.main_scroller_layout)
        return (0 until scroller.childCount).map { scroller.getChildAt(it) }
            .filter { it.tag?.toString()?.startsWith(tag) == true }
    }

    /** The centre colour of the picture a tile shows, once it is a loaded image. */
    private fun art(tile: View) = (tile.findViewById<ImageView>(R.id.iv_image).drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sectionsComeFromTheConfigAndATileOpensTheEffect() {
        // Config entries with layout 0 feed the banner; every other entry is a section that must
        // appear as a head.
        val flow = (ABTestManager.getConfigBean(14970) as WaterFallFlowBean).waterFlowBeans!!
        val sections = flow.filter { it.layout != 0 }
        assertTrue(sections.isNotEmpty())
        // Compared as lists, so the heads must match the config's sections in the same order, not
        // merely as a set.
        assertEquals(sections.map { it.name }, children("item_head_").map {
            it.findViewById<TextView>(R.id.main_fragment_item_text).text.toString()
        })
        val banner = main.findViewById<RecyclerView>(R.id.main_banner_content).adapter as TopBannerAdapter
        val bannerCodes = flow.filter { it.layout == 0 }.flatMap { it.functions!! }
        // Only the first bannerCodes.size entries of the adapter are compared, so the banner may
        // hold more items after the config's codes.
        assertEquals(bannerCodes, banner.list.take(bannerCodes.size).map { it.tempCode })

        // The first tile list in the scroller. It and the banner supply the tiles whose art is
        // checked.
        val list = children("item_child_").first() as RecyclerView
        // Every tile shows the art its template names, in a colour of its own.
        val tiles = listOf(list, main.findViewById<RecyclerView>(R.id.main_banner_content)).flatMap { rv ->
            val codes = (rv.adapter as? ImageListAdapter)?.list ?: (rv.adapter as TopBannerAdapter).list
            (0 until rv.childCount).map { rv.getChildAt(it).let { tile -> tile to codes[rv.getChildAdapterPosition(tile)].tempCode } }
        }
        // Polls for up to 20 s, idling the looper and sleeping 10 ms each round, so images decoded
        // off the main thread can post back. It stops early once every tile shows a bitmap.
        val end = System.currentTimeMillis() + 20_000
        while (tiles.any { art(it.first) == null } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Keyed by template code, so two tiles with the same code collapse into one entry and the
        // later tile's colour wins.
        val colours = tiles.associate { (tile, code) -> code to art(tile) }
        assertTrue(colours.size > 1 && null !in colours.values)
        // Equal counts mean no two templates share a centre colour.
        assertEquals(colours.size, colours.values.toSet().size)
        val tile = list.getChildAt(0)
        // The click goes to the tile's inner video_image_view, not to the tile root.
        tile.findViewById<View>(R.id.video_image_view).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(EffectActivity::class.java.name, started.component!!.className)
        // The template travels to EffectActivity as a parcelable under "key_func_data".
        val data = started.getParcelableExtra<FuncData>("key_func_data")!!
        assertEquals((list.adapter as ImageListAdapter).list[0].tempCode, data.tempCode)
    }

    @Test
    fun settingsButtonOpensSettings() {
        main.findViewById<View>(R.id.main_top_setting).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRecreatedHomeShowsOneMainFragment() {
        // The controller destroys the activity and builds it again from saved state. A count above
        // 1 would mean a restored MainFragment and a newly added one live side by side.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is MainFragment })
    }
}
