/*
 * Lazily created singleton that keeps a custom progress toast on screen by re-showing it every
 * second from a Timer until hide or reset is called. show inflates the toast on first use and
 * replaces any running timer. The timer task stops itself once showing is false or the toast is
 * gone.
 */
package com.fx678.finance.forex.trading.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.fx678.finance.forex.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 数据请求进度Toast
 */
public class TradeProgressToast {

    private static TradeProgressToast instance;
    private Toast toast;
    private boolean showing;
    private Timer timer;

    public static TradeProgressToast getInstance() {
        if (null == instance) {
            instance = new TradeProgressToast();
        }
        return instance;
    }

    /**
     * This also drops the singleton, so the next getInstance builds a new object. A toast already
     * on screen is left to expire on its own.
     */
    public void reset() {
        showing = false;
        if (null != timer) timer.cancel();
        instance = null;
        toast = null;
    }

    public void initToast(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View pb = inflater.inflate(R.layout.t_retrofit_progress_pop, null);
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(pb);
    }

    public synchronized void show(Context context) {
        showing = true;
        if (null == toast) initToast(context);
        toast.show();
        if (null != timer) timer.cancel();
        timer = new Timer();
        // No initial delay and a 1000 ms period re-show the LENGTH_LONG toast well before it would
        // time out.
        timer.schedule(new RefreshTask(), 0, 1000);
    }

    public void hide() {
        showing = false;
        if (null != timer) timer.cancel();
        if (null == toast) return;
        toast.cancel();
    }

    class RefreshTask extends TimerTask {
        public void run() {
            // Runs on the Timer's background thread, not the main thread.
            if (showing && null != toast)
                toast.show();
            else
                this.cancel();
        }
    }
}
