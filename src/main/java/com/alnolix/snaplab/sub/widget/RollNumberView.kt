/*
 * Draws a numeric string as a row of fixed-width digit slots and animates a vertical roll whenever
 * the value changes. setText or the constructor stores the new string and calls startAnim, which
 * builds the roll sequences, picks the travel distance and runs a ValueAnimator that writes its
 * value into currentMoveY. Each animation frame invalidates, and onDraw then offsets every rolling
 * slot by that shared value. In MODE_CHANGE_FROM_FRONT only slots whose character differs from the
 * previous string slide between the old and new digit; in the two wheel modes each slot scrolls
 * through a cached digit sequence before settling. onMeasure sizes the view to one row of text.
 */
package com.alnolix.snaplab.sub.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import com.alnolix.snaplab.R
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.random.Random

class RollNumberView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        private const val TAG: String = "RollNumberView"

        // 上滚动
        const val DIRECTION_UP = 0

        // 下滚动
        const val DIRECTION_DOWN = 1

        // 随机数字滚动到目标数字
        const val MODE_WHEEL_RANDOM = 0

        // 从0按顺序滚动到目标数字
        const val MODE_WHEEL_SEQUENCE = 1

        // 只滚动与旧值不同的数字
        const val MODE_CHANGE_FROM_FRONT = 2

        // 填充模式
        const val FILL = 0

        // 空心模式
        const val STROKE = 1

        // 填充模式加空心模式
        const val FILL_AND_STROKE = 2
    }

    /**
     * Every slot is as wide as this character, so slot i starts at paddingLeft + numberPaddingLeft
     * + i × width("4") whatever digit is drawn, and onMeasure uses the same width per digit.
     */
    private val maxWidthNum = "4" // 宽度最大的数字字符

    private var numPaint = Paint() // num画笔

    private var allNumbers: String? = "" // 总的文字数字

    /**
     * Only setText updates it, and only MODE_CHANGE_FROM_FRONT reads it to decide which slots
     * slide.
     */
    private var oldAllNumbers: String? = "" // 上一次的文字数字

    private var duration: Long = 1000

    private var direction: Int = 0

    private var numTextSize: Float = 50f

    private var textStrokeWidth: Float = 5f // 描边宽度

    @ColorInt
    private var numTextColor: Int = Color.DKGRAY // 字体颜色

    /**
     * In the wheel modes getRandomsStr overwrites this: sequence mode sets it to the largest digit
     * plus one, and random mode raises it to size × 2 + 4 when it is below twice the digit count.
     */
    private var rollRandomMaxCount = 10 // 最大滚动数

    private var numberPaddingLeft: Float = 0F

    private var numberPaddingRight: Float = 0F

    private var isAnimator = true // 是否轮询数字

    private var style = 0

    /**
     * Never reassigned in this class, so it adds 0 to every height and baseline computed from it.
     */
    private var borderPadding = 0

    /**
     * Maps a slot index to its roll sequence so each frame reuses the same random digits;
     * startAnim clears it before new ones are built.
     */
    private var rollNumberRecords = hashMapOf<Int, String>()

    private var mode = MODE_CHANGE_FROM_FRONT

    /**
     * Vertical offset shared by the animator, which writes it on each frame, and drawCenterText,
     * which adds it to the y of rolling digits.
     */
    private var currentMoveY: Float = 0F

    private var rollAnimator: ValueAnimator? = null

    /**
     * Holds the sequence that startAnim uses for the travel distance, then is overwritten with
     * each slot's own sequence while drawing in the wheel modes.
     */
    private var rollNumbersChar: CharArray = charArrayOf()

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RollNumberView)

        // Read as an int and widened; ValueAnimator.duration takes it in milliseconds.
        duration = array.getInt(R.styleable.RollNumberView_roll_duration, duration.toInt()).toLong()

        rollRandomMaxCount =
            array.getInt(R.styleable.RollNumberView_roll_random_max_count, rollRandomMaxCount)

        allNumbers = array.getString(R.styleable.RollNumberView_roll_all_number) ?: ""

        numTextSize = array.getDimension(R.styleable.RollNumberView_roll_text_size, numTextSize)

        numTextColor =
            array.getColor(R.styleable.RollNumberView_roll_text_color, Color.DKGRAY)

        textStrokeWidth =
            array.getDimension(R.styleable.RollNumberView_roll_text_stroke_width, textStrokeWidth)

        style = array.getInt(R.styleable.RollNumberView_roll_paint_style, style)

        numberPaddingLeft =
            array.getDimension(R.styleable.RollNumberView_roll_padding_left, numberPaddingLeft)

        numberPaddingRight =
            array.getDimension(R.styleable.RollNumberView_roll_padding_right, numberPaddingRight)

        direction = array.getInt(R.styleable.RollNumberView_roll_direction, direction)

        isAnimator = array.getBoolean(R.styleable.RollNumberView_roll_isAnimator, isAnimator)

        mode = array.getInt(R.styleable.RollNumberView_roll_mode, mode)

        val typefaceStyle = array.getInt(R.styleable.RollNumberView_roll_typeFace_style, 0)

        val typefaceFamily =
            Typeface.create(Typeface.DEFAULT, typefaceStyle)

        array.recycle()

        numPaint.let {
            it.isAntiAlias = true
            it.color = numTextColor
            it.textSize = numTextSize
            it.typeface = typefaceFamily
            it.strokeWidth = textStrokeWidth
            // Unknown style values fall back to FILL.
            it.style = when (style) {
                FILL -> {
                    Paint.Style.FILL
                }
                STROKE -> {
                    Paint.Style.STROKE
                }
                FILL_AND_STROKE -> {
                    Paint.Style.FILL_AND_STROKE
                }
                else -> {
                    Paint.Style.FILL
                }
            }
        }

        // Runs before any layout, so an empty or non-numeric initial value makes startAnim return
        // without animating.
        if (isAnimator) {
            startAnim()
        }
    }

    /**
     * Applies paint and roll settings at runtime but only redraws, so a new text size does not
     * resize the view until the next requestLayout, and a new mode or direction takes effect at
     * the next startAnim.
     */
    fun setRollNumberAttrs(
        numberTextColor: Int,
        rollDuration: Int,
        numberTextSize: Float,
        textStrokeWidth: Float,
        rollDirection: Int,
        rollMode: Int,
        textPaintStyle: Int,
        typeface: Typeface
    ) {
        numPaint.color = numberTextColor

        numPaint.textSize = numberTextSize

        numPaint.typeface = typeface

        numPaint.strokeWidth = textStrokeWidth

        mode = rollMode

        direction = rollDirection

        duration = rollDuration.toLong()

        numPaint.style = when (textPaintStyle) {
            FILL -> {
                Paint.Style.FILL
            }
            STROKE -> {
                Paint.Style.STROKE
            }
            FILL_AND_STROKE -> {
                Paint.Style.FILL_AND_STROKE
            }
            else -> {
                Paint.Style.FILL
            }
        }

        invalidate()
    }

    /**
     * Only stores the flag; it neither starts nor cancels an animation, and setText replaces it
     * with its own argument.
     */
    fun setAnimator(isAnimator: Boolean) {
        this.isAnimator = isAnimator
    }

    fun setText(numbers: String? = "", isAnimator: Boolean = true) {
        // An identical string is ignored, so repeating a value neither restarts the roll nor
        // overwrites oldAllNumbers.
        if (numbers == allNumbers) {
            return
        }
        // Width depends on the digit count, so the view is remeasured for the new string.
        requestLayout()
        if (oldAllNumbers != allNumbers) {
            oldAllNumbers = allNumbers
        }
        allNumbers = numbers
        this.isAnimator = isAnimator
        if (isAnimator) {
            startAnim()
        } else {
            rollAnimator?.cancel()
            // Without animation the offset jumps to the end position. In MODE_CHANGE_FROM_FRONT
            // going up, the new digit sits one row below the old one, so -getMeasureY() brings it
            // onto the baseline; in every other case 0 already shows the final digits.
            currentMoveY = if (mode == MODE_CHANGE_FROM_FRONT && direction == DIRECTION_UP) -getMeasureY() else 0F
        }
        invalidate()
    }

    /**
     * Places each character in its slot and picks its y from the mode, the direction and
     * currentMoveY.
     */
    private fun drawCenterText(canvas: Canvas?) {
        if (allNumbers == null) {
            return
        }
        val numbers = allNumbers!!.toCharArray()
        if (mode == MODE_CHANGE_FROM_FRONT) {
            val oldNumberArr = if (oldAllNumbers != null) {
                oldAllNumbers!!.toCharArray() ?: charArrayOf(' ')
            } else {
                charArrayOf(' ')
            }

            // Half the full font box minus its bottom, plus half a row, puts the baseline where
            // the glyph box is centred in the row height.
            val topY = (getTextHeight(numPaint) / 2) - numPaint.fontMetrics.bottom

            val bottomY = getMeasureY() / 2

            val baseLine = topY + bottomY

            for (i in numbers.indices) {
                val num = numbers[i].toString()
                val moveX =
                    paddingLeft + numberPaddingLeft + (numPaint.measureText(maxWidthNum) * i)
                // A slot rolls only if the old string had a character at that index and it
                // differs; extra new digits and unchanged ones are drawn still. Example: "129"
                // after "139" rolls only slot 1.
                if (i < oldNumberArr.size && numbers[i] != oldNumberArr[i]) {
                    // Going up, the old digit starts on the baseline and the new one waits one row
                    // below, and the animation from 0 to -getMeasureY() lifts both by a row. Going
                    // down the order is swapped and the offset runs from -getMeasureY() to 0.
                    if (direction == DIRECTION_UP) {
                        canvas?.drawText(oldNumberArr[i].toString(), moveX, baseLine + currentMoveY, numPaint)
                        canvas?.drawText(num, moveX, (getMeasureY() * 1) + baseLine + currentMoveY, numPaint)
                    } else {
                        canvas?.drawText(num, moveX, baseLine + currentMoveY, numPaint)
                        canvas?.drawText(oldNumberArr[i].toString(), moveX, (getMeasureY() * 1) + baseLine + currentMoveY, numPaint)
                    }
                } else {
                    canvas?.drawText(
                        num, moveX, baseLine, numPaint
                    )
                }
            }
        } else {
            // Non-numeric text, or a disabled animation, is drawn static with the baseline
            // realHeight below the top padding.
            if (!isAnimator || !isNumber(allNumbers!!)) {
                val bottomY =
                    borderPadding + getRealHeight().toFloat() + paddingTop

                for (i in numbers.indices) {
                    val num = numbers[i]
                    val moveX = paddingLeft + numberPaddingLeft + (numPaint.measureText(maxWidthNum) * i)
                    canvas?.drawText(numbers, i, 1, moveX, bottomY, numPaint)
                }
            } else {
                val bottomY =
                    getRealHeight().toFloat() + paddingTop + borderPadding

                for (i in allNumbers!!.indices) {
                    val num = allNumbers!![i]
                    // Each slot gets its own sequence; getRandomsStr builds it once per animation
                    // and returns the stored copy on later frames.
                    val numbersTemp =
                        getRandomsStr(i, num, numbers.size).toCharArray()
                    if (!numbersTemp.contentEquals(rollNumbersChar)) {
                        rollNumbersChar = numbersTemp
                    }
                    val moveX = paddingLeft + numberPaddingLeft + (numPaint.measureText(maxWidthNum) * i)

                    for (j in rollNumbersChar.indices) {
                        val char = rollNumbersChar[j]
                        when (direction) {
                            DIRECTION_UP -> {
                                // Char j sits j rows below the baseline, so as currentMoveY falls
                                // each following char rises into view. Once the offset reaches
                                // (length − 1) rows, this slot's last char has arrived and only
                                // the target digit is drawn. Shorter sequences therefore settle
                                // earlier: in sequence mode for "305", slot "3" ("0123") settles
                                // at 3 rows while the travel is 5 rows.
                                if (abs(getMeasureY() * (rollNumbersChar.size - 1)) <= abs(currentMoveY)) {
                                    canvas?.drawText(num.toString(), moveX, bottomY, numPaint)
                                    break
                                }
                                canvas?.drawText(rollNumbersChar, j, 1, moveX, bottomY + j * (getMeasureY()) + currentMoveY, numPaint)
                            }
                            DIRECTION_DOWN -> {
                                // Going down, the chars are stacked upward from a base shifted by
                                // (rollRandomMaxCount − 1) rows, and the slot settles once that
                                // shift plus currentMoveY reaches its own length − 1 rows.
                                if (abs(getMeasureY() * (rollNumbersChar.size - 1)) <= getMeasureY() * (rollRandomMaxCount - 1) + currentMoveY) {
                                    canvas?.drawText(num.toString(), moveX, bottomY, numPaint)
                                    break
                                }
                                canvas?.drawText(rollNumbersChar, j, 1, moveX, bottomY - j * (getMeasureY()) + (getMeasureY() * (rollRandomMaxCount - 1)) + currentMoveY, numPaint)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * save/restore keeps canvas state changes made while drawing the digits from reaching later
     * drawing.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        drawCenterText(canvas)
        canvas.restore()
    }

    /**
     * For an all-digit string, returns as many "4"s as there are characters, so the measured width
     * matches the fixed slot layout; any other string is measured as is, and null becomes an empty
     * string.
     */
    private fun getMaxWidth(nums: String?): String {
        var maxWidthNumStr: String = nums ?: ""
        if (isNumber(maxWidthNumStr)) {
            val sb = StringBuilder()
            for (i in maxWidthNumStr.indices) {
                @Suppress("UNUSED_VARIABLE")
                val num = maxWidthNumStr[i]
                sb.append(maxWidthNum)
            }
            maxWidthNumStr = sb.toString()
        }
        return maxWidthNumStr
    }

    /**
     * Returns the roll sequence for one slot, ending on the target digit num. Sequence mode counts
     * from 0 up to num, so '3' gives "0123". Random mode emits '0', then random digits, then num,
     * with rollRandomMaxCount − 2 × (size − index) + 1 chars before num. With size 3 and
     * rollRandomMaxCount 10, slot 0 gets 6 chars and slot 2 gets 10, so later slots roll longer.
     * MODE_CHANGE_FROM_FRONT leaves the builder empty.
     */
    private fun getRandomsStr(index: Int, num: Char, size: Int): String {
        var numStr: String? = rollNumberRecords[index]
        // Empty results are not treated as cached, so they are rebuilt on each call.
        if (!TextUtils.isEmpty(numStr)) {
            return numStr ?: "01234567"
        }
        val sb = StringBuffer()
        when (mode) {
            MODE_WHEEL_SEQUENCE -> {
                val numbers = allNumbers ?: "0"
                rollRandomMaxCount = getMaxNum(numbers) + 1
                // num must be an ASCII digit here; both callers reach this only after isNumber has
                // passed.
                val maxNum = num.toString().toInt()
                for (i in 0..maxNum) {
                    sb.append(i)
                }
            }
            MODE_WHEEL_RANDOM -> {
                if (rollRandomMaxCount < size * 2) {
                    rollRandomMaxCount = size * 2 + 4
                }
                for (i in 0..rollRandomMaxCount - (size - index) * 2) {
                    if (i == 0) {
                        sb.append(0)
                    } else {
                        sb.append((0..9).random())
                    }
                }
                sb.append(num)
            }
        }
        numStr = sb.toString()
        rollNumberRecords[index] = numStr
        return sb.toString()
    }

    /**
     * Largest single digit in the string, ignoring non-digit characters; 0 for empty input.
     */
    private fun getMaxNum(moneyText: String): Int {
        var maxNum = 0

        for (i in moneyText.indices) {
            val num = moneyText[i].toString()
            if (isNumber(num)) {
                val tempInt = num.toInt()
                if (tempInt > maxNum) {
                    maxNum = tempInt
                }
            }
        }
        return maxNum
    }

    private fun convertIntToChar(v: Int): CharArray {
        val str = v.toString()
        return str.toCharArray()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val ws = MeasureSpec.getMode(widthMeasureSpec)
        val hs = MeasureSpec.getMode(heightMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        val textWidth = numPaint.measureText(getMaxWidth(allNumbers))
        val textHeight = getMeasureY().toInt()

        val paddingHorizontal = paddingLeft + paddingRight + numberPaddingLeft + numberPaddingRight

        // Any AT_MOST axis is sized to the content: width to the slot text plus both padding
        // pairs, height to one row. An axis whose spec is not AT_MOST keeps its spec size only
        // while the other axis is AT_MOST; if neither is, both are replaced by the content size.
        if (ws == MeasureSpec.AT_MOST && hs == MeasureSpec.AT_MOST) {
            // 解析控件宽高
            width = (textWidth + paddingHorizontal).toInt()
            height = textHeight
        } else if (ws == MeasureSpec.AT_MOST) {
            // 解析控件宽
            width = (textWidth + paddingHorizontal).toInt()
        } else if (hs == MeasureSpec.AT_MOST) {
            // 解析控件高
            height = textHeight
        } else {
            // 解析控件宽高
            width = (textWidth + paddingHorizontal).toInt()
            height = textHeight
        }
        setMeasuredDimension(width, height)
    }

    /**
     * Cancels any running roll and starts a new one, clearing the sequence cache first so fresh
     * random digits are drawn.
     */
    private fun startAnim() {
        rollNumberRecords.clear()
        if (!isNumber(allNumbers)) {
            return
        }
        if (mode != MODE_CHANGE_FROM_FRONT) {
            if (allNumbers != null) {
                val numbers = allNumbers!!.toCharArray()
                if (numbers.isNotEmpty()) {
                    // The sequence is built at index numbers.size, one past the last slot, with
                    // the largest digit as target. In random mode that index yields the longest
                    // sequence, and its length sets how far the animation travels. Example: "305"
                    // in sequence mode yields "012345", a travel of 5 rows.
                    val numbersTemp =
                        getRandomsStr(numbers.size, convertIntToChar(getMaxNum(allNumbers!!))[0], numbers.size).toCharArray()
                    if (!numbersTemp.contentEquals(rollNumbersChar)) {
                        rollNumbersChar = numbersTemp
                    }
                }
            }
        }

        rollAnimator?.cancel()
        val animator = ValueAnimator()
        rollAnimator = animator
        val topY: Float
        val bottomY: Float

        // In MODE_CHANGE_FROM_FRONT the travel is exactly one row; otherwise it is one row less
        // than the sequence length. Up runs from 0 downward, down runs from the negative end back
        // to 0.
        if (direction == DIRECTION_UP) {
            topY = 0F
            bottomY = when (mode) {
                MODE_CHANGE_FROM_FRONT -> {
                    -getMeasureY()
                }
                else -> {
                    -(rollNumbersChar.size - 1) * getMeasureY()
                }
            }
        } else {
            bottomY = 0F
            topY = when (mode) {
                MODE_CHANGE_FROM_FRONT -> {
                    -getMeasureY()
                }
                else -> {
                    -(rollNumbersChar.size - 1) * getMeasureY()
                }
            }
        }

        animator.setFloatValues(topY, bottomY)

        // The roll slows toward its end as the digits settle.
        animator.interpolator = DecelerateInterpolator()

        animator.duration = duration

        animator.addUpdateListener { valueAnimator ->
            currentMoveY = valueAnimator.animatedValue as Float
            invalidate()
        }
        animator.start()
    }

    /**
     * Height of one row: text height plus vertical padding plus twice the border padding; every
     * roll step moves by this amount.
     */
    private fun getMeasureY(): Float = getRealHeight().toFloat() + paddingTop + paddingBottom + 2 * borderPadding

    private fun getRealHeight() = getTextMaxHeight(numPaint)

    /**
     * Ascent is negative, so descent − ascent is the positive height of the glyph area.
     */
    private fun getTextMaxHeight(paint: Paint): Float {
        @Suppress("SpellCheckingInspection")
        val fm = paint.fontMetrics
        return fm.descent - fm.ascent
    }

    /**
     * Spans the full font box from top to bottom; MODE_CHANGE_FROM_FRONT uses it to centre the
     * baseline.
     */
    private fun getTextHeight(paint: Paint): Float {
        val fontMetrics: Paint.FontMetrics = paint.fontMetrics
        return fontMetrics.bottom - fontMetrics.top
    }

    /**
     * True only for a non-empty string of ASCII digits 0–9; signs, separators and decimal points
     * make it false.
     */
    private fun isNumber(str: String?): Boolean = if (TextUtils.isEmpty(str)) {
        false
    } else {
        val compile = Pattern.compile("[0-9]*")
        val isNum = compile.matcher(str)
        isNum.matches()
    }
}
