package fr.fendato.android.ND2;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The article pagers' page change (DialogArticleShowRoom, Act_Article_Pager): a page leaving the
 * centre shrinks towards 85% and fades towards half opacity; a page wholly off screen is hidden.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private static final float SMALLEST_SCALE = 0.85f;
	private static final float FAINTEST_ALPHA = 0.5f;

	@Override
	public void transformPage(View pPage, float pPosition) {
		if (pPosition <= -1 || pPosition >= 1) {
			pPage.setAlpha(0f);
			return;
		}
		float lOffset = Math.abs(pPosition);
		float lScale = 1 - (1 - SMALLEST_SCALE) * lOffset;
		pPage.setScaleX(lScale);
		pPage.setScaleY(lScale);
		// the width the page lost is taken back towards the centre, so the pages stay side by side
		pPage.setTranslationX(-pPosition * pPage.getWidth() * (1 - lScale) / 2);
		pPage.setAlpha(1 - (1 - FAINTEST_ALPHA) * lOffset);
	}
}
