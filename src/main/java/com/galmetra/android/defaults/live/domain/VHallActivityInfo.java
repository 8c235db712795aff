/*
 * Filled by Gson from the answer's JSON by matching field names; only getters are exposed.
 */
package com.galmetra.android.defaults.live.domain;

// A broadcast as the live server lists it.
public class VHallActivityInfo {

    private String activityName;
    private String posterUrl;
    private String anchorName;
    private String anchorFaceUrl;
    private String oneLevelOrganizeName;
    private String viewType;
    /**
     * amount is a primitive, so an absent JSON key reads as 0, while the boxed score stays null
     * and callers must check it.
     */
    private double amount;
    private Double score;
    /**
     * Likewise enableGain reads as false when absent, but startAuth stays null, so unboxing it
     * without a check throws.
     */
    private boolean enableGain;
    private Boolean startAuth;
    /**
     * startTime, validTime and onLine are boxed too and stay null when the server leaves them out.
     */
    private Long startTime;
    private Integer validTime;
    private Integer onLine;

    public String getActivityName() {
        return activityName;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorFaceUrl() {
        return anchorFaceUrl;
    }

    public String getOneLevelOrganizeName() {
        return oneLevelOrganizeName;
    }

    public String getViewType() {
        return viewType;
    }

    public double getAmount() {
        return amount;
    }

    public Double getScore() {
        return score;
    }

    public boolean getEnableGain() {
        return enableGain;
    }

    public Boolean getStartAuth() {
        return startAuth;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getValidTime() {
        return validTime;
    }

    public Integer getOnLine() {
        return onLine;
    }
}
