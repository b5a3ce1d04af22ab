/*
 * Runs a countdown on an AsyncTask. startSchedule first stops any running countdown. The
 * background loop then sleeps about one second, takes 1000 ms off the remaining time and publishes
 * progress, which the listener receives on the main thread as the remaining milliseconds. The loop
 * ends once the remaining time is zero or below, or the task is cancelled; only a countdown that
 * runs out reaches onScheduleFinished.
 */
package com.priratec.glamcam.util;

import android.os.AsyncTask;

public class ScheduleManager
{
    private AsyncTask<Void, Void, Void> mTimerTask;
    private long mScheduleMillis;
    private long mSleepCount;

    public final void cancel()
    {
        AsyncTask<Void, Void, Void> asyncTask = this.mTimerTask;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
    }

    /**
     * The loop reads this field on each pass, so calling this mid-run lengthens or shortens the
     * running countdown.
     */
    public final void setScheduleMillis(long paramLong){
        this.mScheduleMillis = paramLong;
    }

    public final void startSchedule(long paramLong, final OnScheduleListener paramOnScheduleListener){
        cancel();
        this.mScheduleMillis = paramLong;
        this.mSleepCount = 1000L;
        this.mTimerTask = new AsyncTask<Void, Void, Void>(){

            @Override
            public final Void doInBackground(Void... params)
            {
                do {
                    try{
                        Thread.sleep(ScheduleManager.this.mSleepCount);
                        ScheduleManager.this.mSleepCount = 1000L;
                        // With 3500 ms the listener sees 2500, 1500, 500 and then -500, because
                        // the check comes after the tick.
                        ScheduleManager.this.mScheduleMillis -= 1000L;
                        this.publishProgress(new Void[]{});
                        continue;
                    }
                    catch (InterruptedException object){
                        object.printStackTrace();
                        continue;
                    }
                }while ((ScheduleManager.this.mScheduleMillis > 0L) && (!this.isCancelled()));
                return null;
            }

            @Override
            public final void onPostExecute(Void param)
            {
                // onPostExecute is skipped for a cancelled task, so cancel() never triggers
                // onScheduleFinished. The finished task is cancelled before the listener runs, as
                // the listener may start a new one.
                if (ScheduleManager.this.mTimerTask != null) {
                    ScheduleManager.this.mTimerTask.cancel(true);
                }
                if (paramOnScheduleListener != null) {
                    paramOnScheduleListener.onScheduleFinished();
                }
            }

            @Override
            public final void onProgressUpdate(Void[] values)
            {
                if (paramOnScheduleListener != null) {
                    paramOnScheduleListener.onScheduleProgress(ScheduleManager.this.mScheduleMillis);
                }
            }
        };
        this.mTimerTask.execute(new Void[0]);
    }

    public interface OnScheduleListener
    {
        void onScheduleFinished();

        void onScheduleProgress(long paramLong);
    }
}
