/*
 * Response model for a passenger list, parsed into PassengerListData whose passengers list holds
 * Passenger entries. The static create method builds a filled-in instance with one passenger and
 * two certs without any parsing.
 */
package com.vallalia.hotel.model.response.uc;

import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.BaseResult.BaseData;

import java.util.ArrayList;

public class PassengerListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "PassengerListResult";

    public PassengerListData data;

    public static class PassengerListData implements BaseData {
        private static final long serialVersionUID = 1L;
        public static final String TAG = "PassengerListData";

        public ArrayList<Passenger> passengers;
    }

    /**
     * 构造一份示例乘客列表
     */
    public static PassengerListResult create() {
        // Each level is created and linked by hand: the list inside the data, the passenger inside
        // the list, the data inside the result.
        PassengerListResult result = new PassengerListResult();
        PassengerListData data = new PassengerListData();
        data.passengers = new ArrayList<Passenger>();
        // cardType is left unset, so equals on this passenger always falls back to super.equals.
        Passenger passenger = new Passenger();
        passenger.name = "张三";
        passenger.certID = "1234567890";
        ArrayList<Cert> certs = new ArrayList<Cert>();
        Cert cert1 = new Cert();
        cert1.type = "PP";
        cert1.name = "护照";
        cert1.certId = "25252525";
        cert1.number = "123";
        certs.add(cert1);
        Cert cert2 = new Cert();
        cert2.type = "NI";
        cert2.name = "身份证";
        cert2.certId = "1234567890";
        cert2.number = "124";
        certs.add(cert2);
        // Assigned directly rather than through addCert; the two certs have distinct types "PP"
        // and "NI", so no number is merged.
        passenger.certs = certs;
        passenger.birthday = "1986-3-11";
        // Sets the insurance field bx to 2 instead of its default 0.
        passenger.bx = 2;
        data.passengers.add(passenger);
        result.data = data;
        return result;
    }
}
