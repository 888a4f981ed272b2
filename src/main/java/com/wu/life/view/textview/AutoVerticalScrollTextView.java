/*
 * A TextSwitcher whose two TextViews are white, size 36 and single-line, and which, once next()
 * has been called, slides new text up from below while the old text slides up and out. The two 300
 * ms translate animations are built once in the constructor, and next() only installs them on the
 * switcher; setText does the actual switch.
 */
package com.wu.life.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 竖直滚动的文字：next()之后，每次setText新文字从下面滚入，旧文字从上面滚出
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private Animation inAnimation;
	private Animation outAnimation;

	public AutoVerticalScrollTextView(Context context) {
		this(context, null);
	}

	public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// TextSwitcher asks the factory for its two child views when it is set, so makeView must
		// work at this point in construction.
		setFactory(this);
		inAnimation = createAnim(1, 0);
		outAnimation = createAnim(0, -1);
	}

	/**
	 * Offsets are fractions of the view's own height: (1, 0) starts one height below and ends in
	 * place, and (0, -1) ends one height above.
	 */
	private Animation createAnim(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(300);
		return animation;
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(36);
		textView.setSingleLine();
		return textView;
	}

	/**
	 * 滚动到下一条
	 */
	public void next() {
		// Until next() runs no animations are installed, so setText swaps text without motion; the
		// identity checks skip setting them again on later calls.
		if (getInAnimation() != inAnimation) {
			setInAnimation(inAnimation);
		}
		if (getOutAnimation() != outAnimation) {
			setOutAnimation(outAnimation);
		}
	}
}
