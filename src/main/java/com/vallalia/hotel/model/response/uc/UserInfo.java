package com.vallalia.hotel.model.response.uc;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.response.DisplayAndValue;

/**
 * The signed-in user as the user centre returns it (uinfo).
 */
public class UserInfo implements JsonParseable {
    private static final long serialVersionUID = 1L;

    public String uuid;
    public String userid;
    public String uname;
    public String displayName;
    /**
     * Use emailObj instead when it is present.
     */
    public String email;
    /** The e-mail with its shown (masked) form; when present it wins over email. */
    public DisplayAndValue emailObj;
    /**
     * Use phoneObj instead when it is present.
     */
    public String phone;
    /** The phone with its shown (masked) form; when present it wins over phone. */
    public DisplayAndValue phoneObj;
    /** When the uuid stops being valid (milliseconds, as text). */
    public String exptime;
    /** Login type: 1 done; 2, 3 activate; 11, 12 verify the phone. */
    public int loginT;
    public int isactive;
    /** Handed on to the next user-centre step as "jsonData". */
    public String paramData;
}
