/*
 * Posted 100 ms after SplashActivity.onCreate; calls scheduleLaunch to start navigation timing and
 * the background tasks.
 */
package sg.bigo.installer;

class StartTasksRunnable implements Runnable {
    final SplashActivity activity;

    StartTasksRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.scheduleLaunch();
    }
}
