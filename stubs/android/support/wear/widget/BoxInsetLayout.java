// Stand-in for com.android.support:wear 28.0.0 (not served): BoxInsetLayout, the members this app calls.
package android.support.wear.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout that, on a round screen, keeps chosen edges of a child inside the square inscribed
 * in the circle. Each child picks its edges with {@link LayoutParams#boxedEdges} (in XML the
 * {@code boxedEdges} attribute: none, left, top, right, bottom, all, or a number). On square
 * screens it lays out exactly like a FrameLayout.
 */
public class BoxInsetLayout extends FrameLayout {
    /** Share of the screen size between the circle's edge and its inscribed square, per side. */
    private static final float BOX_FACTOR = 0.146447f;  // (1 - 1/sqrt(2)) / 2

    private final Rect mInsets = new Rect();

    public BoxInsetLayout(Context context) {
        super(context);
    }

    public BoxInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxInsetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isRound() {
        return getResources().getConfiguration().isScreenRound();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isRound()) return;
        int box = (int) (BOX_FACTOR * Math.max(getMeasuredWidth(), getMeasuredHeight()));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE || lp.boxedEdges == LayoutParams.BOX_NONE) continue;
            edgeInsets(lp.boxedEdges, box, mInsets);
            int w = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                            + mInsets.left + mInsets.right, lp.width);
            int h = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY),
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                            + mInsets.top + mInsets.bottom, lp.height);
            child.measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!isRound()) return;
        int width = right - left;
        int height = bottom - top;
        int box = (int) (BOX_FACTOR * Math.max(width, height));
        Rect container = new Rect();
        Rect frame = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE || lp.boxedEdges == LayoutParams.BOX_NONE) continue;
            edgeInsets(lp.boxedEdges, box, mInsets);
            container.set(getPaddingLeft() + mInsets.left + lp.leftMargin,
                    getPaddingTop() + mInsets.top + lp.topMargin,
                    width - getPaddingRight() - mInsets.right - lp.rightMargin,
                    height - getPaddingBottom() - mInsets.bottom - lp.bottomMargin);
            int gravity = lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY ? Gravity.TOP | Gravity.START : lp.gravity;
            Gravity.apply(gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), container, frame,
                    getLayoutDirection());
            child.layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    private static void edgeInsets(int edges, int box, Rect out) {
        out.set((edges & LayoutParams.BOX_LEFT) != 0 ? box : 0, (edges & LayoutParams.BOX_TOP) != 0 ? box : 0,
                (edges & LayoutParams.BOX_RIGHT) != 0 ? box : 0, (edges & LayoutParams.BOX_BOTTOM) != 0 ? box : 0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof FrameLayout.LayoutParams) return new LayoutParams((FrameLayout.LayoutParams) p);
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    /** FrameLayout.LayoutParams plus the edges to keep inside the inscribed square. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int BOX_NONE = 0x0;
        public static final int BOX_LEFT = 0x01;
        public static final int BOX_TOP = 0x02;
        public static final int BOX_RIGHT = 0x04;
        public static final int BOX_BOTTOM = 0x08;
        public static final int BOX_ALL = 0x0F;

        /** OR of the BOX_* flags. */
        public int boxedEdges = BOX_NONE;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
                // The boxedEdges value is found by scanning attribute names and parsing the raw
                // string, unlike the library, which reads it through its declared styleable
                // attribute; when the attribute repeats, the last occurrence wins.
                if ("boxedEdges".equals(attrs.getAttributeName(i))) {
                    boxedEdges = parseEdges(attrs.getAttributeValue(i));
                }
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(FrameLayout.LayoutParams source) {
            super(source);
        }

        /** Reads "left|right" style flag names or a number such as "5" or "0x5". */
        private static int parseEdges(String value) {
            if (value == null || value.isEmpty()) return BOX_NONE;
            // A value starting with a digit goes to Integer.decode, so "5" and "0x5" both give
            // BOX_LEFT|BOX_RIGHT, and text such as "5x" throws NumberFormatException; flag names
            // that match no case below are dropped without error, whereas the library rejects an
            // unknown flag name when the XML is compiled.
            if (Character.isDigit(value.charAt(0))) return Integer.decode(value);
            int edges = BOX_NONE;
            for (String name : value.split("\\|")) {
                switch (name.trim()) {
                    case "left": edges |= BOX_LEFT; break;
                    case "top": edges |= BOX_TOP; break;
                    case "right": edges |= BOX_RIGHT; break;
                    case "bottom": edges |= BOX_BOTTOM; break;
                    case "all": edges |= BOX_ALL; break;
                    default: break;
                }
            }
            return edges;
        }
    }
}
