/*
 * Static helpers for Android views: null-tolerant visibility changes, dp and px conversion,
 * inflation, screen metrics, text and margin styling, soft keyboard control, sine-driven shake,
 * jump and rotate animations, and a check for whether the notification theme is dark. Helpers that
 * take no Context fall back to the Application returned by AdSDK.instance(). The static screen
 * fields are filled once, when the class loads, from that Application. The notification check
 * builds an empty notification, inflates its content layout, takes a text color from it and
 * measures how far that color is from black.
 */
package com.meltezo.adsdkgroup.utils;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.app.NotificationCompat;

import com.meltezo.adsdkgroup.AdSDK;

import java.lang.reflect.Field;
import java.util.LinkedList;

public class Ui {

    /**
     * Read once when the class loads and never refreshed, so later configuration changes such as
     * rotation are not reflected here or in the fields below.
     */
    public static float density = getDisplayMetrics().density;

    public static float densityDpi = getDisplayMetrics().densityDpi;

    /**
     * Pixel sizes snapshotted at class load. If no Application exists at that moment,
     * getDisplayMetrics(null) returns an unfilled DisplayMetrics.
     */
    public static int height = getScreenHeight();

    public static int width = getScreenWidth();

    public static <V extends View> V find(View view, int id) {
        // A null view gives null instead of throwing. The generic return type lets callers skip
        // the cast, so a wrong target type fails at the call site.
        return view == null ? null : view.findViewById(id);
    }

    public static <V extends View> V hide(V view) {
        // GONE also frees the view's layout space. The same view is returned so calls can be
        // chained.
        if (view != null)
            view.setVisibility(View.GONE);
        return view;
    }

    public static <V extends View> V show(V view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
        return view;
    }

    public static void hide(View... views) {
        // Varargs form: a null array is ignored, and so is each null element.
        if (views == null)
            return;

        for (View item : views)
            if (item != null)
                item.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE hides the views but keeps their space in the layout, unlike hide.
     */
    public static void invisible(View... views) {
        if (views == null)
            return;

        for (View item : views)
            if (item != null)
                item.setVisibility(View.INVISIBLE);
    }

    public static void show(View... views) {
        if (views == null)
            return;

        for (View item : views)
            if (item != null)
                item.setVisibility(View.VISIBLE);
    }

    public static <V extends View> V toggle(V view, boolean visible) {
        return visible ? show(view) : hide(view);
    }

    public static <V extends View> V toggle(V view) {
        // Flips based on visible(), which checks only this view's own flag. A VISIBLE view under a
        // hidden parent is therefore hidden, and an INVISIBLE view becomes VISIBLE.
        return toggle(view, !visible(view));
    }

    public static boolean visible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isShow(View view) {
        // Unlike visible(), isShown also requires every ancestor to be visible and the view to be
        // attached.
        return view != null && view.isShown();
    }

    public static int dip2px(int dp) {
        // Without an Application the dp value is returned unchanged, as if density were 1.
        // Otherwise the result is truncated: 3 dp at density 1.5 gives 4.5, then 4.
        if (AdSDK.instance().getApplication() == null) {
            return dp;
        }
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                AdSDK.instance().getApplication().getResources().getDisplayMetrics());
    }

    public static int dip2px(Activity activity, int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                activity.getResources().getDisplayMetrics());
    }

    public static int px2dip(Resources resources, int pxValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 45 px at density 2
        // gives 22.5 + 0.5, so 23.
        final float scale = resources.getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2dip(int pxValue) {
        // Uses the density cached at class load rather than the current Resources.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * Removal is posted to run 100 ms later on the parent, so the view is still attached when this
     * returns. The parent is cast to ViewGroup without a check.
     */
    public static <V extends View> V remove(final V view) {
        if (view == null)
            return null;
        ViewParent parent = view.getParent();
        if (parent == null)
            return view;
        final ViewGroup vg = (ViewGroup) parent;
        vg.postDelayed(new Runnable() {
            @Override
            public void run() {
                vg.removeView(view);
            }
        }, 100);
        return view;
    }

    public static <V extends View> V inflate(int layoutResId, ViewGroup root) {
        return inflate(layoutResId, root, true);
    }

    public static <V extends View> V inflateOnly(int layoutResId, ViewGroup root) {
        return inflate(layoutResId, root, false);
    }

    public static <V extends View> V inflate(int layoutResId, ViewGroup root, boolean mount) {
        // attachToRoot is false, so root only supplies layout params. With a null root the
        // Application context inflates the layout instead.
        View view = LayoutInflater.from(root == null ? AdSDK.instance().getApplication() : root.getContext()).inflate(layoutResId, root, false);
        // The view is added only when mount is true and a root exists; inflateOnly leaves it
        // detached.
        if (mount && root != null)
            root.addView(view);
        return (V) view;
    }

    public static <V extends View> V inflateHeader(int layoutResId, ListView listView) {
        View header = LayoutInflater.from(listView.getContext()).inflate(layoutResId, listView, false);
        // Added with no data and as non-selectable, so tapping the header does not act as a list
        // item click.
        listView.addHeaderView(header, null, false);
        return (V) header;
    }

    public static <V extends View> V inflateFooter(int layoutResId, ListView listView) {
        View footer = LayoutInflater.from(listView.getContext()).inflate(layoutResId, listView, false);
        listView.addFooterView(footer, null, false);
        return (V) footer;
    }

    public static int getPixel(Resources resources, int dimenRes) {
        // A resource id of 0 means no dimension and yields 0 px. setMargins relies on this so that
        // any side can be passed as 0.
        return dimenRes == 0 ? 0 : resources.getDimensionPixelSize(dimenRes);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getDisplayMetrics(AdSDK.instance().getApplication());
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        final DisplayMetrics metric = new DisplayMetrics();
        // A null context leaves the metrics empty instead of throwing.
        if (context != null)
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics(AdSDK.instance().getApplication()).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics(AdSDK.instance().getApplication()).heightPixels;
    }

    /**
     * Looks up the platform's internal status_bar_height dimen by reflection. Any failure, such as
     * a missing class or field, is printed and 0 is returned.
     */
    public static int getStatusBarHeight(Resources res) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = res.getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int getActionBarHeight() {
        // Fixed at 48 dp and not read from the theme.
        return dip2px(48);
    }

    /**
     * color is a color resource id resolved through Resources. The varargs overload below takes a
     * raw ARGB int instead.
     */
    public static <V extends TextView> V colorText(V textView,
                                                   @ColorRes int color) {
        if (textView != null)
            textView.setTextColor(textView.getResources().getColor(
                    color));
        return textView;
    }

    public static <V extends TextView> void colorText(int color, V... textViews) {
        if (textViews == null)
            return;

        for (TextView item : textViews)
            if (item != null)
                item.setTextColor(color);
    }

    public static <V extends TextView> V sizeText(V textView,
                                                  @DimenRes int size) {
        if (textView != null)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView
                    .getResources().getDimension(size));
        return textView;
    }

    public static <V extends View> V colorBg(V view,
                                             @ColorRes int color) {
        if (view != null)
            view.setBackgroundColor(view.getResources().getColor(
                    color));
        return view;
    }

    /**
     * Each argument is a dimension resource id, with 0 meaning no margin. The view must already
     * have MarginLayoutParams: the cast throws otherwise, and a null params object also fails.
     */
    public static <V extends View> V setMargins(V view, int leftDimen,
                                                int topDimen, int rightDimen, int bottomDimen) {
        if (view != null) {
            Resources res = view.getResources();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view
                    .getLayoutParams();
            lp.setMargins(getPixel(res, leftDimen), getPixel(res, topDimen),
                    getPixel(res, rightDimen), getPixel(res, bottomDimen));

            // The params were changed in place instead of being passed to setLayoutParams, so a
            // layout pass must be requested explicitly.
            view.requestLayout();
        }

        return view;
    }

    public static boolean hideIME(Activity activity) {
        if (activity == null)
            return false;

        // The window token comes from the focused view, so the method returns false when nothing
        // has focus.
        View view = activity.getCurrentFocus();
        if (view == null)
            return false;

        ((InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        return true;
    }

    public static void showIME(View view) {
        InputMethodManager inputManager = (InputMethodManager) AdSDK.instance().getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showIME() {
        InputMethodManager inputManager = (InputMethodManager) AdSDK.instance().getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state: it shows it when hidden and hides it when
        // shown.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void setLayoutHeight(View view, int height) {
        if (view != null) {
            // Failures, for example a view that has no layout params yet, are printed and
            // swallowed.
            try {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setLayoutSize(View view, int size) {
        if (view != null) {
            try {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = size;
                params.height = size;
                view.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void shakeAnimation(View v) {
        // Five half-cycles of sin over 800 ms give 2.5 left-right swings of up to 15 px. The
        // offset is back at 0 at the end, since sin(5π) = 0.
        WaveAnimation animation = new WaveAnimation(5, 15);
        animation.setDuration(800);
        v.startAnimation(animation);
    }

    public static void shakeAnimationRepeat(View v, int count) {
        WaveAnimation animation = new WaveAnimation(5, 15);
        animation.setDuration(1200);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(count);
        v.startAnimation(animation);
    }

    public static void shakeAnimationRepeat(View v) {
        WaveAnimation animation = new WaveAnimation(5, 15);
        animation.setDuration(1500);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        v.startAnimation(animation);
    }

    public static void giftJumpAnimation(View v) {
        JumpAnimation animation = new JumpAnimation(5, 8);
        animation.setDuration(2000);
        v.startAnimation(animation);
    }

    public static void shakeAnimation(View v, int duration) {
        // The pivot is bottom-centre and is taken from the current size, so a view that has not
        // been laid out rotates about (0, 0).
        ShakeAnimation animation = new ShakeAnimation(5, 10, v.getWidth() / 2, v.getHeight());
        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    /**
     * Moves the view horizontally by sin(t·π·mWaveTimes)·mWaveRange, truncated to whole pixels.
     * With 5 and 15 at t = 0.1, sin(0.5π) = 1, so the offset is 15 px.
     */
    static class WaveAnimation extends Animation {
        private int mWaveTimes;

        private int mWaveRange;

        public WaveAnimation(int waveTimes, int waveRange) {
            this.mWaveTimes = waveTimes;
            this.mWaveRange = waveRange;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            double translateLength = Math.sin(interpolatedTime * Math.PI * mWaveTimes) * mWaveRange;
            t.getMatrix().setTranslate((int) translateLength, 0);
        }
    }

    /**
     * The same sine curve as WaveAnimation, applied on the y axis. Android's y axis points down,
     * so positive values move the view lower.
     */
    public static class JumpAnimation extends Animation {
        private int mWaveTimes;

        private int mWaveRange;

        public JumpAnimation(int waveTimes, int waveRange) {
            this.mWaveTimes = waveTimes;
            this.mWaveRange = waveRange;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            double translateHeight = Math.sin(interpolatedTime * Math.PI * mWaveTimes) * mWaveRange;
            t.getMatrix().setTranslate(0, (int) translateHeight);
        }
    }

    /**
     * Rotates by up to ±mWaveRange degrees around (px, py), following the same sine curve.
     */
    static class ShakeAnimation extends Animation {
        private int mWaveTimes;

        private int mWaveRange;
        private float px;
        private float py;

        public ShakeAnimation(int mWaveTimes, int mWaveRange, float px, float py) {
            this.mWaveTimes = mWaveTimes;
            this.mWaveRange = mWaveRange;
            this.px = px;
            this.py = py;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            double rotateDegrees = Math.sin(interpolatedTime * Math.PI * mWaveTimes) * mWaveRange;
            t.getMatrix().setRotate((int) rotateDegrees, px, py);
        }
    }

    public static int getNotificationColor(Context context) {
        // An empty notification is built only to learn the system's default content layout.
        Notification notification = new NotificationCompat.Builder(context).build();
        // With no contentView to inspect, the method returns black, which isDarkNotificationTheme
        // treats as a light theme.
        if (notification.contentView == null) {
            return Color.BLACK;
        }
        int layoutId = notification.contentView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        // The standard title view's color is preferred. Only when it is absent does findColor scan
        // the whole layout.
        if (viewGroup.findViewById(android.R.id.title) != null) {
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        return findColor(viewGroup);
    }

    // Breadth-first search for the last text color in the layout that is not white.
    private static int findColor(ViewGroup viewGroup) {
        // 0 is returned when no non-white text exists. It is transparent black, and isSimilarColor
        // forces alpha opaque, so it counts as black.
        int titleColor = 0;
        try {
            LinkedList<ViewGroup> viewLinkedList = new LinkedList<ViewGroup>();
            viewLinkedList.add(viewGroup);
            while (viewLinkedList.size() > 0) {
                ViewGroup current = viewLinkedList.getFirst();
                // The list acts as a FIFO queue: child groups go to the tail, and the head is
                // processed.
                for (int i = 0; i < current.getChildCount(); i++) {
                    if (current.getChildAt(i) instanceof ViewGroup) {
                        viewLinkedList.add((ViewGroup) current.getChildAt(i));
                    } else if (current.getChildAt(i) instanceof TextView) {
                        // A later match overwrites an earlier one.
                        if (((TextView) current.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                            titleColor = ((TextView) current.getChildAt(i)).getCurrentTextColor();
                        }
                    }
                }
                // Drops the processed head. remove(Object) removes the first equal entry, which is
                // current.
                viewLinkedList.remove(current);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return titleColor;
    }

    public static boolean isDarkNotificationTheme(Context context) {
        // Dark means the default text color is far from black, that is, light text on a dark
        // background.
        return !isSimilarColor(Color.BLACK, getNotificationColor(context));
    }

    private static boolean isSimilarColor(int baseColor, int color) {
        // Forcing alpha to opaque makes the comparison use RGB only.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor);
        int baseGreen = Color.green(simpleBaseColor);
        int baseBlue = Color.blue(simpleBaseColor);
        int red = Color.red(simpleColor);
        int green = Color.green(simpleColor);
        int blue = Color.blue(simpleColor);
        // Euclidean RGB distance. Gray 0x808080 against black gives 128·√3 ≈ 221.7, not similar.
        // Gray 0x555555 gives 85·√3 ≈ 147, similar.
        double distance = Math.sqrt((baseRed - red) * (baseRed - red) + (baseGreen - green) * (baseGreen - green) + (baseBlue - blue) * (baseBlue - blue));
        if (distance < 180) {
            return true;
        }
        return false;
    }

    public static void textUnderLine(TextView mTextView) {
        if (mTextView == null)
            return;
        // setFlags replaces the whole flag set, which is why antialiasing is switched back on
        // right after.
        mTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTextView.getPaint().setAntiAlias(true);
    }

    public static void textBold(TextView mTextView, boolean isBold) {
        if (mTextView == null)
            return;
        // Bold is simulated with a thicker stroke; the typeface is unchanged.
        mTextView.getPaint().setFakeBoldText(isBold);
    }

    public static void layoutView(View v, int width, int height) {
        if (v == null)
            return;
        // The view is first given the requested bounds. It is then measured with an exact width
        // and a height of at most the given value.
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);
        v.measure(measuredWidth, measuredHeight);
        // It is laid out again at the measured size, so content shorter than height ends up with a
        // smaller final height.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }
}
