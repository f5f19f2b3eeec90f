package sg.bigo.installer;

class GoMainRunnable implements Runnable {
    final SplashActivity activity;
    GoMainRunnable(SplashActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void run() {
        this.activity.openMainActivity();
    }
}
