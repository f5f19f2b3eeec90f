package sg.bigo.installer;

class StartTasksRunnable implements Runnable {
    final SplashActivity activity;

    StartTasksRunnable(SplashActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void run() {
        this.activity.scheduleLaunch();
    }
}
