/*
 * Timer task that asks the web view to redraw only when it exists and is VISIBLE (0);
 * postInvalidate allows the call from the timer's thread.
 */
package com.vallalia.hotel;

import java.util.TimerTask;

/**
 * 定时刷新webView
 */
final class WebRefreshTimerTask extends TimerTask
{
  final WebActivity activity;

  WebRefreshTimerTask(WebActivity webActivity)
  {
    this.activity = webActivity;
  }

  public final void run()
  {
    if ((activity.webView != null) && (activity.webView.getVisibility() == 0))

      activity.webView.postInvalidate();
  }
}
