/*
 * Posted by SplashActivity's handler; running it opens MainActivity and finishes the splash.
 */
package sg.bigo.installer;

class GoMainRunnable implements Runnable {
    final SplashActivity activity;
    GoMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.openMainActivity();
    }
}
