/*
 * The start command's driver (not a test): runs MainActivity on the device stand-in and reads
 * commands from standard input: "tap X Y" (screen pixels, origin top-left), "back",
 * "wait SECONDS" and "quit". After each one it prints what the current screen shows: its texts,
 * buttons and tiles.
 */
package com.ixvelor.mahjong.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws IOException {
        Device device = new Device();
        device.waitSeconds(7);
        System.out.print(device.screenText());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "tap":
                    device.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                    device.waitSeconds(0.5f);
                    break;
                case "back":
                    device.back();
                    device.waitSeconds(0.5f);
                    break;
                case "wait":
                    device.waitSeconds(Float.parseFloat(words[1]));
                    break;
                case "quit":
                    return;
                default:
                    System.out.println("commands: tap X Y, back, wait SECONDS, quit");
                    continue;
            }
            System.out.print(device.screenText());
        }
    }
}
