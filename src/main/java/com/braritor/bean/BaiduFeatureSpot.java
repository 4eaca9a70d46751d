package com.braritor.bean;

/**
 * A spot of a scenic area (the area itself, its child spots and their children).
 */
public class BaiduFeatureSpot {

    private int id;

    private String spotId;

    private String name;

    private String pic;

    /** the spot's audio guide */
    private String audioUrl;

    /** the audio of the spot told as part of a line, if it has one */
    private String lineAudioUrl;

    public int getId() {
        return id;
    }

    public String getSpotId() {
        return spotId;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    /**
     * The audio played for this spot: the line audio while a line is played and the spot has one.
     */
    public String getAudioUrl(boolean lineAudio) {
        return lineAudio && lineAudioUrl != null && !lineAudioUrl.isEmpty() ? lineAudioUrl : audioUrl;
    }

    public boolean isContainAudioUrl(String url) {
        return url != null && (url.equals(audioUrl) || url.equals(lineAudioUrl));
    }
}
