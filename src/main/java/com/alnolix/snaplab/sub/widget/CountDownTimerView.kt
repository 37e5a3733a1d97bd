/*
 * Shows a countdown as day, hour, minute and second fields in RollNumberViews, separated by
 * divider TextViews, all styled from the same XML attributes when the layout is inflated.
 * startCountDown runs a CountDownTimer that calls setTimeMillis about once a second. setTimeMillis
 * splits the remaining time into units and passes each to fillTimeUnitText, which shows or hides
 * the unit and its divider by comparing it with maxTimeUnit. The first value after each start is
 * set without rolling, later values roll, and the finish is passed to onCountDownTimerListener.
 */
package com.alnolix.snaplab.sub.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alnolix.snaplab.R

/**
 * 倒计时控件
 */
class CountDownTimerView : ConstraintLayout {

    private lateinit var tvDay: RollNumberView
    private lateinit var tvHour: RollNumberView
    private lateinit var tvMinute: RollNumberView
    private lateinit var tvSecond: RollNumberView
    private lateinit var tvDividerDayHour: TextView
    private lateinit var tvDividerHourMinute: TextView
    private lateinit var tvDividerMinuteSecond: TextView

    var onCountDownTimerListener: OnCountDownTimerListener? = null

    /**
     * 最大展示的时间单位，默认到[TIME_UNIT_MINUTE]
     */
    private var maxTimeUnit = TIME_UNIT_MINUTE

    private var countDownTimer: CountDownTimer? = null

    /**
     * 第一次倒计时
     */
    private var firstCountDown = true

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_count_down_timer, this)

        // The indexes are positions in the CountDownTimerView styleable array, so reordering its
        // attributes changes what each read returns. The array is recycled once every value has
        // been read.
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CountDownTimerView)
        val textColor = styledAttrs.getColor(0, Color.WHITE)
        val animDuration = styledAttrs.getInt(3, 1000)
        // getDimension returns pixels, which is why the dividers use COMPLEX_UNIT_PX; the fallback
        // is therefore 50 px.
        val textSize = styledAttrs.getDimension(1, 50f)
        val letterSpacing = styledAttrs.getDimension(6, 0f)
        val fontSize = styledAttrs.getInt(2, 0)
        val minDigits = styledAttrs.getInt(4, 2)
        val maxDigits = styledAttrs.getInt(5, 2)
        val typefaceStyle = styledAttrs.getInt(7, 0)
        val tf = Typeface.create(Typeface.DEFAULT, typefaceStyle)
        styledAttrs.recycle()

        tvDay = findViewById<RollNumberView>(R.id.tv_day).also {
            it.setRollNumberAttrs(
                textColor, animDuration, textSize, letterSpacing,
                fontSize, minDigits, maxDigits, tf
            )
        }
        tvHour = findViewById<RollNumberView>(R.id.tv_hour).also {
            it.setRollNumberAttrs(
                textColor, animDuration, textSize, letterSpacing,
                fontSize, minDigits, maxDigits, tf
            )
        }
        tvMinute = findViewById<RollNumberView>(R.id.tv_minute).also {
            it.setRollNumberAttrs(
                textColor, animDuration, textSize, letterSpacing,
                fontSize, minDigits, maxDigits, tf
            )
        }
        tvSecond = findViewById<RollNumberView>(R.id.tv_second).also {
            it.setRollNumberAttrs(
                textColor, animDuration, textSize, letterSpacing,
                fontSize, minDigits, maxDigits, tf
            )
        }

        tvDividerDayHour = findViewById<TextView>(R.id.tv_divider_day_hour).also {
            it.setTextColor(textColor)
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            it.typeface = tf
        }
        tvDividerHourMinute = findViewById<TextView>(R.id.tv_divider_hour_minute).also {
            it.setTextColor(textColor)
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            it.typeface = tf
        }
        tvDividerMinuteSecond = findViewById<TextView>(R.id.tv_divider_minute_second).also {
            it.setTextColor(textColor)
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            it.typeface = tf
        }
    }

    /**
     * Each unit is found by subtracting the larger units already counted. For example, 90,061,000
     * ms gives day 1, hour 25 − 24 = 1, minute 1501 − 1440 − 60 = 1 and second 90061 − 86400 −
     * 3600 − 60 = 1.
     */
    internal fun setTimeMillis(millis: Long) {
        val day = millis / ONE_DAY
        val hour = millis / ONE_HOUR - day * 24
        val minute = millis / ONE_MINUTE - day * 24 * 60 - hour * 60
        val second = millis / ONE_SECOND - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60

        // Only the first call after startCountDown skips scrolling, so the initial value is set
        // directly and every later tick scrolls.
        val needScroll = if (firstCountDown) {
            firstCountDown = false
            false
        } else {
            true
        }
        fillTimeUnitText(TIME_UNIT_DAY, day, needScroll, tvDay, tvDividerDayHour)
        fillTimeUnitText(TIME_UNIT_HOUR, hour, needScroll, tvHour, tvDividerHourMinute)
        fillTimeUnitText(TIME_UNIT_MINUTE, minute, needScroll, tvMinute, tvDividerMinuteSecond)
        fillTimeUnitText(TIME_UNIT_SECOND, second, needScroll, tvSecond)
    }

    private fun fillTimeUnitText(
        timeUnit: Int, value: Long, needScroll: Boolean, rollNumberView: RollNumberView,
        tvDivider: TextView? = null,
    ) {
        // This relies on the unit constants rising from second to day. With the default minute
        // limit, day, hour and their dividers are hidden, and their amounts are not added into the
        // minutes, so 90 minutes shows as 30 and 00.
        if (maxTimeUnit >= timeUnit) {
            rollNumberView.visibility = View.VISIBLE
            tvDivider?.visibility = View.VISIBLE
            // 个位数补零
            rollNumberView.setText(if (value < 10) "0$value" else "$value", needScroll)
        } else {
            rollNumberView.visibility = View.GONE
            tvDivider?.visibility = View.GONE
        }
    }

    /**
     * The new limit takes effect on the next setTimeMillis call; views keep their current
     * visibility until then.
     */
    fun setMaxShowTimeUnit(timeUnit: Int) {
        maxTimeUnit = timeUnit
    }

    fun startCountDown(timeMillis: Long) {
        // Cancelling first stops an earlier timer from writing to the same views. Resetting the
        // flag makes the new run's first tick skip scrolling.
        cancelCountDown()

        firstCountDown = true
        // The tick interval is one second, and the remaining milliseconds, not the elapsed time,
        // go to setTimeMillis.
        countDownTimer = object : CountDownTimer(timeMillis, ONE_SECOND) {
            override fun onTick(remainMillis: Long) {
                setTimeMillis(remainMillis)
            }

            override fun onFinish() {
                onCountDownTimerListener?.onFinish()
            }

        }.also { it.start() }
    }

    fun cancelCountDown() {
        countDownTimer?.cancel()
    }

    companion object {
        /**
         * Larger units have larger numbers because fillTimeUnitText shows a unit only when
         * maxTimeUnit is at least its value.
         */
        const val TIME_UNIT_SECOND = 1
        const val TIME_UNIT_MINUTE = 2
        const val TIME_UNIT_HOUR = 3
        const val TIME_UNIT_DAY = 4

        /**
         * The millisecond length of each unit is built from the one below it, and setTimeMillis
         * uses these lengths to split the remaining time.
         */
        const val ONE_SECOND = 1000L
        const val ONE_MINUTE = 60 * ONE_SECOND
        const val ONE_HOUR = 60 * ONE_MINUTE
        const val ONE_DAY = 24 * ONE_HOUR
    }

    interface OnCountDownTimerListener {
        fun onRemain(millisUntilFinished: Long)
        fun onFinish()
    }
}
