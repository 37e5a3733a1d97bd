/*
 * A selectable list-style item that inflates its own layout and shows an age number beside a
 * "years old" label. Selecting it swaps which of two background views is visible and recolours
 * both labels, and unselecting reverses that. The age comes from the first attribute of the view's
 * styleable set, defaults to 10, and can be changed with setAge.
 */
package com.alnolix.snaplab.effect.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

class AgeSelectItemView : ConstraintLayout {

    //代表属性的数值
    private var age = 10
    /**
     * Starts false, so calling unselectItem before selectItem returns early and changes nothing.
     */
    var itemSelected = false
        private set

    private lateinit var tvAge: TextView
    private lateinit var tvYearsOld: TextView
    private lateinit var viewNormalBg: View
    private lateinit var viewSelectedBg: View
    /**
     * Both colours are placeholders until init resolves them from resources, which happens before
     * any select or unselect call can use them.
     */
    private var normalTextColor = -1
    private var selectTextColor = -1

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

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    /**
     * Every constructor calls this. The child lookups must come before setAge, because setAge
     * writes to tvAge, and reading a lateinit field before it is assigned throws.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        this.isClickable = true
        normalTextColor = ContextCompat.getColor(context, com.alnolix.snaplab.R.color.main_text_color)
        selectTextColor = ContextCompat.getColor(context, com.alnolix.snaplab.R.color.second_text_color)
        LayoutInflater.from(context).inflate(com.alnolix.snaplab.R.layout.layout_age_select_item, this)
        viewNormalBg = findViewById(com.alnolix.snaplab.R.id.view_normal_bg)
        viewSelectedBg = findViewById(com.alnolix.snaplab.R.id.view_selected_bg)
        tvAge = findViewById(com.alnolix.snaplab.R.id.tv_age)
        tvYearsOld = findViewById(com.alnolix.snaplab.R.id.tv_years_old)
        val typeArray = context.obtainStyledAttributes(
            attrs,
            com.alnolix.snaplab.R.styleable.AgeSelectItemView
        )
        // Reads index 0 of the styleable array with 10 as the fallback, so a missing attribute or
        // null attrs gives 10. The array is recycled right after this single read.
        setAge(typeArray.getInt(0, 10))
        typeArray.recycle()
    }

    /**
     * Changes only the stored value and the shown text. The selection state and colours stay as
     * they are.
     */
    fun setAge(age: Int) {
        this.age = age
        tvAge.text = "$age"
    }

    fun getAge(): Int = age
    fun selectItem() {
        // Returning early makes repeated calls do nothing, so the views are not updated again.
        if (itemSelected) {
            return
        }
        itemSelected = true
        viewNormalBg.visibility = View.INVISIBLE
        viewSelectedBg.visibility = View.VISIBLE
        tvAge.setTextColor(selectTextColor)
        tvYearsOld.setTextColor(selectTextColor)
    }

    fun unselectItem() {
        // Same guard as selectItem: the views are reset only on a real change from selected to
        // unselected.
        if (!itemSelected) {
            return
        }
        itemSelected = false
        viewNormalBg.visibility = View.VISIBLE
        viewSelectedBg.visibility = View.INVISIBLE
        tvAge.setTextColor(normalTextColor)
        tvYearsOld.setTextColor(normalTextColor)
    }
}
