package com.ixrino.cloudmessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The program's start under Robolectric (README): starts the stand-in servers, creates the Application from the manifest, starts the launcher
 * activity, then plays the step file named by -Dapp.steps, printing the screen after each step
 * (-Dapp.png=FILE saves a picture of the last screen).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    @Test
    public void run() throws Exception {
        StandInServer.start();
        AppHost host = new AppHost();
        host.launch();
        System.out.print(host.screen());
        String steps = System.getProperty("app.steps", "");
        if (!steps.isEmpty()) for (String line : Files.readAllLines(Paths.get(steps))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            host.step(line);
            System.out.print(host.screen());
        }
        String png = System.getProperty("app.png", "");
        if (!png.isEmpty()) host.png(png);
    }
}
