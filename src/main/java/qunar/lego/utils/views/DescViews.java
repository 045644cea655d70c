package qunar.lego.utils.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views for lists of title and content descriptions, built in code.
 */
public final class DescViews {

    /**
     * ARGB values with full alpha: an opaque lighter grey for titles and a darker one for content.
     */
    private static final int TITLE_COLOR = 0xff888888;
    private static final int CONTENT_COLOR = 0xff333333;
    private static final float TEXT_SIZE_SP = 13f;

    private DescViews() {
    }

    /**
     * A full-width row of two equal vertical columns: first is the left one, second the right one.
     */
    public static ViewParts createColumns(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        // The row fills the parent's width so the two weighted columns have a fixed width to
        // split.
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout left = createColumn(context);
        LinearLayout right = createColumn(context);
        root.addView(left);
        root.addView(right);
        return new ViewParts(root, left, right);
    }

    /**
     * One line: first is the title, second the content, which takes the rest of the width and
     * stays on one line, cut with an ellipsis, unless the caller allows more.
     */
    public static ViewParts createItem(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        // 3 dp converted to pixels and truncated by the cast, e.g. 4.5 px at density 1.5 becomes
        // 4.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
        root.setPadding(0, padding, 0, padding);
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setTextColor(TITLE_COLOR);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        // The gap between title and content is twice the row padding, 6 dp.
        title.setPadding(0, 0, padding * 2, 0);
        // The title keeps its natural width and is measured before the weighted content.
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView content = new TextView(context);
        content.setTextColor(CONTENT_COLOR);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        // Single line plus END ellipsis: overlong content is cut with "…" instead of wrapping.
        content.setSingleLine(true);
        content.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the content all width the title leaves, however long its
        // text.
        root.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return new ViewParts(root, title, content);
    }

    /**
     * Builds one of the two halves of createColumns.
     */
    private static LinearLayout createColumn(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // Width 0 and equal weight 1 split the row evenly, whatever each column holds.
        column.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return column;
    }
}
