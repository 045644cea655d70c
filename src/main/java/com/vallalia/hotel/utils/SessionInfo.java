/*
 * Keeps one session holder whose guid and sid are read from AppCache when it is first built, and
 * whose dic code is settled and written back to AppCache in that same step.
 */
package com.vallalia.hotel.utils;

public class SessionInfo {
    public String guid = "";
    public String sid = "";
    public String dic = "";

    private static volatile SessionInfo instance = null;

    private SessionInfo() {
        guid = AppCache.getString("guid", "");
        sid = AppCache.getString("sid", "");
    }

    public static SessionInfo getInstance() {
        if (null == instance) {
            synchronized (SessionInfo.class) {
                if (null == instance) {
                    // Assigned before dic is set, so the nested getInstance calls below return
                    // this object at once.
                    instance = new SessionInfo();
                    String dic = AppCache.getString("dic", "");
                    // Both tests compare two fixed literals and are false, so only the last branch
                    // runs: dic becomes C2279 and is stored back, whatever AppCache held.
                    if (!dic.equals("") && "C2279".equals("C9999")) {
                        getInstance().dic = dic;
                    } else if (dic.equals("") && "C2279".equals("C9999")) {
                        AppCache.putString("dic", "C1001");
                        getInstance().dic = "C1001";
                    } else {
                        AppCache.putString("dic", "C2279");
                        getInstance().dic = "C2279";
                    }

                }
            }

        }
        return instance;
    }
}
