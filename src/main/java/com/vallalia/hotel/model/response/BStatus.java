package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

/**
 * The status every reply carries: code 0 is success (600 a lost login), des the message to show,
 * and action, when present, what the client is to do about it.
 */
public class BStatus implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public int code;
    public String des;
    /**
     * Check for null: a reply need not carry an action.
     */
    public QAction action;

    /**
     * What the server asks of the page: pageto 24 closes the order form; pageto 25 clears the
     * form fields whose codes resets lists.
     */
    public static class QAction implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public int pageto;
        /**
         * Read only when pageto is 25.
         */
        public int[] resets;
    }
}
