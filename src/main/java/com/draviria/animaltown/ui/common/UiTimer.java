/*
 * Shows the time left until expiryTime as HH:MM:SS on a background, recounted on every act() frame
 * from the server's current epoch time. Each constructor computes the values first and then builds
 * the label, and a call to setExpiryTime() shows only at the next act().
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.utility.Utility;

public class UiTimer extends Container {


    private Label.LabelStyle timerLabelStyle;
    private long expiryTime;
    private Label timeLabel;
    private int hours;
    private int mins;
    private int seconds;


    public UiTimer(UiAsset bgAsset, long expiryTime, Label.LabelStyle timerLabelStyle, int padLeft){
        super(bgAsset);

        this.timerLabelStyle = timerLabelStyle;
        this.expiryTime = expiryTime;
        updateTimerValues();
        constructTimerLabel(padLeft);

    }

    public UiTimer(UiAsset bgAsset, long expiryTime, Label.LabelStyle timerLabelStyle, int padLeft, int padTop){
        super(bgAsset);

        this.timerLabelStyle = timerLabelStyle;
        this.expiryTime = expiryTime;
        updateTimerValues();
        constructTimerLabel(padLeft, padTop);

    }



    private void updateTimerValues(){
        // Treats both values as seconds; once the expiry has passed, the remainder is clamped to
        // 0, so the label stays at 00:00:00.
        long secondsLeft = expiryTime - Utility.getMainGame().getCurrentEpochTimeOnServer();
        if(secondsLeft < 0) {
            hours = 0;
            mins = 0;
            seconds = 0;
            secondsLeft = 0;
        }
        // Hours are not wrapped at 24: 3725 seconds gives 01:02:05, and 90000 gives 25:00:00.
        hours = ((int)secondsLeft)/3600;
        mins = (int) (secondsLeft/60)%60;
        seconds = ((int)secondsLeft)%60;
    }

    private void constructTimerLabel(int padTimelabel){
        String timeString = String.format("%02d",hours) + ":" + String.format("%02d",mins) + ":" + String.format("%02d",seconds);

        timeLabel = new Label(timeString, timerLabelStyle);
        // 1 = centered alignment
        timeLabel.setAlignment(1);
        // expand() lets the cell take the container's free space, so center() places the label
        // within it, shifted by the left padding.
        add(timeLabel).padLeft(padTimelabel).center().expand();
    }

    private void constructTimerLabel(int padTimelabel, int padTop){
        String timeString = String.format("%02d",hours) + ":" + String.format("%02d",mins) + ":" + String.format("%02d",seconds);

        timeLabel = new Label(timeString, timerLabelStyle);
        // 1 = centered alignment
        timeLabel.setAlignment(1);
        add(timeLabel).padLeft(padTimelabel).padTop(padTop).center().expand();
    }

    private void updateTimerText(){
        updateTimerValues();
        timeLabel.setText(String.format("%02d",hours) + ":" + String.format("%02d",mins) + ":" + String.format("%02d",seconds));
    }

    @Override
    public void act(float delta){
        // The text is rebuilt before the parent's act, so the label shown for this frame carries
        // the current count.
        updateTimerText();
        super.act(delta);
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }
}
