/*
 * Draws one line of text as fixed-width columns and, for text made only of digits, animates it as
 * rolling digits driven by one shared scroll offset. The constructor reads styled attributes into
 * the paint and, when animation is on, calls startAnimation. startAnimation picks the scroll range
 * and runs a decelerating ValueAnimator whose updates store scrollOffset and redraw. onDraw then
 * places each column from that offset: mode 2 slides changed characters between nextText and text
 * by one row, while modes 0 and 1 scroll a per-column strip from buildDigits that stays cached
 * until the next startAnimation. onMeasure and onDraw share the same row height and column width.
 */
package com.alnolix.snaplab.sub.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alnolix.snaplab.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class RollNumberView extends View {
	
	public static final int ZERO;
	
	public Paint paint;
	public String text = "";
	/**
	 * Used only by mode 2: characters that differ from text at the same position roll between the
	 * two; positions past the end of nextText stay still.
	 */
	public String nextText = "";
	/**
	 * startAnimation sets this to the longest strip so its length fixes the animation range;
	 * onDraw then overwrites it with each column's strip in turn.
	 */
	public char[] currentChars;
	public long duration;
	/**
	 * 0 makes the offset run from 0 to a negative value; any other value runs the same range in
	 * reverse.
	 */
	public int direction;
	/**
	 * extraLeft shifts every column right, and both extras widen the measured width on top of the
	 * padding.
	 */
	public float extraLeft;
	public float extraRight;
	public int textColor;
	public float strokeWidth;
	public float textSize;

	public int styleIndex;
	
	/**
	 * Written by the animator on each frame; it starts or ends at 0 and is never positive.
	 */
	public float scrollOffset;
	private ValueAnimator rollAnimator;
	/**
	 * Base row count for mode 0 strips; buildDigits raises it when the text is long, and mode 1
	 * replaces it with the largest digit plus one.
	 */
	public int digitCount;
	/**
	 * Column index to strip; because it is cleared only in startAnimation, every redraw of one
	 * roll reuses the same random digits.
	 */
	public HashMap<Integer, String> cache;
	public int mode;
	public boolean animate;
	/**
	 * Every column is as wide as this glyph when measuring and drawing, so columns do not shift as
	 * digits change.
	 */
	public final String maxWidthDigit;

	/**
	 * Skips non-digits and returns the largest digit, or 0 if there is none; "1729" gives 9, so
	 * the result always fits in one character.
	 */
	public final int findMaxDigit(String text) {
		int max = 0;
		for (char s : text.toCharArray()) {
			String str = String.valueOf(s);
			if (isNumeric(str)) {
				int i = Integer.parseInt(str);
				if (i > max) {
					max = i;
				}
			}
		}
		return max;
	}


	public final String buildDigits(int index, char c, int length) {
		String result = cache.get(index);
		// An empty cached strip counts as a miss and is rebuilt.
		if (!TextUtils.isEmpty(result)) {
			String str = result;
			if (result == null) {
				str = "01234567";
			}
			return str;
		}
		
		StringBuffer sb = new StringBuffer();
		if (mode == 0) {
			// Two rows per column are needed; below that digitCount becomes twice the length plus
			// 4, so length 4 with digitCount 6 gives 12.
			int minCount = length * 2;
			if (digitCount < minCount) {
				digitCount = minCount + 4;
			}

			// random digits roll by before the target digit of this column
			int last = digitCount - (length - index) * 2;
			for (int i = 0; i <= last; ++i) {
				if (i == 0) {
					sb.append(0);
				} else {
					sb.append(RangesKt.random(new IntRange(0, 9), Random.Default));
				}
			}

			sb.append(c);
		} else if (mode == 1) {
			String str = text;
			if (text == null) {
				str = "0";
			}
			// Mode 1 counts up from zero to the target, so '3' gives "0123"; c must be a digit,
			// which both callers ensure by checking isNumeric on text first.
			digitCount = findMaxDigit(str) + 1;
			int digit = Integer.parseInt(String.valueOf(c));

			for (int i = 0; i <= digit; i++) {
				sb.append(i);
			}
		}
		cache.put(index, sb.toString());
		String str = sb.toString();

		return str;
	}

	/**
	 * True only for a non-empty run of ASCII digits: null, "" and "12a" give false.
	 */
	public final boolean isNumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		} else {
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(str);
			return isNum.matches();
		}
	}


	/**
	 * Writes colour, size, typeface, stroke and style (1 STROKE, 2 FILL_AND_STROKE, anything else
	 * FILL) straight to the paint; strips, cache and any running roll are left as they are, so
	 * call startAnimation to roll again.
	 */
	public final void configure(int textColor, int duration, float textSize, float strokeWidth, int direction, int mode, int styleIndex, Typeface typeface) {
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(typeface);
		paint.setStrokeWidth(strokeWidth);

		this.mode = mode;
		this.direction = direction;
		this.duration = (long) duration;
		switch (styleIndex) {
			case 1:
				paint.setStyle(Paint.Style.STROKE);
				break;
			case 2:
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				break;
			case 0:
			default:
				paint.setStyle(Paint.Style.FILL);
				break;
		}

		invalidate();
	}
	
	public final void startAnimation() {
		cache.clear();
		// The digit check covers every mode, so non-numeric text never animates, even in mode 2.
		if (!isNumeric(text)) {
			return;
		}

		char[] abcs;
		if (mode != 2) {
			if (text != null && (abcs = text.toCharArray()).length != 0) {
				String str = text;
				final int length = abcs.length;
				String tempStr = String.valueOf(findMaxDigit(str));
				char[] chars = tempStr.toCharArray();
				// Passing the text length as the column index, one past the last column, makes
				// this the longest mode 0 strip, so every real column settles before the animation
				// ends; length 3 with digitCount 10 gives 12 characters.
				String cs = buildDigits(length, chars[0], abcs.length);
				char[] chars2 = cs.toCharArray();
				if (!Arrays.equals(chars2, currentChars)) {
					currentChars = chars2;
				}
			}
		}

		// Only one animator may write scrollOffset at a time.
		if (rollAnimator != null) {
			rollAnimator.cancel();
		}
		ValueAnimator animator = new ValueAnimator();
		rollAnimator = animator;
		// The distance is one row in mode 2 and strip length minus 1 rows otherwise; a
		// 12-character strip with 80 px rows runs between 0 and -880.
		if (direction == 0) {
			if (mode == 2) {
				animator.setFloatValues(0.0F, -this.getMeasureY());
			} else {
				animator.setFloatValues(0.0F, -(float)(currentChars.length - 1) * this.getMeasureY());
			}
		} else if (mode == 2) {
			animator.setFloatValues(-this.getMeasureY(), 0.0F);
		} else {
			animator.setFloatValues(-(float)(currentChars.length - 1) * this.getMeasureY(), 0.0F);
		}

		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(this.duration);
		animator.addUpdateListener(animation -> {
			scrollOffset = (float) animation.getAnimatedValue();
			invalidate();
		});

	     animator.start();
	}

	/**
	 * One row pitch, used as the view height, the gap between strip rows and the mode 2 slide
	 * distance.
	 */
	private final float getMeasureY() {
		return (float)this.getPaddingTop() + this.getRealHeight() + (float)this.getPaddingBottom();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas != null) {
			canvas.save();
		}

		String value = this.text;
		if (value != null) {
			char[] abcs2 = value.toCharArray();
			float baseY;
			if (mode == 2) {
				String next = this.nextText;
				char[] nextChars = next == null ? null : next.toCharArray();
				if (nextChars == null) {
					nextChars = new char[]{' '};
				}

				Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
				// Centres the glyph box vertically within one row.
				baseY = (fontMetrics.bottom - fontMetrics.top) / (float)2 - this.paint.getFontMetrics().bottom + this.getMeasureY() / (float)2;

				for (int i = 0; i < abcs2.length; ++i) {
					String str = String.valueOf(abcs2[i]);
					float cx = (float)i * this.paint.measureText(this.maxWidthDigit) + ((float)this.getPaddingLeft() + this.extraLeft);
					if (i < nextChars.length && abcs2[i] != nextChars[i]) {
						// With direction 0 the nextText character slides up out of the row while
						// the text character rises in from below; otherwise text comes down from
						// above and nextText leaves downward.
						if (this.direction == 0) {
							if (canvas != null) {
								canvas.drawText(String.valueOf(nextChars[i]), cx, baseY + this.scrollOffset, this.paint);
							}

							if (canvas != null) {
								canvas.drawText(str, cx, this.getMeasureY()*1 + baseY + this.scrollOffset, this.paint);
							}
						} else {
							if (canvas != null) {
								canvas.drawText(str, cx, baseY + this.scrollOffset, this.paint);
							}

							if (canvas != null) {
								canvas.drawText(String.valueOf(nextChars[i]), cx, this.getMeasureY()*1 + baseY + this.scrollOffset, this.paint);
							}
						}
					} else if (canvas != null) {
						canvas.drawText(str, cx, baseY, this.paint);
					}
				}
			} else {
				// With animate off or non-digit text, each character is drawn in place with no
				// offset.
				if (this.animate && this.isNumeric(this.text)) {
					baseY = (float)this.getPaddingTop() + this.getRealHeight() + 0;
					int length = value.length();

					for (int index = 0; index < length; ++index) {
						char digit = value.charAt(index);
						// Storing this column's strip in currentChars makes the settle checks
						// below use its own length.
						char[] digits = this.buildDigits(index, digit, abcs2.length).toCharArray();
						if (!Arrays.equals(digits, this.currentChars)) {
							this.currentChars = digits;
						}

						float cxx = (float)index * this.paint.measureText(this.maxWidthDigit) + ((float)this.getPaddingLeft() + this.extraLeft);
						char[] rolling = this.currentChars;

						for (int j = 0; j < rolling.length; ++j) {
							char ch = rolling[j];
							if (this.direction == 0) {
								// Once the offset covers this column's strip, only the target
								// digit is drawn at rest; shorter strips get here first, so
								// columns stop one after another.
								if (Math.abs(this.getMeasureY() * (float)(this.currentChars.length - 1)) <= Math.abs(this.scrollOffset)) {
									if (canvas == null) {
										break;
									}

									canvas.drawText(String.valueOf(digit), cxx, baseY, this.paint);
									break;
								}

								if (canvas != null) {
									canvas.drawText(this.currentChars, j, 1, cxx, this.getMeasureY() * (float)j + baseY + this.scrollOffset, this.paint);
								}
							} else if (this.direction == 1) {
								// Row j sits digitCount - 1 - j rows below the baseline plus the
								// offset, so rows stack upward and move down as the offset rises
								// to 0; the column settles once that base reaches its strip
								// height.
								if (Math.abs(this.getMeasureY() * (float)(this.currentChars.length - 1)) <= this.getMeasureY() * (float)(this.digitCount - 1) + this.scrollOffset) {
									if (canvas == null) {
										break;
									}

									canvas.drawText(String.valueOf(digit), cxx, baseY, this.paint);
									break;
								}

								if (canvas != null) {
									char[] chars = this.currentChars;
									float rowY = baseY - this.getMeasureY() * (float)j;
									canvas.drawText(chars, j, 1, cxx, this.getMeasureY() * (float)(this.digitCount - 1) + this.scrollOffset + rowY, this.paint);
								}
							}
						}
					}
				} else {
					baseY = (float)this.getPaddingTop() + this.getRealHeight() + 0;
					int length = abcs2.length;

					for (int i = 0; i < length; ++i) {
						char ch = abcs2[i];
						if (canvas != null) {
							float x = (float)i * this.paint.measureText(this.maxWidthDigit) + ((float)this.getPaddingLeft() + this.extraLeft);
							canvas.drawText(abcs2, i, 1, x, baseY, this.paint);
						}
					}
				}
			}
		}

		if (canvas != null) {
			canvas.restore();
		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		String measured = this.text;
		if (measured == null) {
			measured = "";
		}
		if (this.isNumeric(measured)) {
			// every digit is measured as the widest one so the width stays stable while rolling
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < measured.length(); ++i) {
				sb.append(maxWidthDigit);
			}
			measured = sb.toString();
		}

		float textWidth = this.paint.measureText(measured);
		// Any height chosen below is one row pitch, not based on the spec.
		int realHeight = (int) this.getMeasureY();
		int contentWidth = (int) (this.getPaddingLeft() + textWidth + this.getPaddingRight() + this.extraLeft + this.extraRight);
		// -2147483648 is MeasureSpec.AT_MOST. Both AT_MOST gives content width and one row; only
		// width AT_MOST keeps the spec height; width not AT_MOST gives one row, with content width
		// unless height is AT_MOST.
		if (wMode != -2147483648 || hMode != -2147483648) {
			if (wMode == -2147483648) {
				width = contentWidth;
			} else {
				if (hMode != -2147483648) {
					width = contentWidth;
				}
				height = realHeight;
			}
		} else {
			width = contentWidth;
			height = realHeight;
		}

		this.setMeasuredDimension(width, height);
	}

	/**
	 * Only switches onDraw between rolling and plain drawing; the animator is neither started nor
	 * stopped.
	 */
	public final void setAnimator(boolean animate) {
		this.animate = animate;
	}

	static {
		ZERO = 0;
	}

	public RollNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.text = "";
		this.nextText = "";
		this.currentChars = new char[0];
		this.duration = (long)1000;
		this.textSize = 50.0F;
		this.textColor = -12303292;
		this.strokeWidth = 5.0F;
		this.digitCount = 10;
		this.cache = new HashMap<>();
		this.mode = 2;
		this.animate = true;
		this.maxWidthDigit = "4";
		this.paint = new Paint();
		// Each attribute is read by index and falls back to the default assigned just above.
		TypedArray tA = context.obtainStyledAttributes(attrs, R.styleable.RollNumberView);
		duration = tA.getInt(7, (int) duration);
		digitCount = tA.getInt(9, digitCount);
		// Missing text becomes "", which isNumeric rejects, so no roll starts.
		text = tA.getString(1) != null ? tA.getString(1) : "";
		textSize = tA.getDimension(5, textSize);
		textColor = tA.getColor(2, textColor);
		strokeWidth = tA.getDimension(11, strokeWidth);
		styleIndex = tA.getInt(10, styleIndex);
		extraLeft = tA.getDimension(3, extraLeft);
		extraRight = tA.getDimension(4, extraRight);
		direction = tA.getInt(6, direction);
		animate = tA.getBoolean(0, animate);
		mode = tA.getInt(8, mode);
		int textStyle = tA.getInt(12, 0);
		Typeface typeface = Typeface.create(Typeface.DEFAULT, textStyle);
		tA.recycle();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(typeface);
		paint.setStyle(styleIndex == 0 ? Paint.Style.FILL : (styleIndex == 1 ?
				Paint.Style.STROKE : (styleIndex == 2 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL)));
		// getMeasureY depends only on padding and paint, so the range is known before layout.
		if (animate) {
			startAnimation();
		}
	}
	
	private final float getRealHeight() {
		 Paint.FontMetrics fm = this.paint.getFontMetrics();
		 return fm.descent - fm.ascent;
	}
}
