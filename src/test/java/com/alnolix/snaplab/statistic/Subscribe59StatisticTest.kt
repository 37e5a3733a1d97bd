/*
 * Checks that Subscribe59Statistic.buy writes two "||"-separated lines through StatisticsManager
 * and sends a ThinkingAnalytics event. The test counts the lines already recorded before the call
 * and reads only the new ones. It then checks that the arguments land in fixed fields: the product
 * at 4, the count at 6, the first argument at 11 and the order id at 13.
 */
package com.alnolix.snaplab.statistic

import android.app.Application
import org.robolectric.RuntimeEnvironment
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.cs.statistic.StatisticsManager
import com.lib.common.statistic.StatisticMgr
import com.lib.common.utils.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs with a plain Application, so AppConstants and StatisticMgr are set up by hand in the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Subscribe59StatisticTest {

    @Test
    fun buyWritesThe59LineFieldsAndTaEvent() {
        val app = RuntimeEnvironment.getApplication()
        AppConstants.init(app, false)
        StatisticMgr.getInstance().init(app)
        val stats = StatisticsManager.getInstance(app)
        val before = stats.lines.size

        Subscribe59Statistic.buy("3", "week.trial", 1, "GPA.0001")

        // Element 2 of each recorded entry holds the text of the line.
        val lines = stats.lines.drop(before).map { it[2] as String }
        assertEquals(2, lines.size)
        val f = lines[0].split("||")
        assertEquals(23, f.size) // 22 fields, each followed by "||"
        assertEquals("59", f[0])
        assertEquals(app.packageName, f[3])
        assertEquals("week.trial", f[4])
        assertEquals("j005", f[5])
        assertEquals("1", f[6])
        assertEquals("3", f[11])
        assertEquals("GPA.0001", f[13])
        assertEquals(StatisticsManager.getUserId(app), f[15])
        assertEquals("2", f[18])
        // Field 2 must be a timestamp of the form yyyy-MM-dd HH:mm:ss.
        assertTrue(Regex("""\d{4}-\d\d-\d\d \d\d:\d\d:\d\d""").matches(f[2]))
        val g = lines[1].split("||")
        // The second line is a copy that differs in event name and in field 11, which holds "-1"
        // instead of the first argument.
        assertEquals("firebase_j005", g[5])
        assertEquals("-1", g[11])

        val ta = ThinkingAnalyticsSDK.sharedInstance(app, "", "").sent
        // The event named j005 must carry the order id as its "position" property.
        assertTrue(ta.any { it[1] == "j005" && (it[2] as org.json.JSONObject).getString("position") == "GPA.0001" })
    }
}
