package com.zalrodor.DFHandGame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game under Robolectric, the host here, as Android's launcher does: the launch intent
 * of the package names the enabled alias, and the alias names GameActivity. Run it with
 * `mvn test -Dtest=GameStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	/** Launches the game as the launcher does and returns the started activity. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityInfo alias = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
		Class<? extends Activity> target = Class.forName(alias.targetActivity).asSubclass(Activity.class);
		System.out.println("launcher: " + intent.getComponent().getClassName() + " -> " + target.getName());
		return Robolectric.buildActivity(target, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity game = launch();
		System.out.println("started: " + game.getClass().getName() + ", version " + JniHelper.getVersion()
				+ ", package " + JniHelper.getPackageName() + ", channel " + JniHelper.getChannel());
	}
}
