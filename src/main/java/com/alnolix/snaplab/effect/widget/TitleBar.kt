/*
 * Builds a title bar by inflating layout_title_bar into itself, showing a title and optional
 * subtitle and passing back-button clicks to a Listener. Every constructor runs init, which binds
 * the text views that setTitle and hideTitle need. A boolean XML attribute can hide the title from
 * the start, and a later setTitle shows it again.
 */
package com.alnolix.snaplab.effect.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnolix.snaplab.R

class TitleBar : ConstraintLayout {

    private lateinit var tvTitle: TextView
    private lateinit var tvSubTitle: TextView

    interface Listener {
        fun onClickBack()
    }

    /**
     * When this is null, back clicks do nothing.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    constructor(context: Context) : super(context) { init(context) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context, attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(context, attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) { init(context, attrs) }

    private fun init(context: Context, attrs: AttributeSet? = null) {
        // Attaching to this view adds the inflated children directly to it, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true)
        tvTitle = findViewById(R.id.tv_title)
        tvSubTitle = findViewById(R.id.tv_sub_title)
        // This reads this view's XML attributes; a missing value
        // defaults to showing the title.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        val showTitle = typedArray.getBoolean(0, true)
        typedArray.recycle()
        // The listener is read at click time, so setListener can be called before or after
        // inflation.
        findViewById<View>(R.id.iv_back).setOnClickListener { listener?.onClickBack() }
        if (!showTitle) {
            hideTitle()
        }
    }

    /**
     * The title is always made visible, even after hideTitle; a null or blank subtitle hides the
     * subtitle view, so setTitle("A", " ") shows only "A".
     */
    fun setTitle(title: String, subTitle: String? = null) {
        tvTitle.visibility = View.VISIBLE
        tvTitle.text = title
        if (subTitle.isNullOrBlank()) {
            tvSubTitle.visibility = View.GONE
        } else {
            tvSubTitle.visibility = View.VISIBLE
            tvSubTitle.text = subTitle
        }
    }

    /**
     * Hides both text views while the back button stays visible.
     */
    fun hideTitle() {
        tvTitle.visibility = View.GONE
        tvSubTitle.visibility = View.GONE
    }
}
