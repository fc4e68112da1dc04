package fr.fendato.android;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the Application, then the launcher activity as Android would, following the
 * activities it starts. Writes what the screen shows to target/start-screen.png and
 * target/start-screen.txt. Run with
 * mvn -B -q test -Dtest=StartTry -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartTry {

    @Test
    public void start() throws Exception {
        StartRunner runner = new StartRunner();
        Activity screen = runner.start(3000, 60000);
        File png = new File("target/start-screen.png");
        File txt = new File("target/start-screen.txt");
        StartRunner.screenshot(screen, png);
        String dump = runner.dump();
        StartRunner.write(dump, txt);
        System.out.println(dump);
        System.out.println("written: " + png.getAbsolutePath() + " and " + txt.getAbsolutePath());
    }
}
