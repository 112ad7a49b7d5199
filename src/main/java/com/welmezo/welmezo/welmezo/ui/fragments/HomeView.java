/*
 * Builds the home screen entirely in code as a RelativeLayout with four stacked regions: a header,
 * a 60dp banner, an 80dp footer and a content block of six image buttons. The constructor reads
 * the screen, status-bar and navigation-bar heights once. Those heights then size every region.
 * Each child gets a numeric id from a shared counter, and later children position themselves
 * against those ids. Because of that, the four create methods must run in the constructor's order.
 * The content block is a vertical LinearLayout holding two rows of three buttons each; each
 * button's background comes from a shared list of six drawables.
 */
package com.welmezo.welmezo.welmezo.ui.fragments;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.utils.Utils;

import java.util.ArrayList;

public class HomeView extends RelativeLayout {
	/**
	 * Six selector drawables in a fixed order; indices 0–2 fill the first button row and 3–5 the
	 * second, so reordering this list moves buttons.
	 */
	private ArrayList<Integer> backgrounds;
	private LayoutInflater mInflater;
	private int mScreenHeight;
	/**
	 * Next child id; each create method takes it and increments it, giving header 1, banner 2,
	 * footer 3, so the RelativeLayout rules can tell them apart.
	 */
	private int firstId = 1;
	private Context mContext;
	View headerView;
	ImageView banner;
	View footerView;
	/**
	 * Subtracted from the screen height when sizing the content block and its buttons.
	 */
	int navBarHeight = 0, statusBarHeight = 0;

	public HomeView(Context context) {
		super(context);
		backgrounds = new ArrayList<Integer>();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Full display height in pixels; the header takes a quarter of it and the content block
		// gets what remains after the fixed parts.
		mScreenHeight = dm.heightPixels;
		statusBarHeight = Utils.getStatusBarHeight(mContext);
		navBarHeight = Utils.getNavigationBarHeight(mContext);
		initBackgroundsArray();
		// Order matters: the footer reads banner's id and the content reads headerView and
		// footerView, so creating them earlier would dereference a null field.
		addView(createHearView());
		addView(createBanner());
		addView(createFooterView());
		addView(createContent());

	}

	private void initBackgroundsArray() {
		backgrounds.add(R.drawable.siam_btn_selector);
		backgrounds.add(R.drawable.salat_btn_selector);
		backgrounds.add(R.drawable.tahara_btn_selector);
		backgrounds.add(R.drawable.reunion_btn_selector);
		backgrounds.add(R.drawable.haj_btn_selector);
		backgrounds.add(R.drawable.zaket_btn_selector);
	}

	/**
	 * Full-width footer 80dp tall, placed directly above the banner with a 10dp gap below it; it
	 * must run after createBanner.
	 */
	private View createFooterView() {
		footerView = mInflater.inflate(R.layout.home_footer, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				Utils.convertDpToPixel(80, mContext));
		params.addRule(RelativeLayout.ABOVE, banner.getId());
		params.setMargins(0, 0, 0, Utils.convertDpToPixel(10, mContext));
		footerView.setId(firstId++);
		footerView.setLayoutParams(params);

		return footerView;
	}

	/**
	 * Header spans the width and a quarter of the screen height, pinned to the top; at 1920 px
	 * tall it is 480 px.
	 */
	private View createHearView() {
		headerView = mInflater.inflate(R.layout.home_header, null);
		headerView.setId(firstId++);
		android.widget.RelativeLayout.LayoutParams hLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, mScreenHeight / 4);
		hLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		headerView.setLayoutParams(hLp);
		return headerView;
	}

	/**
	 * Full-width 60dp strip pinned to the bottom; FIT_XY stretches whatever image is later set to
	 * fill it, and no image is set here.
	 */
	private View createBanner() {
		banner = new ImageView(mContext);
		banner.setTag("image");
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				Utils.convertDpToPixel(60, mContext));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		banner.setLayoutParams(params);
		banner.setId(firstId++);
		return banner;
	}

	private View createContent() {
		// Height left after the header quarter, a 200dp fixed reserve and both system bars; if
		// 200dp converts to 600 px, a 1920 px screen with 72 px status and 144 px nav bars gives
		// 1920 - (480 + 600) - 72 - 144 = 624 px.
		int mContentHeight = mScreenHeight
				- (mScreenHeight / 4 + Utils.convertDpToPixel(200, mContext))
				- statusBarHeight - navBarHeight;
		RelativeLayout mContent = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams Rlp = new LayoutParams(
				LayoutParams.MATCH_PARENT, mContentHeight);
		Rlp.setMargins(0, Utils.convertDpToPixel(10, mContext), 0,
				Utils.convertDpToPixel(10, mContext));
		// Sits between header and footer, which is why both ids must already be assigned.
		Rlp.addRule(RelativeLayout.BELOW, headerView.getId());
		Rlp.addRule(RelativeLayout.ABOVE, footerView.getId());
		mContent.setLayoutParams(Rlp);

		LinearLayout mLinear = new LinearLayout(mContext);
		mLinear.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams mLparams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Keeps the two rows centered vertically in the content block.
		mLparams.addRule(RelativeLayout.CENTER_IN_PARENT);

		mLinear.setLayoutParams(mLparams);
		// First row (drawables 0–2) on top, second row (drawables 3–5) below.
		mLinear.addView(createButtonsLayout());
		mLinear.addView(createSecondLine());
		mContent.addView(mLinear);
		return mContent;
	}

	/**
	 * Builds the second row the same way as createButtonsLayout but with drawables 3, 4 and 5 and
	 * tags "21", "22", "23"; the sizing math is repeated here and must stay in sync.
	 */
	private View createSecondLine() {
		int mContentHeight = mScreenHeight
				- (mScreenHeight / 4 + Utils.convertDpToPixel(200, mContext))
				- statusBarHeight - navBarHeight;
		// Each row gets half the content height and each button is 10dp shorter than its row, with
		// width 80% of height; with 624 px content and 10dp = 30 px, btnH = 312 - 30 = 282 and
		// btnW = (int) 225.6 = 225.
		int btnH = mContentHeight / 2 - Utils.convertDpToPixel(10, mContext);
		int btnW = (int) (btnH * 0.8);
		RelativeLayout firstLine = new RelativeLayout(mContext);
		android.widget.RelativeLayout.LayoutParams firstL = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mContentHeight / 2);
		firstLine.setPadding(Utils.convertDpToPixel(10, mContext), 0,
				Utils.convertDpToPixel(10, mContext), 0);
		firstL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		firstL.setMargins(0, Utils.convertDpToPixel(5, mContext), 0, 0);
		firstLine.setLayoutParams(firstL);
		ImageButton firstLeft = new ImageButton(mContext);
		android.widget.RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(
				btnW, btnH);
		r.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		r.addRule(RelativeLayout.CENTER_VERTICAL);
		firstLeft.setLayoutParams(r);
		firstLeft.setTag("21");
		firstLeft.setBackgroundResource(backgrounds.get(3));
		ImageButton firstCenter = new ImageButton(mContext);
		android.widget.RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(
				btnW, btnH);
		r2.addRule(RelativeLayout.CENTER_IN_PARENT);
		r2.addRule(RelativeLayout.CENTER_VERTICAL);
		firstCenter.setLayoutParams(r2);
		firstCenter.setTag("22");
		firstCenter.setBackgroundResource(backgrounds.get(4));
		ImageButton firsRight = new ImageButton(mContext);
		android.widget.RelativeLayout.LayoutParams r3 = new RelativeLayout.LayoutParams(
				btnW, btnH);
		r3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		r3.addRule(RelativeLayout.CENTER_VERTICAL);
		firsRight.setLayoutParams(r3);
		firsRight.setBackgroundResource(backgrounds.get(5));
		firsRight.setTag("23");
		// Add order only affects drawing order; horizontal positions come from the LEFT, CENTER
		// and RIGHT rules.
		firstLine.addView(firstCenter);
		firstLine.addView(firsRight);
		firstLine.addView(firstLeft);
		return firstLine;
	}

	/**
	 * Builds the first row: three buttons pinned left, center and right inside 10dp side padding,
	 * using drawables 0, 1 and 2 and tags "11", "12", "13".
	 */
	private View createButtonsLayout() {
		int mContentHeight = mScreenHeight
				- (mScreenHeight / 4 + Utils.convertDpToPixel(200, mContext))
				- statusBarHeight - navBarHeight;
		int btnH = mContentHeight / 2 - Utils.convertDpToPixel(10, mContext);
		int btnW = (int) (btnH * 0.8);
		RelativeLayout firstLine = new RelativeLayout(mContext);
		android.widget.RelativeLayout.LayoutParams firstL = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mContentHeight / 2);
		firstLine.setPadding(Utils.convertDpToPixel(10, mContext), 0,
				Utils.convertDpToPixel(10, mContext), 0);
		firstL.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The 5dp bottom margin here matches the 5dp top margin on the second row.
		firstL.setMargins(0, 0, 0, Utils.convertDpToPixel(5, mContext));
		firstLine.setLayoutParams(firstL);

		ImageButton firstLeft = new ImageButton(mContext);
		android.widget.RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(
				btnW, btnH);
		r.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		r.addRule(RelativeLayout.CENTER_VERTICAL);
		firstLeft.setLayoutParams(r);
		firstLeft.setBackgroundResource(backgrounds.get(0));
		firstLeft.setTag("11");
		ImageButton firstCenter = new ImageButton(mContext);
		android.widget.RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(
				btnW, btnH);
		r2.addRule(RelativeLayout.CENTER_IN_PARENT);
		r2.addRule(RelativeLayout.CENTER_VERTICAL);
		firstCenter.setLayoutParams(r2);
		firstCenter.setBackgroundResource(backgrounds.get(1));
		firstCenter.setTag("12");
		ImageButton firsRight = new ImageButton(mContext);
		android.widget.RelativeLayout.LayoutParams r3 = new RelativeLayout.LayoutParams(
				btnW, btnH);
		r3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		r3.addRule(RelativeLayout.CENTER_VERTICAL);
		firsRight.setLayoutParams(r3);
		firsRight.setBackgroundResource(backgrounds.get(2));
		firsRight.setTag("13");
		firstLine.addView(firstCenter);
		firstLine.addView(firsRight);
		firstLine.addView(firstLeft);
		return firstLine;
	}

}
