/*
 * Describes one tab. Equality and hashing use only the fragment class and the tag, so titles and
 * icons don't affect matching.
 */
package com.vallalia.hotel;

/**
 * Tab标签信息
 *
 */
final class TabInfo {
    String title;
    String tag;
    int selectedIconResId;
    int iconResId;
    private Class<?> fragmentClass;

    @Override
    public int hashCode() {
        // Null fields count as 0, so a TabInfo with both fields null hashes to 31 * 31 = 961.
        return 31 * (31 + (fragmentClass == null ? 0 : fragmentClass.hashCode())) + (tag == null ? 0 : tag.hashCode());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (getClass() != other.getClass()) return false;
        TabInfo obj = (TabInfo) other;
        if (fragmentClass == null) {
            if (obj.fragmentClass != null) return false;
        } else if (!fragmentClass.equals(obj.fragmentClass)) return false;
        if (tag == null) {
            if (obj.tag != null) return false;
        } else if (!tag.equals(obj.tag)) return false;
        return true;
    }
}
