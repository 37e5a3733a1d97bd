/*
 * A clickable age tile that shows a number and switches between a normal and a selected look.
 * Construction inflates the item layout, caches its four child views and reads the starting age
 * from XML. After that, selectItem and unselectItem swap which background is visible and recolor
 * both labels, tracking the state in itemSelected.
 */
package com.alnolix.snaplab.effect.widget;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import faceapp.snaplab.magikoly.ai.android.R;

public final class AgeSelectItemView extends ConstraintLayout {

	/**
	 * Default age, replaced in init by the first attribute of the AgeSelectItemView styleable,
	 * which itself falls back to 10.
	 */
	private int age = 10;
	/**
	 * Both colors start as white and are replaced from color resources in init before any
	 * selection call can use them.
	 */
	private int normalTextColor = Color.WHITE;
	private int selectTextColor = Color.WHITE;

	private boolean itemSelected;

	private View viewNormalBg;
	private View viewSelectedBg;
	private TextView tvAge;
	private TextView tvYearsOld;

	public final boolean getItemSelected() {
		return this.itemSelected;
	}

	public final int getAge() {
		return age;
	}

	/**
	 * Needs init to have run first, because it writes to tvAge.
	 */
	public final void setAge(final int age) {
		this.age = age;
		tvAge.setText(String.valueOf(age));
	}

	public final void selectItem() {
		// Repeated calls are no-ops, so selecting an already selected tile does not redo the view
		// updates.
		if (this.itemSelected) {
			return;
		}
		this.itemSelected = true;
		viewNormalBg.setVisibility(View.INVISIBLE);
		viewSelectedBg.setVisibility(View.VISIBLE);
		tvAge.setTextColor(selectTextColor);
		tvYearsOld.setTextColor(selectTextColor);
	}

	public final void unselectItem() {
		// itemSelected starts false, so calling this on a fresh tile returns here and leaves the
		// layout's own colors and backgrounds; normalTextColor is only applied after a select
		// followed by an unselect.
		if (!this.itemSelected) {
			return;
		}
		this.itemSelected = false;
		viewNormalBg.setVisibility(View.VISIBLE);
		viewSelectedBg.setVisibility(View.INVISIBLE);
		tvAge.setTextColor(normalTextColor);
		tvYearsOld.setTextColor(normalTextColor);
	}

	public AgeSelectItemView(final android.content.Context context) {
		super(context);
		init(context, (AttributeSet) null);
	}

	public AgeSelectItemView(final android.content.Context context,
													 final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AgeSelectItemView(final android.content.Context context,
													 final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public AgeSelectItemView(final android.content.Context context,
													 final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	private final void init(final android.content.Context context,
													final AttributeSet attrs) {
		setClickable(true);
		normalTextColor = ContextCompat.getColor(context, R.color.main_text_color);
		selectTextColor = ContextCompat.getColor(context, R.color.second_text_color);
		// Inflation must come before the lookups below and before setAge, which writes to tvAge.
		LayoutInflater.from(context).inflate(R.layout.layout_age_select_item, this);
		View v = findViewById(R.id.view_normal_bg);
		this.viewNormalBg = v;
		v = findViewById(R.id.view_selected_bg);
		this.viewSelectedBg = v;
		v = findViewById(R.id.tv_age);
		this.tvAge = (TextView) v;
		v = findViewById(R.id.tv_years_old);
		this.tvYearsOld = (TextView) v;
		TypedArray array = context.obtainStyledAttributes(attrs, com.alnolix.snaplab.R.styleable.AgeSelectItemView);
		// Index 0 is the first attribute in the styleable; with the null attrs from the
		// one-argument constructor this yields the default of 10.
		this.setAge(array.getInt(0, 10));
		array.recycle();
	}

	public void _$_clearFindViewByIdCache() {
;
	}
}
