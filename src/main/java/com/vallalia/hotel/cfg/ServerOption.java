/*
 * Fixed server choices for ServerFragment. hotelServers fill the list for the first icon (the
 * comment URL field) and udServers fill it for the second (the hotel picture URL field). Each
 * option carries a label, the URL copied into the field, and the text color ServerAdapter paints
 * the label with.
 */
package com.vallalia.hotel.cfg;

import android.graphics.Color;

final class ServerOption {

    /**
     * The 26 entries appear in the dialog in array order. The first, in Color.RED, has the same
     * URL that ServerFragment shows for COMMENURL when nothing is stored; the rest use one of two
     * ARGB constants.
     */
    static final ServerOption[] hotelServers = new ServerOption[] {
            new ServerOption("线上", "http://client.travelsite.example/ca", Color.RED),
            new ServerOption("dev hotel预付", "http://clientdev.wap.cn6.travelsite.example/hr2/htd3/ca", 0xFF17EB17),
            new ServerOption("dev hotel现付", "http://clientdev.wap.cn6.travelsite.example/hotel3/htd1/ca", 0xFF17EB17),
            new ServerOption("dev7 htd1", "http://wapdev7.wap.cn6.travelsite.example/htd1/ca", 0xFF17EB17),
            new ServerOption("dev7 htd2", "http://wapdev7.wap.cn6.travelsite.example/htd2/ca", 0xFF17EB17),
            new ServerOption("client1", "http://client1.beta.cn6.travelsite.example/ca", 0xFF2AAAFF),
            new ServerOption("酒店β1", "http://mhotel1.beta.travelsite.example/ca", 0xFF2AAAFF),
            new ServerOption("酒店β2", "http://mhotel2.beta.travelsite.example/ca", 0xFF2AAAFF),
            new ServerOption("酒店β3", "http://mhotel3.beta.travelsite.example/ca", 0xFF2AAAFF),
            new ServerOption("酒店β4", "http://mhotel4.beta.travelsite.example/ca", 0xFF2AAAFF),
            new ServerOption("beta wap6", "http://wap6.beta.cn6.travelsite.example/ca", 0xFF2AAAFF),
            new ServerOption("beta wap29", "http://wap29.beta.cn6.travelsite.example/ca", 0xFF2AAAFF),
            new ServerOption("dev8 htd1", "http://wapdev8.wap.cn6.travelsite.example/htd1/ca", 0xFF17EB17),
            new ServerOption("dev8 htd2", "http://wapdev8.wap.cn6.travelsite.example/htd2/ca", 0xFF17EB17),
            new ServerOption("dev11 htd1", "http://clientdev.wap.cn6.travelsite.example/wap11/htd1/ca", 0xFF17EB17),
            new ServerOption("dev11 htd2", "http://clientdev.wap.cn6.travelsite.example/wap11/htd2/ca", 0xFF17EB17),
            new ServerOption("dev11 htd3", "http://clientdev.wap.cn6.travelsite.example/wap11/htd3/ca", 0xFF17EB17),
            new ServerOption("dev12 htd1", "http://clientdev.wap.cn6.travelsite.example/wap12/htd1/ca", 0xFF17EB17),
            new ServerOption("dev13 htd1", "http://clientdev.wap.cn6.travelsite.example/wap13/htd1/ca", 0xFF17EB17),
            new ServerOption("dev13 htd2", "http://clientdev.wap.cn6.travelsite.example/wap13/htd2/ca", 0xFF17EB17),
            new ServerOption("dev88 htd2 --阿明", "http://clientdev.wap.cn6.travelsite.example/wap88/htd1/ca", 0xFF17EB17),
            new ServerOption("betawap15cn6", "http://wap15.beta.cn6.travelsite.example/ca", 0xFF2AAAFF),
            new ServerOption("betawap12cn6", "http://wap12.beta.cn6.travelsite.example/ca", 0xFF2AAAFF),
            new ServerOption("betawap13cn6", "http://wap13.beta.cn6.travelsite.example/ca", 0xFF2AAAFF),
            new ServerOption("betawap8cn6", "http://wap8.beta.cn6.travelsite.example/ca", 0xFF2AAAFF),
            new ServerOption("clientdev cn6", "http://clientdev.wap.cn6.travelsite.example/hr5/htd1/ca", 0xFF2AAAFF),

    };

    /**
     * Three entries; as above, the first is red and matches the default HOTELPICURL.
     */
    static final ServerOption[] udServers = new ServerOption[] {
            new ServerOption("线上", "http://ud.client.travelsite.example/ud", Color.RED),
            new ServerOption("clientdev/hr4/upload/ud", "http://clientdev.wap.cn6.travelsite.example/hr4/upload/ud", 0xFF17EB17),
            new ServerOption("udbeta", "http://udbeta.client.travelsite.example/ud", 0xFF2AAAFF) };

    /**
     * Label shown in the dialog row.
     */
    String name;

    /**
     * Copied verbatim into the URL field when the option is selected.
     */
    String url;

    /**
     * ARGB value passed to TextView.setTextColor.
     */
    int color;

    /**
     * The constructor is private, so these two arrays hold the only instances.
     */
    private ServerOption(String name, String url, int color) {
        super();
        this.name = name;
        this.url = url;
        this.color = color;
    }

}
