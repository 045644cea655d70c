/*
 * On each timer tick, decrements the activity's static countdown. It then posts the new value to
 * the activity's handler as the message's what code.
 */
package com.vallalia.hotel;

import java.util.TimerTask;

final class OrderListCountdownTask extends TimerTask {
   final HotelOrderListActivity orderListActivity;

   OrderListCountdownTask(HotelOrderListActivity act) {
       orderListActivity = act;
   }

    public final void run() {
        // The decrement runs on the timer thread; only the message is passed to the handler.
        HotelOrderListActivity.codeCountdown--;
        orderListActivity.handler.sendEmptyMessage(HotelOrderListActivity.codeCountdown);
    }

}
