/*
 * Launches the example Activity under Robolectric, the Android host here, through its lifecycle.
 * It asserts nothing; example/run starts the report server stand-in around it.
 */
package com.telvonix.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws Exception {
        ActivityController<ExampleActivity> host = Robolectric.buildActivity(ExampleActivity.class).setup();
        // The tracked event is sent in the background.
        Thread.sleep(2000);
        host.pause().stop().destroy();
    }
}
