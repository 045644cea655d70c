package qunar.lego.utils.views;

import android.view.View;

/**
 * A small view tree built in code: its root, to add to a parent, and the two views inside it that
 * the caller fills.
 */
public final class ViewParts {

    /**
     * Only the root gets added to a parent; first and second are already inside it.
     */
    public final View root;

    public final View first;

    public final View second;

    public ViewParts(View root, View first, View second) {
        this.root = root;
        this.first = first;
        this.second = second;
    }
}
