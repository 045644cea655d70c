/*
 * Pairs a display description with a bound value of any type T for a keyword suggestion. Both
 * fields are public and start as null; the no-arg constructor leaves them that way, and the other
 * one sets both.
 */
package com.vallalia.hotel.model;

import java.io.Serializable;

/**
 * suggest 关键字实体类
 */
public class SuggestListItem<T> implements Serializable {
    private static final long serialVersionUID = -7850976881564323132L;
    /**
     * 显示描述
     */
    public String describe = null;

    /**
     * 被绑定的字段
     */
    public T targetField = null;

    public SuggestListItem() {
    }

    public SuggestListItem(String describe, T targetField) {
        this.describe = describe;
        this.targetField = targetField;
    }
}
